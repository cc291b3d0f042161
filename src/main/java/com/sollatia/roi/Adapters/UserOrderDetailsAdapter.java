/*
 * Shows the products of one order as read-only rows of name, quantity and price, using the same
 * UserCartModel as the cart screen.
 */
package com.sollatia.roi.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollatia.roi.Models.UserCartModel;
import com.sollatia.roi.R;

import java.util.List;

public class UserOrderDetailsAdapter extends RecyclerView.Adapter<UserOrderDetailsAdapter.ViewHolderClass> {

    List<UserCartModel> list;
    Context context;

    public UserOrderDetailsAdapter(List<UserCartModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolderClass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View  itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.orderdetails_item_layout, parent, false);
        return new ViewHolderClass(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolderClass holder, final int position) {
        UserCartModel model=list.get(position);
        holder.order_cname_tv.setText(model.getName());
        // The quantity is prefixed with "x", so 2 shows as "x2".
        holder.order_citems_tv.setText("x"+model.getItems());
        // The price is shown as stored, with no points suffix, unlike the cart row.
        holder.order_cprice_tv.setText(model.getPrice());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Binds to the userorder_ view ids of orderdetails_item_layout, which differ from the cart
     * layout's ids.
     */
    class ViewHolderClass extends RecyclerView.ViewHolder{
        TextView order_cname_tv,order_citems_tv,order_cprice_tv;
        public ViewHolderClass(@NonNull View itemView) {
            super(itemView);
            order_cname_tv=itemView.findViewById(R.id.userorder_cname_tv);
            order_citems_tv=itemView.findViewById(R.id.userorder_citems_tv);
            order_cprice_tv=itemView.findViewById(R.id.userorder_cprice_tv);

        }
    }
}
