/*
 * Binds offers to rows of the offer item layout, showing the title as text and the image through
 * Glide with a placeholder. A tap on a row opens OfferDetailsActivity with the entry's id as the
 * "id" extra. The list is shared with the caller by reference, so the caller must notify the
 * adapter after changing it.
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
import com.sollatia.roi.Activities.OfferDetailsActivity;
import com.sollatia.roi.Models.AddDailyDealsModel;
import com.sollatia.roi.R;

import java.util.List;

/**
 * The home tab's offers (under "offers"): picture and title. Tapping a row opens
 * OfferDetailsActivity for that offer.
 */
public class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.MyViewHolder> {

    List<AddDailyDealsModel> list;
    Context context;

    public OffersAdapter(List<AddDailyDealsModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView offer_iv;
        TextView offer_title_tv;

        public MyViewHolder(View itemView) {
            super(itemView);
            offer_iv = itemView.findViewById(R.id.offer_iv);
            offer_title_tv = itemView.findViewById(R.id.offer_title_tv);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.offer_item_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Title and image are read from the same position on every bind, so a recycled row always
        // shows its new entry.
        holder.offer_title_tv.setText(list.get(position).getTitle());
        Glide.with(context).load(list.get(position).getImage()).placeholder(R.drawable.image_placeholder).into(holder.offer_iv);
        // A new listener replaces the old one on each bind. It reads the id at tap time from the
        // entry at the bound position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // context starts the activity, so it has to be one that can launch screens, such
                // as the hosting activity.
                Intent intent = new Intent(context, OfferDetailsActivity.class);
                intent.putExtra("id", list.get(position).getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return list.size();
    }
}
