/*
 * Lists a user's orders with order number, formatted date and grand total. Tapping a row opens
 * OrderDetailsActivity and passes that order's fields along as intent extras.
 */
package com.sollatia.roi.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollatia.roi.Activities.OrderDetailsActivity;
import com.sollatia.roi.Helper.helper;
import com.sollatia.roi.Models.UserOrderModel;
import com.sollatia.roi.R;

import java.util.List;

public class UserOrderAdapter extends RecyclerView.Adapter<UserOrderAdapter.ViewHolderClass> {
    List<UserOrderModel> list;
    Context context;

    public UserOrderAdapter(List<UserOrderModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolderClass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View  itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.user_order_layout, parent, false);
        return new ViewHolderClass(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolderClass holder, final int position) {
        UserOrderModel model=list.get(position);
        holder.txt_order_id.setText("Order#"+model.getOrder_number());

        // The order id is parsed as a long and handed to helper.getDate with this pattern, so an
        // id that is not numeric throws NumberFormatException here.
        String date_time=helper.getDate(Long.parseLong(model.getId()),"MMM dd, yy  hh:mm aa");
        holder.txt_date.setText(date_time);

        holder.total_amount.setText("Pts "+model.getGrandtotal());


        // Each extra comes from the row at the position captured when it was bound; the user data
        // goes under the key "userdate".
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, OrderDetailsActivity.class);
                intent.putExtra("id",list.get(position).getId());
                intent.putExtra("order_id",list.get(position).getOrder_number());
                intent.putExtra("total",list.get(position).getTotal());
                intent.putExtra("grand_total",list.get(position).getGrandtotal());
                intent.putExtra("userdate",list.get(position).getUserdata());
                intent.putExtra("status",list.get(position).getStatus());
                intent.putExtra("shipping_charges",list.get(position).getShipping_charges());
                context.startActivity(intent);
            }
        });


    }

    /**
     * Because each position is its own view type, holders are never shared between rows, and each
     * row inflates its own layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * The id is just the position, so it follows the slot rather than the order and changes if
     * rows shift.
     */
    @Override
    public long getItemId(int position) {
        return  position;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolderClass extends RecyclerView.ViewHolder{
        TextView txt_order_id,txt_date,total_amount;
        public ViewHolderClass(@NonNull View itemView) {
            super(itemView);
            txt_order_id=itemView.findViewById(R.id.txt_order_id);
            txt_date=itemView.findViewById(R.id.txt_date);
            total_amount=itemView.findViewById(R.id.total_amount);

        }
    }
}
