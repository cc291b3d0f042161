/*
 * Shows banner images in a RecyclerView, loading each model's picture with Glide into the row's
 * image view. The holder looks the row's views up once, and binding sets only the image.
 */
package com.sollatia.roi.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sollatia.roi.Models.BannnersModel;
import com.sollatia.roi.R;

import java.util.List;

public class HomeBanners2Adapter extends RecyclerView.Adapter<HomeBanners2Adapter.MyViewHolder>
{
    List<BannnersModel> exampleListFull;
    Context context;

    public HomeBanners2Adapter(List<BannnersModel> exampleListFull,Context context) {
        this.exampleListFull = exampleListFull;
        this.context=context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner2_item_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position)
    {

        // No placeholder is set, so Glide clears the view while the new picture loads.
        Glide.with(context).load(exampleListFull.get(position).getPicture()).into(holder.banner_iv);
    }

    @Override
    public int getItemCount() {
        return exampleListFull.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView banner_iv;
        TextView shopnew_tv,name_tv;

        public MyViewHolder(View itemView)
        {
            super(itemView);
            // The ids come from banner2_item_layout: the image uses martproduct_iv and the name
            // view uses martname_tv.
            banner_iv = itemView.findViewById(R.id.martproduct_iv);
            shopnew_tv = itemView.findViewById(R.id.shopnew_tv);
            name_tv = itemView.findViewById(R.id.martname_tv);
        }
    }
}
