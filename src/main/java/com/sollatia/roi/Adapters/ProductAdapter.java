/*
 * Lists products in a RecyclerView with name, picture, formatted points price and a sold marker.
 * Each bind first sorts the shared list by numeric id, then reads the item at the requested
 * position. The click handler later opens ProductDetailsActivity with the id at the tapped
 * position, which matches because both read the same sorted list.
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

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolderClass> {
    List<ProductModel>list;
    /**
     * Holds the most recently bound item; each bind overwrites it.
     */
    ProductModel model;
    Context context;

    public ProductAdapter(List<ProductModel> list,Context context){
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ProductAdapter.ViewHolderClass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_item_layout,parent,false);
        return new ViewHolderClass(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductAdapter.ViewHolderClass holder, int position) {
        // Sorts the caller's list in place on every bind. Ids are parsed as doubles so that "9"
        // comes before "10", the reverse of plain string order.
        Collections.sort(list, new Comparator<ProductModel>() {
            public int compare(ProductModel o1, ProductModel o2) {
                return Double.compare(Double.parseDouble(o1.getId()), Double.parseDouble(o2.getId()));
            }
        });
        // Read after the sort, so the row shows the item that a tap on it opens.
        model = list.get(position);

        holder.part_merchat_name.setText(model.getName());
        Glide.with(context).load(model.getPicture()).placeholder(R.drawable.placeholder).into(holder.merchat_store_pic);


        // Groups thousands with commas, e.g. a price of "1234567" becomes "1,234,567" and the row
        // shows "Pts 1,234,567". The price must be a whole number within int range, or parseInt
        // throws.
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        String yourFormattedString = formatter.format(Integer.parseInt(model.getPrice()));

       holder.merchat_price.setText("Pts " + yourFormattedString);

        // Only the exact value "no" shows the sold marker. Both branches set visibility because
        // recycled holders keep the previous row's state.
        if (model.getIsavailable().equals("no")){
            holder.sold_product_buysell_buy.setVisibility(View.VISIBLE);

        }
        else {
            holder.sold_product_buysell_buy.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolderClass extends RecyclerView.ViewHolder {
        TextView part_merchat_name,merchat_price;
        ImageView merchat_store_pic,sold_product_buysell_buy;




        public ViewHolderClass(@NonNull View itemView) {
            super(itemView);
            part_merchat_name = itemView.findViewById(R.id.jiomall_pro_name);
            merchat_price = itemView.findViewById(R.id.jiomall_pro_price);
            merchat_store_pic = itemView.findViewById(R.id.jiomall_store_pic);
            sold_product_buysell_buy = itemView.findViewById(R.id.sold_product_buysell_buy);
            // Set once per holder; the id is read at tap time through getAdapterPosition.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProductDetailsActivity.class);
                    intent.putExtra("id",list.get(getAdapterPosition()).getId());
                    context.startActivity(intent);
                }
            });
        }
    }
}
