/*
 * Lists the logged-in user's orders from "MyOrders" under their saved user id, newest at the top,
 * with pull-to-refresh and a "no orders" message. onStart turns on the refresh spinner, wires the
 * refresh gesture and calls getallevents. getallevents swaps in a single realtime listener that
 * refills the shared list, stops the spinner and sorts the orders by numeric id. onStop detaches
 * that listener.
 */
package com.sollatia.roi.Activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sollatia.roi.Adapters.UserOrderAdapter;
import com.sollatia.roi.Helper.Validate;
import com.sollatia.roi.Models.UserOrderModel;
import com.sollatia.roi.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserOrdersActivity extends AppCompatActivity {

    SharedPreferences sharedPreferences;
    String userid;
    SwipeRefreshLayout alluserorders_refresh;
    RecyclerView alluserorders_rv;
    UserOrderAdapter userOrderAdapter;
    /**
     * Shared with userOrderAdapter, so it is cleared, refilled and sorted in place.
     */
    public List<UserOrderModel> list;
    DatabaseReference userbuyref;
    ValueEventListener ordersListener;
    TextView no_oders_tv;
    ImageView alluserorders_back_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_orders);

        userbuyref = FirebaseDatabase.getInstance().getReference().child("MyOrders");

        sharedPreferences = getSharedPreferences(Validate.LOGGED_IN_STATUS_DB, MODE_PRIVATE);
        // The saved login id; an order read for this screen only looks under this key.
        userid = sharedPreferences.getString(Validate.LOGGED_USERID, "");

        list = new ArrayList<>();

        no_oders_tv = findViewById(R.id.no_oders_tv);

        alluserorders_back_iv = findViewById(R.id.alluserorders_back_iv);

        alluserorders_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        alluserorders_refresh = findViewById(R.id.alluserorders_refresh);
        alluserorders_rv = findViewById(R.id.alluserorders_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        // Together these flags put the list's last item (the newest order) first, at the top.
        linearLayoutManager.setStackFromEnd(true);
        linearLayoutManager.setReverseLayout(true);
        alluserorders_rv.setLayoutManager(linearLayoutManager);
        // The adapter is built after the layout manager and given the shared list.
        userOrderAdapter = new UserOrderAdapter(list,this);
        alluserorders_rv.setAdapter(userOrderAdapter);
    }

    public void getallevents() {

        // The listener stays attached until the screen stops, so every later change under this
        // user's orders calls onDataChange again. A refresh puts a new one in its place.
        if (ordersListener != null) {
            userbuyref.child(userid).removeEventListener(ordersListener);
        }
        ordersListener = userbuyref.child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    list.clear();
                    // Every callback turns the spinner off, whether it came from onStart or from a
                    // pull-to-refresh.
                    alluserorders_refresh.setRefreshing(false);
                    for (DataSnapshot ds : snapshot.getChildren()){
                        // Each order's id must be a decimal long string, or the sort below throws
                        // NumberFormatException. For example, ids "20" and "9" sort as 9 then 20,
                        // where a string sort would put "20" first; the reversed layout then shows
                        // the order with id 20 at the top.
                        UserOrderModel model = ds.getValue(UserOrderModel.class);
                        list.add(model);
                        userOrderAdapter.notifyDataSetChanged();
                        no_oders_tv.setVisibility(View.GONE);
                    }
                    // By time (the id), not by the random order number that keys the node.
                    Collections.sort(list, (a, b) -> Long.compare(Long.parseLong(a.getId()), Long.parseLong(b.getId())));
                }
                else {
                    // No orders node: the spinner stops and the "no orders" text appears.
                    alluserorders_refresh.setRefreshing(false);
                    no_oders_tv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // The spinner stays on until the listener's first callback turns it off.
        alluserorders_refresh.setRefreshing(true);
        getallevents();

        // reload the orders on swipe-to-refresh
        alluserorders_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The listener that replaces the old one fires at once with the current data,
                // which stops the spinner again.
                getallevents();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // ordersListener was set by the getallevents call in onStart, so it is never null here.
        userbuyref.child(userid).removeEventListener(ordersListener);
    }
}
