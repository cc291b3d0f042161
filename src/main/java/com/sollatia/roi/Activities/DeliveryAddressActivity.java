/*
 * Lets the signed-in user pick a delivery address, add new ones and hand the chosen one back to
 * the caller. The user id read from shared preferences selects deliveryaddress/<userid>. onStart
 * attaches a value listener through getdata, which rebuilds the list behind ShowAddressAdapter on
 * every change, and onStop detaches it. A row tap stores that row's code and address, and the
 * proceed button returns them in a RESULT_OK intent. New addresses come from a dialog and are
 * written under a millisecond timestamp key, and the live listener then shows them.
 */
package com.sollatia.roi.Activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sollatia.roi.Adapters.ShowAddressAdapter;
import com.sollatia.roi.Helper.Validate;
import com.sollatia.roi.Helper.helper;
import com.sollatia.roi.Models.AddShippingAddressModel;
import com.sollatia.roi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeliveryAddressActivity extends AppCompatActivity {
    /**
     * address and code hold the current selection; an empty code means nothing is picked, and that
     * is what the proceed button tests.
     */
    String address = "", code = "", userid;
    ImageView address_back_iv;
    FloatingActionButton addaddress_fb;
    DatabaseReference deliveryaddressdbref;
    ProgressDialog progressDialog;
    ShowAddressAdapter showAddressAdapter;
    List<AddShippingAddressModel> list;
    RecyclerView alldaddress_rv;
    Button delivery_procrd_btn;
    TextView noaddress_tv;
    SwipeRefreshLayout alldaddress_refresh;
    SharedPreferences sharedPreferences;
    /**
     * The one live listener on this user's addresses; getdata replaces it and onStop removes it.
     */
    ValueEventListener addressesListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_address);

        // A missing user id falls back to the empty string, so the database path is built from "".
        sharedPreferences = getSharedPreferences(Validate.LOGGED_IN_STATUS_DB, MODE_PRIVATE);
        userid = sharedPreferences.getString(Validate.LOGGED_USERID, "");
        deliveryaddressdbref = FirebaseDatabase.getInstance().getReference().child("deliveryaddress");

        alldaddress_refresh = findViewById(R.id.alldaddress_refresh);
        noaddress_tv = findViewById(R.id.noaddress_tv);
        delivery_procrd_btn = findViewById(R.id.delivery_procrd_btn);


        address_back_iv = findViewById(R.id.address_back_iv);
        address_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        addaddress_fb = findViewById(R.id.addaddress_fb);
        addaddress_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowAddressDailog();
            }
        });

        delivery_procrd_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only code is tested, because the item click handler sets address and code
                // together.
                if (code.equals("")) {
                    Toast.makeText(DeliveryAddressActivity.this, "Please select address", Toast.LENGTH_SHORT).show();
                } else {
                    // This intent has no target. It only carries the result back to the activity
                    // that started this screen for a result.
                    Intent intent = new Intent();
                    intent.putExtra("address", address);
                    intent.putExtra("code", code);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        list = new ArrayList<>();
        alldaddress_rv = findViewById(R.id.alldaddress_rv);
        // The adapter receives this same list instance, so getdata clearing and refilling list
        // changes what the RecyclerView shows once it is notified.
        showAddressAdapter = new ShowAddressAdapter(list, DeliveryAddressActivity.this);
        alldaddress_rv.setLayoutManager(new LinearLayoutManager(DeliveryAddressActivity.this));
        alldaddress_rv.setAdapter(showAddressAdapter);

        showAddressAdapter.setOnItemClickListener(new ShowAddressAdapter.ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // NO_POSITION: the list lost a row (a delete), and no address is chosen any more.
                code = position == RecyclerView.NO_POSITION ? "" : list.get(position).getCode();
                address = position == RecyclerView.NO_POSITION ? "" : list.get(position).getAddress();
            }
        });

    }

    /** Listens on the addresses until the screen stops, in place of any earlier listener. */
    public void getdata() {
        // Removing the previous listener first means a swipe refresh does not add a second
        // listener that would also clear and refill the list.
        if (addressesListener != null) {
            deliveryaddressdbref.child(userid).removeEventListener(addressesListener);
        }
        addressesListener = deliveryaddressdbref.child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // When the node exists, the spinner stops, the empty message hides, and the list
                // is cleared and refilled from each child in snapshot order. With no node, the
                // spinner stops and the empty message shows.
                if (snapshot.exists()) {
                    list.clear();
                    showAddressAdapter.notifyDataSetChanged();
                    alldaddress_refresh.setRefreshing(false);
                    noaddress_tv.setVisibility(View.GONE);
                    // Each child is one address record, keyed by its timestamp id, mapped onto
                    // AddShippingAddressModel.
                    for (DataSnapshot ds : snapshot.getChildren()) {
                        AddShippingAddressModel model = ds.getValue(AddShippingAddressModel.class);
                        list.add(model);
                        showAddressAdapter.notifyDataSetChanged();
                    }
                } else {
                    alldaddress_refresh.setRefreshing(false);
                    noaddress_tv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }

    /**
     * Builds a borderless dialog with postal code and address fields. The add button saves the
     * entry and closes the dialog only when both fields are filled; otherwise it shows a toast and
     * the dialog stays open.
     */
    public void ShowAddressDailog() {
        Dialog dialog = new Dialog(DeliveryAddressActivity.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.add_address_dailogue);
        // Full width and only as tall as its content.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);

        EditText set_postal_code_et = dialog.findViewById(R.id.set_postal_code_et);
        EditText set_address_et = dialog.findViewById(R.id.set_address_et);
        Button addaddress_btn = dialog.findViewById(R.id.addaddress_btn);
        addaddress_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The emptiness checks do not trim, so a field holding only spaces counts as
                // filled.
                if (!set_postal_code_et.getText().toString().isEmpty() && !set_address_et.getText().toString().isEmpty()) {
                    add_address(set_address_et.getText().toString(), set_postal_code_et.getText().toString());
                    dialog.dismiss();
                } else {
                    Toast.makeText(DeliveryAddressActivity.this, "Please enter all data", Toast.LENGTH_LONG).show();
                }
            }
        });

        dialog.setCancelable(true);
        dialog.show();
    }


    private void add_address(String address, String code) {
        // The four-argument show makes an indeterminate dialog that cannot be cancelled, so the
        // screen is blocked until the write completes and onComplete dismisses it.
        progressDialog = ProgressDialog.show(DeliveryAddressActivity.this, "", "Please Wait...", true);

        // The current time in milliseconds serves as both the record key and its id field. For
        // example, 1234567890123 becomes the child key and the "id" value.
        String timestamp = "" + System.currentTimeMillis();

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("id", timestamp);
        hashMap.put("address", address);
        hashMap.put("userid", userid);
        hashMap.put("code", code);

        // The write goes to deliveryaddress/<userid>/<timestamp>. The listener attached in getdata
        // then receives the new child and redraws the list, so success only needs a toast.
        deliveryaddressdbref.child(userid).child(timestamp).setValue(hashMap).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                progressDialog.dismiss();
                if (task.isSuccessful()) {
                    Toast.makeText(DeliveryAddressActivity.this, "Delivery Address added successfully", Toast.LENGTH_LONG).show();
                } else {
                    helper.makeAlert(DeliveryAddressActivity.this, "", getResources().getString(R.string.something_went_wrong));
                }
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The spinner shows until the first onDataChange turns it off.
        alldaddress_refresh.setRefreshing(true);
        getdata();
        // Pull to refresh calls getdata, which swaps the listener for a new one and so triggers a
        // fresh read.
        alldaddress_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getdata();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the listener attached in onStart, so nothing updates the list while the
        // screen is stopped.
        deliveryaddressdbref.child(userid).removeEventListener(addressesListener);
    }
}
