/*
 * Shows the logged-in user's cart as a list and lets the user delete a product after confirming.
 * The user id is read once from shared preferences when the adapter is built. Binding keeps a
 * listener on the user's summary node under "addtocartprice", which supplies the running item
 * count and point total. A confirmed delete removes the product under "addtocart", then writes the
 * reduced totals back, or drops the summary and empties the list when the total falls to zero or
 * below. The new totals are also written into static text views on CartActivity.
 */
package com.sollatia.roi.Adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sollatia.roi.Activities.CartActivity;
import com.sollatia.roi.Helper.Validate;
import com.sollatia.roi.Models.UserCartModel;
import com.sollatia.roi.R;

import java.util.HashMap;
import java.util.List;

public class UserCartAdapter extends RecyclerView.Adapter<UserCartAdapter.ViewHolderClass> {

    List<UserCartModel> list;
    Context context;
    /**
     * Read once in the constructor; if no id was stored it falls back to an empty string, and
     * every database path below is built from it.
     */
    String userid;
    SharedPreferences sharedPreferences;
    DatabaseReference addtocart,addtocartprice;
    /**
     * Copies of the summary node's "items" and "total" values, kept as strings and parsed only at
     * delete time; an empty totalprice means the totals have not been read yet.
     */
    String totalprice="",items="",points_value="";
    /**
     * The one listener now attached to the summary node, kept so it can be detached on the next
     * bind or on detach.
     */
    ValueEventListener priceListener;

    /**
     * Builds the two references from the database root and reads the user id. A later login change
     * is not seen by an adapter already built.
     */
    public UserCartAdapter(List<UserCartModel> list, Context context) {
        this.list = list;
        this.context = context;
        addtocart= FirebaseDatabase.getInstance().getReference().child("addtocart");
        addtocartprice= FirebaseDatabase.getInstance().getReference().child("addtocartprice");
        sharedPreferences=context.getSharedPreferences(Validate.LOGGED_IN_STATUS_DB,Context.MODE_PRIVATE);
        userid=sharedPreferences.getString(Validate.LOGGED_USERID,"");

    }

    @NonNull
    @Override
    public ViewHolderClass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View  itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_item_layout, parent, false);
        return new ViewHolderClass(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolderClass holder, final int position) {
        UserCartModel model=list.get(position);
        holder.order_cname_tv.setText(model.getName());
        holder.order_cdetails_tv.setText(model.getDetail());
        holder.order_citems_tv.setText("x"+model.getItems());
        holder.order_cprice_tv.setText(model.getPrice()+" pts");
        // The placeholder drawable shows until Glide finishes loading the product picture.
        Glide.with(context).load(model.getPicture()).placeholder(R.drawable.placeholder).into(holder.order_cproduct_iv);

        // Keeps items and totalprice in step with the stored summary, so a delete subtracts from
        // the latest known totals. When the node does not exist, the previous values are left
        // unchanged. One listener serves the adapter: each bind puts its own in place of the last.
        if (priceListener != null) {
            addtocartprice.child(userid).removeEventListener(priceListener);
        }
        priceListener = addtocartprice.child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()){
                    items=dataSnapshot.child("items").getValue().toString();
                    totalprice=dataSnapshot.child("total").getValue().toString();
                        }
            }

            @Override
            public void onCancelled(@NonNull  DatabaseError error) {
            }
        });

        holder.order_cdel_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setMessage("Are you sure to delete this Product?");
                builder1.setCancelable(true);

                builder1.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Until the cart's totals are read nothing is deleted, so they
                                // can be kept right.
                                if (totalprice.isEmpty()) {
                                    return;
                                }
                                // The removal runs asynchronously and the toast shows only on
                                // success; the totals below are worked out and written without
                                // waiting for it to finish.
                                addtocart.child(userid).child(String.valueOf(list.get(position).getId())).removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        if (task.isSuccessful()){
                                            Toast.makeText(context,"Product deleted successfully",Toast.LENGTH_LONG).show();
                                        }

                                    }
                                });

                                // Both stored strings are parsed as whole numbers. Example: total
                                // "500" minus this row's price "120" gives cash 380, and items "3"
                                // minus this row's "1" gives 2.
                                int cash=(Integer.parseInt(totalprice)-Integer.parseInt(list.get(position).getPrice()));
                                int totalitems=(Integer.parseInt(items)-Integer.parseInt(list.get(position).getItems()));
                                HashMap<String,Object> hashMap=new HashMap<>();
                                hashMap.put("items",String.valueOf(totalitems));
                                hashMap.put("total",""+cash);
                                // Example: total "120" minus price "120" gives 0, which takes this
                                // branch. The summary node is removed and the local totals reset
                                // to empty, so further deletes stop until the node is read again;
                                // every row is cleared from this list.
                                if (cash<=0){
                                    totalprice="";
                                    items="";
                                    addtocartprice.child(userid).removeValue();
                                    list.clear();
                                    notifyDataSetChanged();
                                    CartActivity.carttotal_items_tv.setText(""+totalitems);
                                    CartActivity.carttotal_price_tv.setText("Pts 0");
                                }else {
                                    // Only "items" and "total" are written, both as strings; other
                                    // children of the summary node are left as they are.
                                    addtocartprice.child(userid).updateChildren(hashMap);
                                    CartActivity.carttotal_items_tv.setText(""+totalitems);
                                    CartActivity.carttotal_price_tv.setText("Pts "+cash);

                                }

                            }
                        });

                builder1.setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alert11 = builder1.create();
                alert11.show();
            }
        });

    }

    /**
     * Stops summary updates once the list no longer shows this adapter.
     */
    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        if (priceListener != null) {
            addtocartprice.child(userid).removeEventListener(priceListener);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the views of one cart_item_layout row; order_cdel_iv is the view whose click opens
     * the delete dialog.
     */
    class ViewHolderClass extends RecyclerView.ViewHolder{
        TextView order_cname_tv,order_cdetails_tv,order_citems_tv,order_cprice_tv;
        ImageView order_cproduct_iv,order_cdel_iv;
        public ViewHolderClass(@NonNull View itemView) {
            super(itemView);
            order_cname_tv=itemView.findViewById(R.id.order_cname_tv);
            order_cdetails_tv=itemView.findViewById(R.id.order_cdetails_tv);
            order_citems_tv=itemView.findViewById(R.id.order_citems_tv);
            order_cprice_tv=itemView.findViewById(R.id.order_cprice_tv);
            order_cproduct_iv=itemView.findViewById(R.id.order_cproduct_iv);
            order_cdel_iv=itemView.findViewById(R.id.order_cdel_iv);

        }
    }
}
