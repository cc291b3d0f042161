/*
 * Shows cart lines in a RecyclerView, where each row gets the item name, the quantity, the price
 * in points and a picture loaded with Glide. The holder looks up the row's views once, and
 * onBindViewHolder fills them from the model at that position.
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
import com.sollatia.roi.Models.UserCartModel;
import com.sollatia.roi.R;

import java.util.List;

public class CartDetailsAdapter extends RecyclerView.Adapter<CartDetailsAdapter.ViewHolderClass>{

    List<UserCartModel> list;
    Context context;

    public CartDetailsAdapter(List<UserCartModel> list,Context context) {
        this.list=list;
        this.context=context;
    }

    @Override
    public ViewHolderClass onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
       itemView = LayoutInflater.from(parent.getContext())
               .inflate(R.layout.cartdetails_item_layout, parent, false);
        return new ViewHolderClass(itemView);
    }


    @Override
    public void onBindViewHolder(ViewHolderClass holder, int position) {
        UserCartModel cartModel = list.get(position);

        holder.cart_menu_name_tv.setText(cartModel.getName());
        // Prefixes the count with x, so a count of 3 reads "x3".
        holder.cart_item_tv.setText("x"+cartModel.getItems());
        // Appends the unit, so a price of 250 reads "250 pts".
        holder.cartitem_price_tv.setText(cartModel.getPrice()+" pts");


        // Glide shows the placeholder drawable while the picture loads, so a recycled row does not
        // keep the previous item's image in the meantime.
        Glide.with(context)
                .load(cartModel.getPicture())
                .placeholder(R.drawable.placeholder)
                .into(holder.cart_menu_iv);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolderClass extends  RecyclerView.ViewHolder{
        TextView cart_menu_name_tv,cartitem_price_tv,cart_item_tv,cartitem_points_tv;
        ImageView cart_menu_iv;


        public ViewHolderClass(View itemView) {
            super(itemView);

            cartitem_price_tv = itemView.findViewById(R.id.cartitem_price_tv);
            cart_menu_name_tv = itemView.findViewById(R.id.cart_menu_name_tv);
            cartitem_points_tv = itemView.findViewById(R.id.cartitem_points_tv);
            cart_item_tv = itemView.findViewById(R.id.cart_item_tv);


            cart_menu_iv = itemView.findViewById(R.id.cart_menu_iv);
        }
    }


}
