/*
 * Binds home categories into rows of homecategory_layout, setting the name text and loading the
 * image with Glide. Each holder registers itself as its row's click handler, so a tap goes
 * straight from the row to whatever listener the adapter holds at that moment.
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
import com.sollatia.roi.Models.HomeCategoryModel;
import com.sollatia.roi.R;

import java.util.List;

/**
 * Shows home categories with name and image, and reports taps by position to its own listener.
 */
public class HomeCategoryAdapter extends RecyclerView.Adapter<HomeCategoryAdapter.ViewHolderClass>{

    List<HomeCategoryModel> list;
    Context context;
    /** Each adapter's own, so the grid and the sheet keep their own taps. */
    private ClickListener clickListener;

    public HomeCategoryAdapter( List<HomeCategoryModel> list,Context context ) {
        this.list=list;
        this.context=context;
    }

     @Override
    public ViewHolderClass onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
       itemView = LayoutInflater.from(parent.getContext())
               .inflate(R.layout.homecategory_layout, parent, false);
        return new ViewHolderClass(itemView);
    }


    @Override
    public void onBindViewHolder(ViewHolderClass holder, int position) {

       HomeCategoryModel model = list.get(position);
        holder.food_type_tv.setText(model.getName());

        // No placeholder is set, so the image view stays empty until Glide finishes loading.
        Glide.with(context).load(model.getImage()).into(holder.food_pic);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolderClass extends  RecyclerView.ViewHolder implements  View.OnClickListener{
        TextView food_type_tv;
        ImageView food_pic;

        public ViewHolderClass(View itemView) {
            super(itemView);

            food_type_tv = itemView.findViewById(R.id.foodcategory_type_tv);
            food_pic = itemView.findViewById(R.id.foodcategory_pic);
            // The holder itself handles the click, so binding creates no new listener for each
            // row.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // clickListener must be set through setOnItemClickListener before a row is tapped; the
            // position can be RecyclerView.NO_POSITION (-1) while the row is being laid out or
            // removed.
            clickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        // Replaces any earlier listener for this adapter only; rows already on screen use it on
        // their next tap, with no rebind needed.
        this.clickListener = clickListener;
    }

    public interface ClickListener {

        void onItemClick(int position, View v);


    }

}
