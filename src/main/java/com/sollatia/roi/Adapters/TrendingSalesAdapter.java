/*
 * Shows trending products as cards with a picture, a name, a description and a price, and opens
 * the product detail screen for the tapped card. The click listener is attached once per holder
 * and looks up the product when the tap happens, so it keeps working as holders are reused for
 * other rows. Pictures load through Glide, with a placeholder image shown until each one arrives.
 */
package com.sollatia.roi.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sollatia.roi.Activities.ProductDetailsActivity;
import com.sollatia.roi.Models.ProductModel;
import com.sollatia.roi.R;

import java.util.List;

public class TrendingSalesAdapter extends RecyclerView.Adapter<TrendingSalesAdapter.ViewHolderClass> {

    Context context;

    public TrendingSalesAdapter(final List<ProductModel> list, final Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * The caller's list, kept by reference; its order is the display order of the cards.
     */
    List<ProductModel> list;

    @NonNull
    @Override
    public ViewHolderClass onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trendingsales_layout,
                parent, false);
        final ViewHolderClass viewHolderClass = new ViewHolderClass(view);
        return viewHolderClass;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolderClass holder, final int position) {
        final ProductModel productModel = list.get(position);

        holder.food_details_tv.setText(productModel.getDescription());
        holder.food_name_tv.setText(productModel.getName());
        // The price goes into the view exactly as the model returns it, with no currency or unit
        // added.
        holder.new_prize_tv.setText(productModel.getPrice());

        // Glide ties the request to the adapter's context and shows the placeholder drawable until
        // the picture finishes loading.
        Glide.with(context).load(productModel.getPicture()).placeholder(R.drawable.placeholder).into(holder.food_pic);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolderClass extends RecyclerView.ViewHolder {

        TextView food_name_tv, food_details_tv, new_prize_tv;
        ImageView food_pic;

        public ViewHolderClass(@NonNull final View itemView) {
            super(itemView);
            food_name_tv = itemView.findViewById(R.id.food_name_tv);
            food_details_tv = itemView.findViewById(R.id.food_details_tv);
            new_prize_tv = itemView.findViewById(R.id.new_prize_tv);
            food_pic = itemView.findViewById(R.id.food_pic);

            // Set once when the holder is built; the position is read at tap time, so the id sent
            // belongs to the product the card shows now.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProductDetailsActivity.class);
                    // Only the product id is passed to the detail screen, under the extra key
                    // "id".
                    intent.putExtra("id", list.get(getAdapterPosition()).getId());
                    context.startActivity(intent);

                }
            });
        }
    }
}
