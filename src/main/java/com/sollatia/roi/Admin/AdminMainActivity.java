/*
 * Admin dashboard that shows three live counts and sends each tile to its admin screen. onStart
 * attaches two Realtime Database listeners: one counts usersinfo entries that are unpaid with cash
 * payment, and the other counts PaymentReq entries still pending. It also sends one HTTP POST
 * through the shared Volley queue to count members other than the admin. onStop detaches both
 * listeners, so each visible period holds one of each. Logging out blanks the stored login keys
 * and restarts the task at the OTP login screen.
 */
package com.sollatia.roi.Admin;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sollatia.roi.Activities.CommingSoonActivity;
import com.sollatia.roi.Activities.LevelBonusActivity;
import com.sollatia.roi.Activities.LoginOtpActivity;
import com.sollatia.roi.Admin.Activities.AllMembersActivity;
import com.sollatia.roi.Admin.Activities.AllRequestsActivity;
import com.sollatia.roi.Admin.Activities.AllSpinlRequestsActivity;
import com.sollatia.roi.Admin.Activities.AllUsersRequestActivity;
import com.sollatia.roi.Admin.Activities.GroceryBonusTransactionActivity;
import com.sollatia.roi.Admin.Activities.LevelViewActivity;
import com.sollatia.roi.Admin.Activities.PaymentRequestsActivity;
import com.sollatia.roi.Admin.Activities.SettingsActivity;
import com.sollatia.roi.Admin.Model.PaymentReqModel;
import com.sollatia.roi.Admin.Model.SponsorModel;
import com.sollatia.roi.Helper.Constants;
import com.sollatia.roi.Helper.MySingleton;
import com.sollatia.roi.Helper.Validate;
import com.sollatia.roi.Helper.helper;
import com.sollatia.roi.Models.UserModel;
import com.sollatia.roi.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminMainActivity extends AppCompatActivity {

    /**
     * Dashboard tiles; each tile's click handler only starts another activity, and the gift pin
     * and bonanza tiles share the same coming-soon screen.
     */
    LinearLayout allmembers_layout, user_requests_layout,pay_approve_requests_layout,ad_genealogy_layout,admin_level_bonus_layout,pending_withdraw_layout,
            settings_layout,admin_grceryb_layout,gift_pin_layout,bonanza_gift_layout,spin_bonus_layout;
    ImageView logout_admin_iv;
    TextView totalmember_tv,totalusers_req_tv,totallevel_tv,pay_req_count_tv;
    /**
     * The lists are reused across callbacks and cleared at the start of each one, so each count
     * reflects only the latest snapshot or response.
     */
    List<UserModel> list = new ArrayList<>();
    List<SponsorModel> sponsorModels = new ArrayList<>();
    List<PaymentReqModel> reqModelArrayList = new ArrayList<>();
    String userid;
    SharedPreferences sharedPreferences;
    DatabaseReference payment_requestdbref, usersinfodbref;
    /**
     * Handles returned by addValueEventListener, kept so onStop can detach the same listeners that
     * onStart attached.
     */
    ValueEventListener requestsListener, paymentRequestsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_main);

        payment_requestdbref = FirebaseDatabase.getInstance().getReference().child("PaymentReq");
        usersinfodbref =FirebaseDatabase.getInstance().getReference().child("usersinfo");
        sharedPreferences =getSharedPreferences(Validate.LOGGED_IN_STATUS_DB,MODE_PRIVATE);
        // Empty when no user id is stored.
        userid =sharedPreferences.getString(Validate.LOGGED_USERID,"");

        allmembers_layout = findViewById(R.id.allmembers_layout);
        user_requests_layout = findViewById(R.id.user_requests_layout);
        pay_approve_requests_layout =findViewById(R.id.pay_approve_requests_layout);
        ad_genealogy_layout = findViewById(R.id.ad_genealogy_layout);
        admin_level_bonus_layout = findViewById(R.id.admin_level_bonus_layout);
        pending_withdraw_layout = findViewById(R.id.pending_withdraw_layout);
        settings_layout =findViewById(R.id.settings_layout);
        admin_grceryb_layout = findViewById(R.id.admin_grceryb_layout);
        gift_pin_layout =findViewById(R.id.admin_gift_pin_layout);
        bonanza_gift_layout =findViewById(R.id.admin_bonanza_gift_layout);
        spin_bonus_layout = findViewById(R.id.spin_bonus_layout);
        logout_admin_iv = findViewById(R.id.logout_admin_iv);
        totalmember_tv = findViewById(R.id.totalmember_tv);
        totalusers_req_tv = findViewById(R.id.totalusers_req_tv);
        totallevel_tv = findViewById(R.id.totallevel_tv);
        pay_req_count_tv =findViewById(R.id.pay_req_count_tv);

        allmembers_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AdminMainActivity.this,AllMembersActivity.class));
            }
        });

        admin_level_bonus_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AdminMainActivity.this, LevelBonusActivity.class));
            }
        });

        pending_withdraw_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(AdminMainActivity.this,PaymentRequestsActivity.class));
            }
        });


        settings_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AdminMainActivity.this,SettingsActivity.class));
            }
        });

        admin_grceryb_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AdminMainActivity.this, GroceryBonusTransactionActivity.class));
            }
        });

        pay_approve_requests_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              startActivity(new Intent(AdminMainActivity.this, AllRequestsActivity.class));
            }
        });

        user_requests_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AdminMainActivity.this, AllUsersRequestActivity.class));
            }
        });

        ad_genealogy_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AdminMainActivity.this, LevelViewActivity.class));
            }
        });

        logout_admin_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });

        gift_pin_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(AdminMainActivity.this, CommingSoonActivity.class);
                startActivity(intent);
            }
        });

        bonanza_gift_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(AdminMainActivity.this, CommingSoonActivity.class);
                startActivity(intent);
            }
        });

        spin_bonus_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(AdminMainActivity.this, AllSpinlRequestsActivity.class);
                startActivity(intent);
            }
        });

    }


    /**
     * Counts usersinfo entries mapped to SponsorModel whose status is unpaid and whose payment is
     * cash, recomputing on every change to the node.
     */
    public void getrequestss() {

        requestsListener = usersinfodbref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {

                    sponsorModels.clear();

                    // A child that maps to null ends the callback with an AssertionError, and
                    // getStatus and getPayment are dereferenced, so every child needs both fields.
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        SponsorModel request = ds.getValue(SponsorModel.class);
                        if (request != null) {
                          if (request.getStatus().equals("unpaid") && request.getPayment().equals("cash")) {
                              sponsorModels.add(request);
                            }
                       }else {
                            throw new AssertionError();
                        }
                    }
                    // The label is written only when the node exists.
                    totalusers_req_tv.setText(""+sponsorModels.size());


                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {


            }
        });




    }




    /**
     * Same pattern for PaymentReq, keeping entries whose status is pending; here an absent node
     * sets the label to 0 explicitly.
     */
    public void getPayrequestss() {

        paymentRequestsListener = payment_requestdbref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {

                    reqModelArrayList.clear();

                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        PaymentReqModel request = ds.getValue(PaymentReqModel.class);
                        if (request != null) {
                            if (request.getStatus().equals("pending") ) {
                                reqModelArrayList.add(request);
                            }
                        }else {
                            throw new AssertionError();
                        }
                    }
                    pay_req_count_tv.setText(""+reqModelArrayList.size());


                }else {
                    pay_req_count_tv.setText("0");
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {


            }
        });
    }



    /**
     * Posts with no parameters to the member API and counts the grid entries whose username
     * differs from Constants.ADMIN_ID, so a grid of 10 entries that includes the admin shows 9.
     */
    private void getusers() {

        //sending request
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://members.example/infoallapi.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        list.clear();
                        try {
                            JSONObject jobj = new JSONObject(response);
                            // The status field is compared as the string "true"; any other value
                            // leaves the member count label unchanged.
                            String status = jobj.getString("status");

                            if (status.equals("true")) {

                                JSONArray jsonArray = jobj.getJSONArray("grid");

                                for (int p = 0; p <jsonArray.length(); p++) {
                                    // getString throws if any of these keys is missing from an
                                    // entry, which jumps to the catch before the label is set.
                                    JSONObject perObj = jsonArray.getJSONObject(p);


                                    String username = perObj.getString("username");
                                    String name = perObj.getString("name");
                                    String email = perObj.getString("email");
                                    String introducer = perObj.getString("introducer");
                                    String sponsor = perObj.getString("sponsor");
                                    String phone = perObj.getString("phone");
                                    String password = perObj.getString("password");
                                    // The response carries no id that is read here, so each model
                                    // gets an empty id.
                                    String id ="";

                                    if (!username.equals(Constants.ADMIN_ID)) {
                                        UserModel model = new UserModel(username, name, email, introducer, sponsor, phone, id, password);
                                        list.add(model);
                                    }

                                }

                                totalmember_tv.setText(""+list.size());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error shows a generic alert, and the count label keeps its
                // text.
                helper.makeAlert(AdminMainActivity.this, "", getResources().getString(R.string.something_went_wrong));
            }
        }) {
        };

        // Queued on the app-wide Volley singleton; Volley delivers the response on the main
        // thread, so the label can be set directly in onResponse.
        MySingleton.getInstance(this).addToRequestQueue(stringRequest);

    }


    @Override
    protected void onStart() {
        super.onStart();

        // Attached here and detached in onStop, so the counts refresh each time the screen becomes
        // visible again.
        getrequestss();
        getusers();

        getPayrequestss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // removeEventListener needs the same listener objects that onStart stored; onStop always
        // follows an onStart, so both handles are set.
        usersinfodbref.removeEventListener(requestsListener);
        payment_requestdbref.removeEventListener(paymentRequestsListener);
    }

    private void logout(){

        // The three keys are set to empty strings rather than removed.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Validate.LOGGED_IN_STATUS,"");
        editor.putString(Validate.LOGGED_AS_ADMIN,"");
        editor.putString(Validate.LOGGED_USERID,"");
        editor.apply();

        Intent intent =new Intent(AdminMainActivity.this, LoginOtpActivity.class);
        // CLEAR_TASK with NEW_TASK drops every activity in the task, so pressing back on the login
        // screen cannot return to this dashboard.
        intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();

    }
}
