/*
 * Shows the user's cart from two Realtime Database nodes keyed by the user id in shared
 * preferences. The items under addtocart fill the RecyclerView, and the item count and point total
 * under addtocartprice fill the footer. Both listeners are attached in onStart and removed in
 * onStop, so the screen follows live changes only while it is visible. Tapping the footer opens
 * CartDetailsActivity with the last total received.
 */
package com.sollatia.roi.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.sollatia.roi.Adapters.UserCartAdapter;
import com.sollatia.roi.Helper.Validate;
import com.sollatia.roi.Models.UserCartModel;
import com.sollatia.roi.R;

import java.util.ArrayList;
import java.util.List;

public class CartActivity extends AppCompatActivity {
    TextView nocart_tv;
    public SwipeRefreshLayout allcart_refresh;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps holding the same reference.
     */
    List<UserCartModel> list;
    RecyclerView allcart_rv;
    DatabaseReference addtocart,addtocartprice;
    UserCartAdapter cartAdapter;
    LinearLayout men_cart_layout;
    /**
     * items and price hold the last values read from addtocartprice, and price stays null until
     * the first callback that finds data.
     */
    String userid, items, price;
    /**
     * Static, so every CartActivity that runs onCreate points them at its own views and replaces
     * any earlier ones.
     */
    public static TextView carttotal_price_tv,carttotal_items_tv;
    ImageView showallcart_back_iv;
    SharedPreferences sharedPreferences;
    ValueEventListener cartsListener, priceListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        addtocart = FirebaseDatabase.getInstance().getReference().child("addtocart");
        addtocartprice = FirebaseDatabase.getInstance().getReference().child("addtocartprice");

        sharedPreferences = getSharedPreferences(Validate.LOGGED_IN_STATUS_DB, MODE_PRIVATE);
        userid = sharedPreferences.getString(Validate.LOGGED_USERID, "");

        allcart_refresh = findViewById(R.id.allcart_refresh);
        carttotal_price_tv = findViewById(R.id.carttotal_price_tv);
        men_cart_layout = findViewById(R.id.men_cart_layout);
        carttotal_items_tv = findViewById(R.id.carttotal_items_tv);
        nocart_tv = findViewById(R.id.nocart_tv);
        showallcart_back_iv = findViewById(R.id.showallcart_back_iv);
        showallcart_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        list = new ArrayList<>();
        allcart_rv = findViewById(R.id.allcart_rv);
        cartAdapter = new UserCartAdapter(list, CartActivity.this);
        allcart_rv.setLayoutManager(new LinearLayoutManager(CartActivity.this));
        allcart_rv.setAdapter(cartAdapter);
        men_cart_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(CartActivity.this, CartDetailsActivity.class);
                // Passes the total as text under the key "price"; this is the value from the
                // latest price callback, or null if none has arrived yet.
                i.putExtra("price", price);

                startActivity(i);
            }
        });


    }

    /** Listens on the cart until the screen stops, in place of any earlier listener. */
    public void getcarts() {
        if (cartsListener != null) {
            addtocart.child(userid).removeEventListener(cartsListener);
        }
        cartsListener = addtocart.child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    // The list is rebuilt from the whole snapshot each time, so removed items
                    // disappear instead of piling up.
                    list.clear();
                    allcart_refresh.setRefreshing(false);
                    for (DataSnapshot data : snapshot.getChildren()) {
                        UserCartModel cartmodel = data.getValue(UserCartModel.class);
                        list.add(cartmodel);
                        // The adapter is notified after each added row, so a snapshot of n items
                        // triggers n full refreshes.
                        cartAdapter.notifyDataSetChanged();
                    }
                    men_cart_layout.setVisibility(View.VISIBLE);
                } else {
                    list.clear();
                    cartAdapter.notifyDataSetChanged();
                    nocart_tv.setVisibility(View.VISIBLE);
                    men_cart_layout.setVisibility(View.GONE);
                    allcart_refresh.setRefreshing(false);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }

    public void getprice() {
        // Added without removing an earlier one; onStop detaches it and the next onStart adds a
        // new one, so one price listener is active per visible period.
        priceListener = addtocartprice.child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {

                    // Both values are read as text with toString, e.g. items 3 and total 450 show
                    // as "3" and "Pts 450".
                    items = snapshot.child("items").getValue().toString();
                    price = snapshot.child("total").getValue().toString();

                    carttotal_items_tv.setText("" + items);
                    carttotal_price_tv.setText("Pts " + price);
                } else {
                    men_cart_layout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        getprice();
        // The spinner is switched on here and switched off by the first cart callback.
        allcart_refresh.setRefreshing(true);
        getcarts();


        // A pull re-runs getcarts, which swaps the cart listener for a new one whose first
        // callback delivers the current data and stops the spinner.
        allcart_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getcarts();
            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both handles were set in onStart, so neither is null when onStop runs.
        addtocart.child(userid).removeEventListener(cartsListener);
        addtocartprice.child(userid).removeEventListener(priceListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        allcart_rv.setAdapter(null); // the rows' adapter gives up its listener
    }
}
