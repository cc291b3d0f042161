/*
 * Shows daily deals as banners with an image, a title and a details text, and opens
 * DealsDetailsActivity for the tapped deal. Each bind sets a click listener that starts the
 * activity with the deal's id under the extra key "id".
 */
package com.sollatia.roi.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sollatia.roi.Activities.DealsDetailsActivity;
import com.sollatia.roi.Models.AddDailyDealsModel;
import com.sollatia.roi.R;

import java.util.List;

public class HomeBanners3Adapter extends RecyclerView.Adapter<HomeBanners3Adapter.MyViewHolder>
{
    List<AddDailyDealsModel> exampleListFull;
    Context context;

    public HomeBanners3Adapter(List<AddDailyDealsModel> exampleListFull,Context context) {
        this.exampleListFull = exampleListFull;
        this.context=context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner3_item_layout, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * position is final so the click listener below can capture it; each rebind replaces the
     * listener with one for the new position.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position)
    {

        Glide.with(context).load(exampleListFull.get(position).getImage()).into(holder.banner_iv);
        holder.title_tv.setText(exampleListFull.get(position).getTitle());
        // The details text goes into name_tv, and title_tv gets the title.
        holder.name_tv.setText(exampleListFull.get(position).getDetails());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started from the adapter's context, so the context passed to the constructor
                // must be able to start activities; the id extra is the only data this row hands
                // to the next screen.
                Intent intent=new Intent(context, DealsDetailsActivity.class);
                intent.putExtra("id",exampleListFull.get(position).getId());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return exampleListFull.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView banner_iv;
        TextView name_tv,title_tv;

        public MyViewHolder(View itemView)
        {
            super(itemView);
            banner_iv = itemView.findViewById(R.id.offerbanner_iv);
            title_tv = itemView.findViewById(R.id.offertitle_tv);
            name_tv = itemView.findViewById(R.id.offername_tv);
        }
    }
}
