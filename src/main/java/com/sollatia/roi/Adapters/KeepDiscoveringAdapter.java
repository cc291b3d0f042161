/*
 * Lists merchants in a RecyclerView, each row showing the merchant's name, details and profile
 * image. Tapping a row opens MerchantPageActivity with that merchant's id under the "merchantid"
 * extra. The click handler is attached once per holder and looks up the item at tap time, so
 * recycled rows still open the merchant they currently show.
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
import com.sollatia.roi.Activities.MerchantPageActivity;
import com.sollatia.roi.Models.AllMerchantModel;
import com.sollatia.roi.R;

import java.util.List;

public class KeepDiscoveringAdapter extends RecyclerView.Adapter<KeepDiscoveringAdapter.ViewHolderClass> {
    List<AllMerchantModel>list;
    Context context;

    public KeepDiscoveringAdapter(List<AllMerchantModel> list,Context context){
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public KeepDiscoveringAdapter.ViewHolderClass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.keepdiscovering_layout,parent,false);
        return new ViewHolderClass(view);
    }

    @Override
    public void onBindViewHolder(@NonNull KeepDiscoveringAdapter.ViewHolderClass holder, int position) {
        // Fields are read from the item at this position; the holder itself keeps no reference to
        // the model.
        final AllMerchantModel model = list.get(position);
        holder.food_details_tv.setText(model.getDetail());
        holder.food_name_tv.setText(model.getName());
        // Glide loads the profile picture from whatever source getProfile returns and replaces the
        // recycled holder's previous image.
        Glide.with(context).load(model.getProfile()).into(holder.food_pic);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolderClass extends RecyclerView.ViewHolder {
        TextView food_name_tv, food_details_tv, food_distance_tv,new_prize_tv;

        ImageView food_pic;

        public ViewHolderClass(@NonNull View itemView) {
            super(itemView);
            food_name_tv = itemView.findViewById(R.id.keep_food_name_tv);
            food_details_tv = itemView.findViewById(R.id.keep_food_details_tv);
            food_pic = itemView.findViewById(R.id.keep_food_pic);



            // getAdapterPosition is read when the row is tapped rather than captured here, because
            // the holder is rebound to different positions as it is recycled.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MerchantPageActivity.class);
                    intent.putExtra("merchantid", list.get(getAdapterPosition()).getId());//Item Id
                    context.startActivity(intent);
                }
            });


        }
    }
}
