/*
 * Lists a merchant's store items in a RecyclerView with name, price in points and picture. Tapping
 * a row opens ViewStoreDetailsActivity with the item's id and its mid under the extras "id" and
 * "mid". The click handler is set once per holder and reads the item at tap time through
 * getAdapterPosition.
 */
package com.sollatia.roi.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollatia.roi.Activities.ViewStoreDetailsActivity;
import com.sollatia.roi.Models.MerchantStoreModel;
import com.sollatia.roi.R;

import java.util.List;

public class MerchantStoreAdapter extends RecyclerView.Adapter<MerchantStoreAdapter.ViewHolderClass> {
    List<MerchantStoreModel>list;
    Context context;

    public MerchantStoreAdapter(List<MerchantStoreModel> list,Context context){
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public MerchantStoreAdapter.ViewHolderClass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.merchant_store_layout,parent,false);
        return new ViewHolderClass(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MerchantStoreAdapter.ViewHolderClass holder, int position) {
        final MerchantStoreModel model = list.get(position);
        holder.part_merchat_name.setText(model.getName());
        // The price is shown with a points suffix by string concatenation, e.g. a price of 250
        // becomes "250 pts". No number formatting is applied.
        holder.merchat_price.setText(model.getPrice() + " pts");
        // The picture string is parsed into a URI, and the drawee view loads it.
        holder.merchat_store_pic.setImageURI(Uri.parse(model.getPicture()));


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolderClass extends RecyclerView.ViewHolder {
        TextView part_merchat_name,merchat_price;
        SimpleDraweeView merchat_store_pic;



        public ViewHolderClass(@NonNull View itemView) {
            super(itemView);
            part_merchat_name = itemView.findViewById(R.id.part_merchat_name);
            merchat_price = itemView.findViewById(R.id.merchat_price);
            merchat_store_pic = itemView.findViewById(R.id.merchat_store_pic);
            // Attached in the constructor, so each recycled holder carries exactly one listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ViewStoreDetailsActivity.class);
                    // Both extras are read from the same list entry, so the details screen gets a
                    // matching id and mid pair.
                    intent.putExtra("id",list.get(getAdapterPosition()).getId());
                    intent.putExtra("mid",list.get(getAdapterPosition()).getMid());
                    context.startActivity(intent);
                }
            });


        }
    }
}
