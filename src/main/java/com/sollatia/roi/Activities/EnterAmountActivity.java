/*
 * Turns a withdrawal amount into a pending payment request. The caller supplies the available
 * balance, withdraw type and level as extras. The user enters an amount, which is checked against
 * a minimum of 1000 and that balance, then split into deductions and a final figure shown on a
 * second panel. Done writes a record under PaymentReq/<timestamp> built from the displayed figures
 * and the user name that getuserdata fetches over HTTP. Two value listeners keep the grocery
 * points and referral bonus in fields while the screen lives, and onDestroy detaches them.
 */
package com.sollatia.roi.Activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sollatia.roi.Helper.MySingleton;
import com.sollatia.roi.Helper.Validate;
import com.sollatia.roi.Helper.helper;
import com.sollatia.roi.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnterAmountActivity extends AppCompatActivity {
    ImageView view_withdrawcross_back_iv;
    LinearLayout enter_amount_details_layout, view_withdraw_details_layout;
    /**
     * withdraw_amount is the balance ceiling, parsed as an int each time an entered amount is
     * validated.
     */
    String withdraw_amount = "", withdraw_type = "", level = "", userid;
    TextInputEditText withdraw_enter_amount_et;

    TextView total_amount_tv, tds_tv, service_charge_tv, wallet_topup_tv, final_amount_tv;
    TextView withdraw_done_btn, withdraw_enter_amount_btn;
    DatabaseReference paymentReqdbref, userreferralBonusdbref, userlevelPointsdbref, UsergroceryPointsdbref;
    SharedPreferences sharedPreferences;
    /**
     * userpoints keeps "0" until the grocery listener finds a record. name stays "" until
     * getuserdata succeeds, and CreateWithdraw sends it as the username.
     */
    String userpoints = "0", current_date = "", points_referral_bonus = "", spin_bonus = "",name="";
    ValueEventListener groceryPointsListener, referralBonusListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_amount);


        paymentReqdbref = FirebaseDatabase.getInstance().getReference().child("PaymentReq");
        userreferralBonusdbref = FirebaseDatabase.getInstance().getReference().child("userreferralBonus");
        userlevelPointsdbref = FirebaseDatabase.getInstance().getReference().child("UserlevelPoints");
        UsergroceryPointsdbref = FirebaseDatabase.getInstance().getReference().child("UsergroceryPoints");
        sharedPreferences = getSharedPreferences(Validate.LOGGED_IN_STATUS_DB, MODE_PRIVATE);
        userid = sharedPreferences.getString(Validate.LOGGED_USERID, "");
        current_date = new SimpleDateFormat("MMM dd, yy", Locale.getDefault()).format(new Date());

        if (getIntent() != null) {
            withdraw_amount = getIntent().getStringExtra("withdraw_amount");
            withdraw_type = getIntent().getStringExtra("withdraw_type");
            level = getIntent().getStringExtra("level");
        }

        // Reports the current points once and then on every change, overwriting userpoints only
        // when the node exists.
        groceryPointsListener = UsergroceryPointsdbref.child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    userpoints = dataSnapshot.child("points").getValue().toString();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });


        // Same pattern as the grocery listener, filling points_referral_bonus from this user's
        // referral bonus node.
        referralBonusListener = userreferralBonusdbref.child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    points_referral_bonus = snapshot.child("points").getValue().toString();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });


        view_withdrawcross_back_iv = findViewById(R.id.view_withdrawcross_back_iv);
        view_withdrawcross_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        withdraw_enter_amount_et = findViewById(R.id.withdraw_enter_amount_et);
        enter_amount_details_layout = findViewById(R.id.enter_amount_details_layout);
        view_withdraw_details_layout = findViewById(R.id.view_withdraw_details_layout);
        total_amount_tv = findViewById(R.id.total_amount_tv);
        tds_tv = findViewById(R.id.tds_tv);
        service_charge_tv = findViewById(R.id.service_charge_tv);
        wallet_topup_tv = findViewById(R.id.wallet_topup_tv);
        final_amount_tv = findViewById(R.id.final_amount_tv);

        withdraw_done_btn = findViewById(R.id.withdraw_done_btn);
        withdraw_enter_amount_btn = findViewById(R.id.withdraw_enter_amount_btn);

        withdraw_done_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Off until the write fails, so repeated taps send one request.
                withdraw_done_btn.setEnabled(false);
                CreateWithdraw();
            }
        });

        withdraw_enter_amount_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String amount = withdraw_enter_amount_et.getText().toString();
                // The checks run in order, so an empty field never reaches parseInt, and the
                // minimum is tested before the balance.
                if (amount.isEmpty()) {
                    Toast.makeText(EnterAmountActivity.this, "Enter some amount", Toast.LENGTH_SHORT).show();
                } else if (Integer.parseInt(amount) < 1000) {
                    Toast.makeText(EnterAmountActivity.this, "Enter minimum 1000", Toast.LENGTH_SHORT).show();
                } else if (Integer.parseInt(amount) > Integer.parseInt(withdraw_amount)) {
                    Toast.makeText(EnterAmountActivity.this, "You don't have this amount", Toast.LENGTH_SHORT).show();
                } else {
                    // Hides the entry panel and shows the breakdown panel, which Done then reads.
                    enter_amount_details_layout.setVisibility(View.GONE);
                    view_withdraw_details_layout.setVisibility(View.VISIBLE);
                    helper.hideKeyboard(view, EnterAmountActivity.this);

                    total_amount_tv.setText(amount);
                    int am = Integer.parseInt(amount);

                    // 10% TDS, 5% service charge and 5% wallet top-up are deducted from the amount
                    double tds = (am / 100.00f) * 10;
                    // am / 100.00f is float division and "%.00f" rounds to a whole number. For
                    // 1234, tds is 123.4 and shows "123", while service charge and wallet top-up
                    // are each 61.7 and show "62".
                    tds_tv.setText(String.format("%.00f", tds));
                    double service_charge = (am / 100.00f) * 5;
                    service_charge_tv.setText(String.format("%.00f", service_charge));
                    double wallet_top = (am / 100.00f) * 5;
                    wallet_topup_tv.setText(String.format("%.00f", wallet_top));

                    // The final amount subtracts the rounded figures parsed back from the views,
                    // so the parts always add up to the total shown. For 1234 that gives 1234 -
                    // (123 + 62 + 62) = 987.
                    int final_am = am - (Integer.parseInt(tds_tv.getText().toString()) + Integer.parseInt(service_charge_tv.getText().toString()) + Integer.parseInt(wallet_topup_tv.getText().toString()));
                    final_amount_tv.setText("" + final_am);
                }
            }
        });

        getuserdata();


    }

    /**
     * Reads the figures from the breakdown views instead of recomputing them, so the stored
     * request matches what the user saw. total_amount_WOT is the raw entered amount.
     */
    public void CreateWithdraw() {

        // The millisecond time is both the PaymentReq child key and the record's id.
        String timestamp = "" + System.currentTimeMillis();

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("userid", userid);
        hashMap.put("username", name);
        hashMap.put("amount_withdraw", final_amount_tv.getText().toString());
        hashMap.put("total_amount_WOT", withdraw_enter_amount_et.getText().toString());
        hashMap.put("tds", tds_tv.getText().toString());
        hashMap.put("service_charge", service_charge_tv.getText().toString());
        hashMap.put("wallet_topup", wallet_topup_tv.getText().toString());
        hashMap.put("id", timestamp);
        hashMap.put("withdraw_type", withdraw_type);
        hashMap.put("level", level);
        // Every new request starts as "pending".
        hashMap.put("status", "pending");

        // On success the screen closes. On failure only the button is re-enabled, so the user can
        // tap Done again with the same breakdown.
        paymentReqdbref.child(timestamp).setValue(hashMap).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    Toast.makeText(EnterAmountActivity.this, "Payment Request send successfully", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    withdraw_done_btn.setEnabled(true);
                }
            }
        });


    }




    private void getuserdata() {
        // POSTs the stored user id as the "username" parameter. A "status" of "true" takes the
        // name from the first entry of the "grid" array; any other status shows the server's
        // message in a snackbar.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/infoapi.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("true")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("grid");
                        // Only the first grid entry is read.
                        JSONObject jobj = jsonArray.getJSONObject(0);
                        name = jobj.getString("name");

                    } else {
                        String message = jsonObject.getString("message");
                        helper.showSnakeBar(EnterAmountActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures show a generic alert, and name stays unchanged.
                helper.makeAlert(  EnterAmountActivity.this, "", getResources().getString(R.string.something_went_wrong));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", userid);
                return params;
            }
        };
        // The request runs on the queue that MySingleton.getInstance returns, and its response
        // arrives later on the main thread.
        MySingleton.getInstance(EnterAmountActivity.this).addToRequestQueue(stringRequest);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both listeners are removed from the same user paths they were added to, ending updates
        // to userpoints and points_referral_bonus.
        UsergroceryPointsdbref.child(userid).removeEventListener(groceryPointsListener);
        userreferralBonusdbref.child(userid).removeEventListener(referralBonusListener);
    }



}
