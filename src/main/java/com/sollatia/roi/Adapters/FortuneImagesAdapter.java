/*
 * Shows fortune pictures in a RecyclerView, loading each model's picture with Glide into the row's
 * image view. Each row's holder handles its own taps and forwards the adapter position to the
 * listener registered through setOnItemClickListener.
 */
package com.sollatia.roi.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sollatia.roi.Models.FortuneModel;
import com.sollatia.roi.R;

import java.util.List;

public class FortuneImagesAdapter extends RecyclerView.Adapter<FortuneImagesAdapter.ViewHolderClass>{
    /**
     * Holds whichever model was bound last; every bind overwrites it.
     */
    FortuneModel model;
    List<FortuneModel> list;
    Context context;

    /**
     * Static, so the latest listener set on any FortuneImagesAdapter is the one every instance
     * calls; it must be set before a row is tapped.
     */
    private static ClickListener clickListener;

    public FortuneImagesAdapter ( List<FortuneModel> list, Context context) {
       this.context = context;
       this.list = list;
    }

    @Override
    public ViewHolderClass onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
       itemView = LayoutInflater.from(parent.getContext())
               .inflate(R.layout.fortune_item_layout, parent, false);
        return new ViewHolderClass(itemView);
    }


    @Override
    public void onBindViewHolder(ViewHolderClass holder, int position) {
        model = list.get(position);
        Glide.with(context)
                .load(model.getPicture())
                .placeholder(R.drawable.image_placeholder)
                .into(holder.fortune_pic_iv);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        FortuneImagesAdapter.clickListener = clickListener;
    }

    public interface ClickListener {

        void onItemClick(int position, View v);


    }

    class ViewHolderClass extends  RecyclerView.ViewHolder implements View.OnClickListener{

      ImageView fortune_pic_iv;


        public ViewHolderClass(View itemView) {
            super(itemView);
            fortune_pic_iv = itemView.findViewById(R.id.fortune_pic_iv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the row's position is
            // not known at that moment, and that value is passed on as is.
            clickListener.onItemClick(getAdapterPosition(), v);
        }
    }


}
