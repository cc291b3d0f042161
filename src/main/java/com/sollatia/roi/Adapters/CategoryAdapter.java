/*
 * Shows category names as a single-choice list: the row at row_index is drawn black with its
 * background view visible, and every other row is gray with that view gone. A tap reports the
 * position to the registered listener, moves row_index to the tapped row and rebinds all rows, so
 * only the new selection stays highlighted.
 */
package com.sollatia.roi.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollatia.roi.Models.CategoryModel;
import com.sollatia.roi.R;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolderClass>{

    List<CategoryModel> list;
    Context context;
    /**
     * Index of the highlighted row; a value outside 0 to size-1 highlights no row.
     */
    int row_index;
    /**
     * Static, so one listener serves every CategoryAdapter instance, and the latest
     * setOnItemClickListener call wins for all of them.
     */
    private static ClickListener mclickListener;


    public CategoryAdapter( List<CategoryModel> list,Context context,int row_index) {
        this.list=list;
        this.context=context;
        this.row_index=row_index;

    }

    @Override
    public ViewHolderClass onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
       itemView = LayoutInflater.from(parent.getContext())
               .inflate(R.layout.showcategory_item_layout, parent, false);
        return new ViewHolderClass(itemView);
    }


    @Override
    public void onBindViewHolder(ViewHolderClass holder, int position) {
        CategoryModel categoryModel = list.get(position);
        holder.catename_tv.setText(categoryModel.getName());


        if (row_index==position) {
            holder.catename_tv.setTextColor(context.getResources().getColor(R.color.black));
            holder.bg_view.setVisibility(View.VISIBLE);

        }else {
            holder.catename_tv.setTextColor(context.getResources().getColor(R.color.colorGray));
            holder.bg_view.setVisibility(View.GONE);

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolderClass extends  RecyclerView.ViewHolder implements  View.OnClickListener{
        TextView catename_tv;
        View bg_view;


        public ViewHolderClass(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            bg_view = itemView.findViewById(R.id.bg_view);
            catename_tv = itemView.findViewById(R.id.catename_tv);
        }

        @Override
        public void onClick(View view) {
            // The listener must be set before the first tap, and it runs before row_index changes,
            // so it still sees the old selection. Example: with row_index 2, tapping row 0 reports
            // 0, sets row_index to 0, and the full rebind turns row 0 black and row 2 gray.
            mclickListener.onItemClick(getAdapterPosition(), view);
            row_index = getAdapterPosition();
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        CategoryAdapter.mclickListener = clickListener;
    }

    public interface ClickListener {

        void onItemClick(int position, View v);

    }

}
