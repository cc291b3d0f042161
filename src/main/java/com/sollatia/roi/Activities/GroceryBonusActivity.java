/*
 * Shows a user's grocery bonus schedule and their grocery records. onCreate reads the logged-in
 * user id from shared preferences. It listens on the settings node for one monthly amount, which
 * it shows in all ten rows, and posts the id to a remote endpoint whose reply gives the join date.
 * Ten chained methods each add one month to that date, write it into their row and listen for a
 * grocerytransactions record for that date and user, marking the row awarded when one exists. A
 * separate listener on AdminGroUserRecord/<userid> fills the recycler list; it is attached in
 * onStart and removed in onStop, while the settings and per-date listeners stay until onDestroy.
 */
package com.sollatia.roi.Activities;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sollatia.roi.Adapters.UserBillAdapter;
import com.sollatia.roi.Helper.MySingleton;
import com.sollatia.roi.Helper.Validate;
import com.sollatia.roi.Helper.helper;
import com.sollatia.roi.Models.UserBillModel;
import com.sollatia.roi.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds ten fixed rows of date, amount and status views, where row n shows the join date plus n
 * months.
 */
public class GroceryBonusActivity extends AppCompatActivity {
    SharedPreferences sharedPreferences;
    /**
     * Logged-in user id from shared preferences; it is the Firebase child key under each node and
     * the username parameter of the POST request, so every lookup here depends on it.
     */
    String userid;
    ImageView grocery_bonuses_back_iv;
    TextView bonus_date_1,bonus_amount_1,bonus_status_1;
    TextView bonus_date_2,bonus_amount_2,bonus_status_2;
    TextView bonus_date_3,bonus_amount_3,bonus_status_3;
    TextView bonus_date_4,bonus_amount_4,bonus_status_4;
    TextView bonus_date_5,bonus_amount_5,bonus_status_5;
    TextView bonus_date_6,bonus_amount_6,bonus_status_6;
    TextView bonus_date_7,bonus_amount_7,bonus_status_7;
    TextView bonus_date_8,bonus_amount_8,bonus_status_8;
    TextView bonus_date_9,bonus_amount_9,bonus_status_9;
    TextView bonus_date_10,bonus_amount_10,bonus_status_10;
    /**
     * Created once in onCreate: grocerytransactions is read per date and user, AdminGroUserRecord
     * per user, and setting as one node.
     */
    DatabaseReference grocerytransactionsdbref,adminGroUserRecorddbref,settingsdbref;
    /**
     * Last amount read from the settings node; each change rewrites all ten amount views with it.
     */
    String monthly_referral_bonus;
    RecyclerView toup_rv;
    TextView notopup_tv;
    UserBillAdapter userbillAdapter;
    /**
     * Backing list shared with userbillAdapter; it is changed in place and the adapter notified,
     * so it must not be swapped for a new list after the adapter is built.
     */
    List<UserBillModel> list;
    ProgressDialog progressDialog;
    TextView grocery_bonuses_uid_tv;
    TextView grocery_bonuses_jdate_tv;
    /**
     * Kept so the exact instances can be detached later, since Firebase removal needs the same
     * listener object that was added.
     */
    ValueEventListener settingsListener, transactionsListener;
    /**
     * Maps each formatted date string, the key used under grocerytransactions, to its listener so
     * onDestroy can rebuild each path and detach it.
     */
    Map<String, ValueEventListener> dateListeners = new HashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grocery_bonus);
        settingsdbref = FirebaseDatabase.getInstance().getReference().child("setting");
        grocerytransactionsdbref = FirebaseDatabase.getInstance().getReference().child("grocerytransactions");
        adminGroUserRecorddbref = FirebaseDatabase.getInstance().getReference().child("AdminGroUserRecord");
        sharedPreferences = getSharedPreferences(Validate.LOGGED_IN_STATUS_DB, MODE_PRIVATE);
        userid = sharedPreferences.getString(Validate.LOGGED_USERID,"");

        grocery_bonuses_uid_tv = findViewById(R.id.grocery_bonuses_uid_tv);
        grocery_bonuses_jdate_tv = findViewById(R.id.grocery_bonuses_jdate_tv);

        grocery_bonuses_back_iv = findViewById(R.id.grocery_bonuses_back_iv);
        // The back arrow just closes the activity.
        grocery_bonuses_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bonus_date_1 = findViewById(R.id.bonus_date_1);
        bonus_amount_1 = findViewById(R.id.bonus_amount_1);
        bonus_status_1 = findViewById(R.id.bonus_status_1);

        bonus_date_2 = findViewById(R.id.bonus_date_2);
        bonus_amount_2 = findViewById(R.id.bonus_amount_2);
        bonus_status_2 = findViewById(R.id.bonus_status_2);

        bonus_date_3 = findViewById(R.id.bonus_date_3);
        bonus_amount_3 = findViewById(R.id.bonus_amount_3);
        bonus_status_3 = findViewById(R.id.bonus_status_3);

        bonus_date_4 = findViewById(R.id.bonus_date_4);
        bonus_amount_4 = findViewById(R.id.bonus_amount_4);
        bonus_status_4 = findViewById(R.id.bonus_status_4);

        bonus_date_5 = findViewById(R.id.bonus_date_5);
        bonus_amount_5 = findViewById(R.id.bonus_amount_5);
        bonus_status_5 = findViewById(R.id.bonus_status_5);

        bonus_date_6 = findViewById(R.id.bonus_date_6);
        bonus_amount_6 = findViewById(R.id.bonus_amount_6);
        bonus_status_6 = findViewById(R.id.bonus_status_6);

        bonus_date_7 = findViewById(R.id.bonus_date_7);
        bonus_amount_7 = findViewById(R.id.bonus_amount_7);
        bonus_status_7 = findViewById(R.id.bonus_status_7);

        bonus_date_8 = findViewById(R.id.bonus_date_8);
        bonus_amount_8 = findViewById(R.id.bonus_amount_8);
        bonus_status_8 = findViewById(R.id.bonus_status_8);

        bonus_date_9 = findViewById(R.id.bonus_date_9);
        bonus_amount_9 = findViewById(R.id.bonus_amount_9);
        bonus_status_9 = findViewById(R.id.bonus_status_9);

        bonus_date_10 = findViewById(R.id.bonus_date_10);
        bonus_amount_10 = findViewById(R.id.bonus_amount_10);
        bonus_status_10 = findViewById(R.id.bonus_status_10);
        // Registered once here and removed only in onDestroy, so it keeps updating the amounts
        // while the activity is stopped.
        settingsListener = settingsdbref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The value is read through toString, so a number or string stored in the database
                // is shown as its text; all ten rows get the same amount.
                monthly_referral_bonus = snapshot.child("monthly_referral_bonus").getValue().toString();
                bonus_amount_1.setText(monthly_referral_bonus);
                bonus_amount_2.setText(monthly_referral_bonus);
                bonus_amount_3.setText(monthly_referral_bonus);
                bonus_amount_4.setText(monthly_referral_bonus);
                bonus_amount_5.setText(monthly_referral_bonus);
                bonus_amount_6.setText(monthly_referral_bonus);
                bonus_amount_7.setText(monthly_referral_bonus);
                bonus_amount_8.setText(monthly_referral_bonus);
                bonus_amount_9.setText(monthly_referral_bonus);
                bonus_amount_10.setText(monthly_referral_bonus);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        // Starts the network request behind a progress dialog; the month chain begins only in its
        // success callback, so dates and statuses appear after onCreate has returned.
        getuserdata();

        toup_rv = findViewById(R.id.toup_rv);
        notopup_tv = findViewById(R.id.notopup_tv);

        // Built in onCreate before onStart calls gettransactions, whose callbacks fill this list;
        // that lifecycle order ensures the list and adapter exist when the first snapshot arrives.
        list = new ArrayList<>();
        userbillAdapter=new UserBillAdapter(list,this);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(GroceryBonusActivity.this);

        // Reverse layout with stack from end puts the last list element at the top; Firebase
        // returns children in key order, so the last key is shown first.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);

        toup_rv.setLayoutManager(linearLayoutManager);
        toup_rv.setAdapter(userbillAdapter);
    }

    /**
     * Listens on AdminGroUserRecord/<userid>. Each callback rebuilds the list from scratch, so
     * repeated snapshots replace rows instead of appending. Called from every onStart(); onStop()
     * removes the listener again.
     */
    public void gettransactions(){
        // Each onStart creates a fresh listener and overwrites this field, so onStop has to remove
        // the current one before the next onStart, or it could no longer be detached.
        transactionsListener = adminGroUserRecorddbref.child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){
                    list.clear();
                    for(DataSnapshot ds:dataSnapshot.getChildren()){
                        // Each child node is mapped onto UserBillModel by field name through
                        // Firebase's bean mapping.
                        UserBillModel userBillModel = ds.getValue(UserBillModel.class);
                        list.add(userBillModel);
                        userbillAdapter.notifyDataSetChanged();
                    }
                    // A node that exists as a plain value with no children leaves the list empty,
                    // so the empty message is shown here too.
                    if(list.size()==0){
                        notopup_tv.setVisibility(View.VISIBLE);
                    }else{
                        notopup_tv.setVisibility(View.GONE);
                    }
                }else{
                    // No node at AdminGroUserRecord/<userid> means the user has no records; only
                    // the message visibility changes here.
                    notopup_tv.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        gettransactions();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Uses the same path and listener object as gettransactions; records are not refreshed
        // while the screen is hidden, and the next onStart reloads them.
        adminGroUserRecorddbref.child(userid).removeEventListener(transactionsListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The settings and per-date listeners outlive onStop and are detached only here.
        settingsdbref.removeEventListener(settingsListener);
        for (Map.Entry<String, ValueEventListener> date : dateListeners.entrySet()) {
            // Rebuilds each grocerytransactions/<date>/<userid> path from the map key, which
            // relies on userid being the same as when the listener was added.
            grocerytransactionsdbref.child(date.getKey()).child(userid).removeEventListener(date.getValue());
        }
    }

    /**
     * First link of a ten-step chain started from the getuserdata response: each step adds one
     * month to the date it receives, shows it in its row, listens for a record for that date and
     * user, then hands its new date to the next step.
     */
    public void getFutureDate(Date date) {
        Calendar cal = Calendar.getInstance();
        // Calendar.add clamps the day to the target month's length, so day 31 plus one month into
        // a 30-day month gives day 30, and because each step starts from the previous result,
        // later rows keep day 30.
        cal.setTime(date);
        // add one month
        cal.add(Calendar.MONTH, 1);
        // convert calendar to date
        Date currentDatePlusOne = cal.getTime();
        // String.valueOf on a Date gives Date.toString text (weekday, month, day, time, zone,
        // year); convertdateFormat4 turns it into the text shown in the row and used as the
        // grocerytransactions key, so it must match how those nodes are named for the row to be
        // marked.
        String fdate =  helper.convertdateFormat4(String.valueOf(currentDatePlusOne));
        bonus_date_1.setText(fdate);
        // Stored under the formatted date so onDestroy can detach it; the listener stays live, so
        // a record added later marks the row while the screen is open.
        dateListeners.put(fdate, grocerytransactionsdbref.child(fdate).child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Only the record's existence is checked, not its content; when it is absent the
                // status view is left as it was.
                if(snapshot.exists()){
                    bonus_status_1.setText(GroceryBonusActivity.this.getResources().getString(R.string.awarded));
                    bonus_status_1.setTextColor(GroceryBonusActivity.this.getResources().getColor(R.color.parotgreen));
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        }));
        // Passes the newly computed date, not the join date, so each row is one month after the
        // previous one.
        getFutureDate2(currentDatePlusOne);
    }
    /**
     * Step two: row 2, the join date plus two months.
     */
    public void getFutureDate2(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // add one month
        cal.add(Calendar.MONTH, 1);
        // convert calendar to date
        Date currentDatePlusOne = cal.getTime();
        String fdate =  helper.convertdateFormat4(String.valueOf(currentDatePlusOne));
        bonus_date_2.setText(fdate);
        dateListeners.put(fdate, grocerytransactionsdbref.child(fdate).child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if(snapshot.exists()){
                    bonus_status_2.setText(GroceryBonusActivity.this.getResources().getString(R.string.awarded));
                    bonus_status_2.setTextColor(GroceryBonusActivity.this.getResources().getColor(R.color.parotgreen));
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        }));
        getFutureDate3(currentDatePlusOne);
    }
    /**
     * Step three: row 3, the join date plus three months.
     */
    public void getFutureDate3(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // add one month
        cal.add(Calendar.MONTH, 1);
        // convert calendar to date
        Date currentDatePlusOne = cal.getTime();
        String fdate =  helper.convertdateFormat4(String.valueOf(currentDatePlusOne));
        bonus_date_3.setText(fdate);
        dateListeners.put(fdate, grocerytransactionsdbref.child(fdate).child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if(snapshot.exists()){
                    bonus_status_3.setText(GroceryBonusActivity.this.getResources().getString(R.string.awarded));
                    bonus_status_3.setTextColor(GroceryBonusActivity.this.getResources().getColor(R.color.parotgreen));
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        }));
        getFutureDate4(currentDatePlusOne);

    }
    /**
     * Step four: row 4, the join date plus four months.
     */
    public void getFutureDate4(Date date) {

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // add one month
        cal.add(Calendar.MONTH, 1);
        // convert calendar to date
        Date currentDatePlusOne = cal.getTime();
        String fdate =  helper.convertdateFormat4(String.valueOf(currentDatePlusOne));
        bonus_date_4.setText(fdate);

        dateListeners.put(fdate, grocerytransactionsdbref.child(fdate).child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if(snapshot.exists()){
                    bonus_status_4.setText(GroceryBonusActivity.this.getResources().getString(R.string.awarded));
                    bonus_status_4.setTextColor(GroceryBonusActivity.this.getResources().getColor(R.color.parotgreen));
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        }));
        getFutureDate5(currentDatePlusOne);

    }
    /**
     * Step five: row 5, the join date plus five months.
     */
    public void getFutureDate5(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // add one month
        cal.add(Calendar.MONTH, 1);
        // convert calendar to date
        Date currentDatePlusOne = cal.getTime();
        String fdate =  helper.convertdateFormat4(String.valueOf(currentDatePlusOne));
        bonus_date_5.setText(fdate);

        dateListeners.put(fdate, grocerytransactionsdbref.child(fdate).child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if(snapshot.exists()){
                    bonus_status_5.setText(GroceryBonusActivity.this.getResources().getString(R.string.awarded));
                    bonus_status_5.setTextColor(GroceryBonusActivity.this.getResources().getColor(R.color.parotgreen));
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        }));
        getFutureDate6(currentDatePlusOne);
    }
    /**
     * Step six: row 6, the join date plus six months.
     */
    public void getFutureDate6(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // add one month
        cal.add(Calendar.MONTH, 1);
        // convert calendar to date
        Date currentDatePlusOne = cal.getTime();
        String fdate =  helper.convertdateFormat4(String.valueOf(currentDatePlusOne));
        bonus_date_6.setText(fdate);

        dateListeners.put(fdate, grocerytransactionsdbref.child(fdate).child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if(snapshot.exists()){
                    bonus_status_6.setText(GroceryBonusActivity.this.getResources().getString(R.string.awarded));
                    bonus_status_6.setTextColor(GroceryBonusActivity.this.getResources().getColor(R.color.parotgreen));
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        }));
        getFutureDate7(currentDatePlusOne);

    }
    /**
     * Step seven: row 7, the join date plus seven months.
     */
    public void getFutureDate7(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // add one month
        cal.add(Calendar.MONTH, 1);
        // convert calendar to date
        Date currentDatePlusOne = cal.getTime();
        String fdate =  helper.convertdateFormat4(String.valueOf(currentDatePlusOne));
        bonus_date_7.setText(fdate);

        dateListeners.put(fdate, grocerytransactionsdbref.child(fdate).child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if(snapshot.exists()){
                    bonus_status_7.setText(GroceryBonusActivity.this.getResources().getString(R.string.awarded));
                    bonus_status_7.setTextColor(GroceryBonusActivity.this.getResources().getColor(R.color.parotgreen));
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        }));
        getFutureDate8(currentDatePlusOne);

    }
    /**
     * Step eight: row 8, the join date plus eight months.
     */
    public void getFutureDate8(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // add one month
        cal.add(Calendar.MONTH, 1);
        // convert calendar to date
        Date currentDatePlusOne = cal.getTime();
        String fdate =  helper.convertdateFormat4(String.valueOf(currentDatePlusOne));
        bonus_date_8.setText(fdate);

        dateListeners.put(fdate, grocerytransactionsdbref.child(fdate).child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if(snapshot.exists()){
                    bonus_status_8.setText(GroceryBonusActivity.this.getResources().getString(R.string.awarded));
                    bonus_status_8.setTextColor(GroceryBonusActivity.this.getResources().getColor(R.color.parotgreen));
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        }));
        getFutureDate9(currentDatePlusOne);
    }
    /**
     * Step nine: row 9, the join date plus nine months.
     */
    public void getFutureDate9(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // add one month
        cal.add(Calendar.MONTH, 1);
        // convert calendar to date
        Date currentDatePlusOne = cal.getTime();
        String fdate =  helper.convertdateFormat4(String.valueOf(currentDatePlusOne));
        bonus_date_9.setText(fdate);

        dateListeners.put(fdate, grocerytransactionsdbref.child(fdate).child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if(snapshot.exists()){
                    bonus_status_9.setText(GroceryBonusActivity.this.getResources().getString(R.string.awarded));
                    bonus_status_9.setTextColor(GroceryBonusActivity.this.getResources().getColor(R.color.parotgreen));
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        }));

        getFutureDate10(currentDatePlusOne);

    }
    /**
     * Last step: row 10, the join date plus ten months; it calls nothing further, so the chain
     * fills ten rows per successful response.
     */
    public void getFutureDate10(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // add one month
        cal.add(Calendar.MONTH, 1);
        // convert calendar to date
        Date currentDatePlusOne = cal.getTime();
        String fdate =  helper.convertdateFormat4(String.valueOf(currentDatePlusOne));
        dateListeners.put(fdate, grocerytransactionsdbref.child(fdate).child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if(snapshot.exists()){
                    bonus_status_10.setText(GroceryBonusActivity.this.getResources().getString(R.string.awarded));
                    bonus_status_10.setTextColor(GroceryBonusActivity.this.getResources().getColor(R.color.parotgreen));
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        }));

        // Set after registering the listener, unlike the other rows; this has no effect on what is
        // shown, since the date and status are separate views.
        bonus_date_10.setText(fdate);
    }


    /**
     * Posts the user id through the shared Volley queue and shows an indeterminate,
     * non-cancellable progress dialog until a response or error arrives.
     */
    private void getuserdata() {
        progressDialog = ProgressDialog.show(GroceryBonusActivity.this, "", "Please wait...", true);
        //Retriving the data
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://bonus-service.example/infoapi.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed first so the dialog closes on every response, including one
                        // that fails JSON parsing below.
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            // JSONObject.getString turns a JSON boolean true into the text "true",
                            // so both the string and boolean forms pass; any other status shows
                            // the server's message field instead.
                            if(status.equals("true")){
                                JSONArray grid = jsonObject.getJSONArray("grid");
                                // Only the first grid element is read; an empty array makes
                                // getJSONObject throw JSONException, which the catch below prints,
                                // and no dates are filled in.
                                JSONObject userInfo = grid.getJSONObject(0);
                                String username = userInfo.getString("username");
                                String name = userInfo.getString("name");
                                String email = userInfo.getString("email");
                                String introducer = userInfo.getString("introducer");
                                String sponsor = userInfo.getString("sponsor");
                                String phone = userInfo.getString("phone");
                                String level = userInfo.getString("level");
                                String date = userInfo.getString("date");
                                // The join date is shown through convertdateFormat2 in the same
                                // form that is parsed on the next lines.
                                grocery_bonuses_jdate_tv.setText(helper.convertdateFormat2(date));
                                grocery_bonuses_uid_tv.setText(username);
                                // The deprecated Date(String) constructor parses
                                // convertdateFormat2's output, so that output has to be a form
                                // Date.parse accepts for the month chain to start.
                                getFutureDate(new Date(helper.convertdateFormat2(date)));
                            }else{
                                String msg = jsonObject.getString("message");
                                helper.showSnakeBar(GroceryBonusActivity.this,msg);
                            }

                        } catch (JSONException e) {
                            // JSON error
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // Any Volley failure, such as no network, a timeout or an HTTP error
                        // status, shows the same generic alert; the response body is not examined.
                        helper.makeAlert(GroceryBonusActivity.this,"",GroceryBonusActivity.this.getResources().getString(R.string.something_went_wrong));
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The only form field sent is username, set to the stored user id.
                Map<String, String> params = new HashMap<>();
                params.put("username",userid);
                return params;
            }
        };

        // MySingleton supplies the shared request queue; Volley delivers the callbacks on the main
        // thread, which is why they update views directly.
        MySingleton.getInstance(GroceryBonusActivity.this).addToRequestQueue(stringRequest);
    }


}
