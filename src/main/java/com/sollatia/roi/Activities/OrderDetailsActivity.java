/*
 * Shows one order's header and its line items. The totals, id and shipping come from the launching
 * intent's extras. The admin fee comes from setting/admin_fee through a listener kept until
 * onDestroy. The items come from Ordersdetails/<userid>/<order_id> through a listener that onStart
 * attaches behind a progress dialog and onStop detaches. onStart runs after onCreate, so the user
 * id, order id and adapter are ready before getorders runs.
 */
package com.sollatia.roi.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sollatia.roi.Adapters.UserOrderDetailsAdapter;
import com.sollatia.roi.Helper.Validate;
import com.sollatia.roi.Helper.helper;
import com.sollatia.roi.Models.UserCartModel;
import com.sollatia.roi.R;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsActivity extends AppCompatActivity {
    DatabaseReference myOrdersdbref, userOrdersdbref, settingsdbref;
    ValueEventListener settingsListener, itemsListener;
    SharedPreferences sharedPreferences;
    /**
     * admin_fee starts empty and is replaced by the settings value; the other strings come from
     * intent extras or preferences.
     */
    String userid, id, total, grandtotal, userdate, order_id, admin_fee = "", shipping_charges;
    ImageView order_details_back;
    TextView order_no_tv, order_total_tv, order_date_tv, admin_tex_tv,
            shaipping_tex_tv, grandorder_total_tv;
    RecyclerView all_ordersdetails_rv;
    List<UserCartModel> list;
    UserOrderDetailsAdapter userOrderAdapter;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        myOrdersdbref = FirebaseDatabase.getInstance().getReference().child("Ordersdetails");
        userOrdersdbref = FirebaseDatabase.getInstance().getReference().child("AllOrders");
        settingsdbref = FirebaseDatabase.getInstance().getReference().child("setting");
        sharedPreferences = getSharedPreferences(Validate.LOGGED_IN_STATUS_DB, Context.MODE_PRIVATE);
        userid = sharedPreferences.getString(Validate.LOGGED_USERID, "");
        if (getIntent() != null) {
            id = getIntent().getStringExtra("id");
            order_id = getIntent().getStringExtra("order_id");
            userdate = getIntent().getStringExtra("userdate");
            total = getIntent().getStringExtra("total");
            grandtotal = getIntent().getStringExtra("grand_total");
            shipping_charges = getIntent().getStringExtra("shipping_charges");
        }

        order_no_tv = findViewById(R.id.order_no_tv);
        order_date_tv = findViewById(R.id.order_date_tv);
        order_total_tv = findViewById(R.id.order_total_tv);
        admin_tex_tv = findViewById(R.id.admin_tex_tv);
        shaipping_tex_tv = findViewById(R.id.shaipping_tex_tv);
        grandorder_total_tv = findViewById(R.id.grandorder_total_tv);

        // Amounts are shown exactly as passed; for example, a "total" extra of "120" is displayed
        // as "120 Pts".
        order_total_tv.setText(total + " Pts");
        shaipping_tex_tv.setText(shipping_charges);
        grandorder_total_tv.setText(grandtotal + " Pts");
        // The listener watches the whole setting node, so any change under it reads admin_fee
        // again and refreshes the fee label.
        settingsListener = settingsdbref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                admin_fee = snapshot.child("admin_fee").getValue().toString();
                admin_tex_tv.setText(admin_fee + " pts");
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        list = new ArrayList<>();
        order_details_back = findViewById(R.id.order_details_back);
        order_details_back.setOnClickListener(v -> {
            finish();
        });
        order_no_tv.setText("Order#" + order_id);
        // The "id" extra must be a numeric string, because it is parsed as a long and handed to
        // helper.getDate with this pattern. A non-numeric id throws NumberFormatException.
        order_date_tv.setText(helper.getDate(Long.parseLong(id), "MMM dd, yy  hh:mm aa"));
        all_ordersdetails_rv = findViewById(R.id.all_ordersdetails_rv);
        userOrderAdapter = new UserOrderDetailsAdapter(list, this);
        all_ordersdetails_rv.setLayoutManager(new LinearLayoutManager(this));
        all_ordersdetails_rv.setAdapter(userOrderAdapter);


    }

    public void getorders() {
        // Stored so that onStop can detach it from the same userid and order_id path.
        itemsListener = myOrdersdbref.child(userid).child(order_id).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    // Both branches and onCancelled dismiss the dialog, so it closes whether the
                    // order has items, has none, or the read is refused.
                    progressDialog.dismiss();
                    // Clearing and notifying before the refill drops stale rows when the items
                    // change while the screen is visible.
                    list.clear();
                    userOrderAdapter.notifyDataSetChanged();
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        // Each child of the order node becomes one UserCartModel row.
                        UserCartModel cartModel = ds.getValue(UserCartModel.class);
                        list.add(cartModel);
                        userOrderAdapter.notifyDataSetChanged();
                    }
                } else {
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start shows a new dialog and attaches a new listener in getorders. onStop removes
        // that listener, so returning to the screen does not stack listeners.
        progressDialog = ProgressDialog.show(OrderDetailsActivity.this, "", "Please Wait...", true);
        getorders();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Detaches the item listener from the same path getorders used.
        myOrdersdbref.child(userid).child(order_id).removeEventListener(itemsListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The settings listener lives from onCreate to onDestroy, unlike the item listener, which
        // is tied to start and stop.
        settingsdbref.removeEventListener(settingsListener);
    }
}
