/*
 * Shows video items as a RecyclerView of thumbnails and reports taps to a listener. The holder is
 * its own click listener and forwards the tapped adapter position and view to a static
 * ClickListener set through setOnItemClickListener. Binding only loads the item's video source
 * into the thumbnail image, with a placeholder.
 */
package com.sollatia.roi.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sollatia.roi.Models.VideoModel;
import com.sollatia.roi.R;

import java.util.List;

public class ShortsAdapter extends RecyclerView.Adapter<ShortsAdapter.ViewHolderClass> {
    Context context;
    /**
     * Static, so it is shared by every ShortsAdapter instance, and setting it on one replaces it
     * for all. onClick calls it without a null check, so it must be set before any row is tapped.
     */
    private static ClickListener clickListener;
    private List<VideoModel> exampleListFull;
    VideoModel model;



    public ShortsAdapter(List<VideoModel> exampleListFull, Context context) {
       this.exampleListFull = exampleListFull;
       this.context = context;
    }

    @NonNull
    @Override
    public ShortsAdapter.ViewHolderClass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fortune_item_layout,parent,false);
        return new ViewHolderClass(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ShortsAdapter.ViewHolderClass holder, final int position) {
        model = exampleListFull.get(position);
        // The video source string goes straight to Glide as the thumbnail, and the placeholder
        // shows until it loads.
        Glide.with(context).load(model.getVideo()).placeholder(R.drawable.image_placeholder).into(holder.short_thumbnail_iv);
   }

    @Override
    public int getItemCount() {
        return exampleListFull.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    class ViewHolderClass extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView short_thumbnail_iv;
        public ViewHolderClass(@NonNull View itemView) {
            super(itemView);
            short_thumbnail_iv = itemView.findViewById(R.id.fortune_pic_iv);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            // The position is read at tap time, so it reflects where the recycled holder currently
            // sits.
            clickListener.onItemClick(getAdapterPosition(), v);
        }
    }
    public void setOnItemClickListener(ClickListener clickListener) {
        ShortsAdapter.clickListener = clickListener;
    }

    public interface ClickListener {
        void onItemClick(int position, View v);
    }
}
