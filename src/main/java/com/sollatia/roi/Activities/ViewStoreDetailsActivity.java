/*
 * Shows one item of a merchant's store and lets the logged-in user add it to a cart kept in the
 * Firebase Realtime Database. onCreate attaches a live listener on merchantstore/mid/id that fills
 * the name, price, picture and description fields, which the add button later copies into
 * addtocart/userid/id. While the activity is started, getprice keeps items and totalprice in step
 * with the user's cart summary under addtocartprice/userid. Both add paths build the new summary
 * from those two fields plus the item price. The store listener is removed in onDestroy and the
 * price listener in onStop, matching where each one is attached.
 */
package com.sollatia.roi.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sollatia.roi.Helper.Validate;
import com.sollatia.roi.Helper.helper;
import com.sollatia.roi.R;

import java.util.HashMap;

public class ViewStoreDetailsActivity extends AppCompatActivity {
    TextView addcartstore_btn;
    RelativeLayout cart_layout;
    LinearLayout add_to_cart_laypout;
    TextView details_count_tv;
    ImageView storeimage_iv;
    ImageView storedetailsback_btn;
    DatabaseReference storeedbref, addtocart, userdbref, addtocartprice;
    SharedPreferences sharedPreferences;
    String userid, id, mid;
    /**
     * These start empty or "0" so the add button's price guard and the integer parses in the add
     * paths have values before any snapshot arrives.
     */
    String name = "", picture = "", price = "", description = "", url = "", totalprice = "0", items = "0";

    TextView store_price_tv, store_name_tv, store_details_tv;
    ValueEventListener storeListener, priceListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_store_details);
        userdbref = FirebaseDatabase.getInstance().getReference().child("users");
        addtocart = FirebaseDatabase.getInstance().getReference().child("addtocart");
        addtocartprice = FirebaseDatabase.getInstance().getReference().child("addtocartprice");

        storeedbref = FirebaseDatabase.getInstance().getReference().child("merchantstore");

        sharedPreferences = getSharedPreferences(Validate.LOGGED_IN_STATUS_DB, MODE_PRIVATE);
        userid = sharedPreferences.getString(Validate.LOGGED_USERID, "");

        add_to_cart_laypout = findViewById(R.id.merchant_add_to_cart_laypout);
        storeimage_iv = findViewById(R.id.merchant_storeimage_iv);
        cart_layout = findViewById(R.id.merchant_cart_layout);
        storedetailsback_btn = findViewById(R.id.merchant_storedetailsback_btn);
        storedetailsback_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        cart_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(ViewStoreDetailsActivity.this, CartActivity.class);
                startActivity(in);
            }
        });

        store_price_tv = findViewById(R.id.merchant_store_price_tv);
        store_name_tv = findViewById(R.id.merchant_store_name_tv);
        store_details_tv = findViewById(R.id.merchant_store_details_tv);
        details_count_tv = findViewById(R.id.merchant_details_count_tv);
        // Without an "id" extra nothing is loaded, price stays empty and the add button returns at
        // once; mid is read from the intent as it stands and used as the parent key.
        if (getIntent() != null && getIntent().getStringExtra("id") != null) {
            id = getIntent().getStringExtra("id");
            mid = getIntent().getStringExtra("mid");
            // Live listener: every change to the item redraws the screen and refreshes the fields
            // that the add button later copies.
            storeListener = storeedbref.child(mid).child(id).addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {
                        // A missing child makes getValue() return null and toString() throw; the
                        // catch then keeps whatever this pass had already assigned and leaves the
                        // remaining fields at their earlier values.
                        try {
                            name = dataSnapshot.child("name").getValue().toString();
                            price = dataSnapshot.child("price").getValue().toString();
                            picture = dataSnapshot.child("picture").getValue().toString();
                            description = dataSnapshot.child("description").getValue().toString();

                            Glide.with(ViewStoreDetailsActivity.this)
                                    .load(picture)
                                    .into(storeimage_iv);

                            store_name_tv.setText(name);
                            store_details_tv.setText(description);
                            // Only the display is formatted; price keeps the raw string, because
                            // the add paths parse it as an int.
                            store_price_tv.setText(helper.priceformat(price) + " pts");

                        } catch (NullPointerException n) {
                        }
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                }
            });
        }

        addcartstore_btn = findViewById(R.id.merchant_addcartstore_btn);
        addcartstore_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing goes into the cart before the item and its price have loaded.
                if (price.isEmpty()) {
                    return;
                }
                // Reads the user's entry for this item once, to choose between bumping an existing
                // entry and writing a new one.
                addtocart.child(userid).child(String.valueOf(id)).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (snapshot.exists()) {
                            // The stored price is this item's running total, so one more unit adds
                            // the unit price: stored "200" and items "2" with unit price "100"
                            // become "300" and "3".
                            String itemprice = snapshot.child("price").getValue().toString();
                            String item = snapshot.child("items").getValue().toString();
                            int totalitems = Integer.parseInt(item);
                            totalitems++;
                            int total_price = Integer.parseInt(itemprice) + Integer.parseInt(price);
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put("price", "" + total_price);
                            hashMap.put("items", "" + totalitems);
                            addtocart.child(userid).child(String.valueOf(id)).updateChildren(hashMap);
                            // The summary comes from the last values getprice saw and is not
                            // reread here: total "500" and items "4" with price "100" write total
                            // "600" and items "5".
                            int totale = Integer.parseInt(totalprice) + Integer.parseInt(price);
                            int itemss = Integer.parseInt(items);
                            itemss++;
                            HashMap<String, String> carthashMap = new HashMap<>();
                            carthashMap.put("items", String.valueOf(itemss));
                            carthashMap.put("total", "" + totale);
                            addtocartprice.child(userid).setValue(carthashMap);
                        } else {
                            // No entry yet, so addtocart writes one with a single unit and then
                            // updates the summary.
                            addtocart();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                    }
                });
            }
        });
    }

    /**
     * Attaches a live listener on the user's cart summary and keeps it in priceListener so onStop
     * can remove it; onStart calls this, so each start attaches a fresh listener.
     */
    public void getprice() {
        priceListener = addtocartprice.child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    items = "0";
                    totalprice = "0";
                    items = snapshot.child("items").getValue().toString();
                    totalprice = snapshot.child("total").getValue().toString();

                    details_count_tv.setVisibility(View.VISIBLE);
                    details_count_tv.setText("" + items);
                } else {
                    items = "0";
                    totalprice = "0";
                    details_count_tv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }

    /**
     * Writes a full cart entry whose price equals one unit's price and whose items is "1", copying
     * the fields that the store listener loaded.
     */
    private void addtocart() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id", "" + id);
        hashMap.put("userid", userid);
        hashMap.put("name", name);
        hashMap.put("price", "" + price);
        hashMap.put("detail", description);
        hashMap.put("picture", picture);
        hashMap.put("items", "1");
        addtocart.child(userid).child("" + id).setValue(hashMap).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // The summary is touched only after the entry write succeeds, so a failed write
                // leaves both nodes as they were: total "0" and items "0" with price "100" become
                // total "100" and items "1".
                if (task.isSuccessful()) {
                    int totale = Integer.parseInt(totalprice) + Integer.parseInt(price);
                    int itemss = Integer.parseInt(items);
                    itemss++;
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("items", String.valueOf(itemss));
                    hashMap.put("total", String.valueOf(totale));
                    addtocartprice.child(userid).setValue(hashMap);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        getprice();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes the listener that getprice attached in onStart, so no updates reach the stopped
        // screen.
        addtocartprice.child(userid).removeEventListener(priceListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // storeListener stays null when no "id" extra was given, and then there is nothing to
        // remove.
        if (storeListener != null) {
            storeedbref.child(mid).child(id).removeEventListener(storeListener);
        }
    }
}
