/*
 * Shows the user's wallet: grocery points balance, remaining pins, referral bonus, payment request
 * transactions and a FAQ list, each fed by a live Firebase listener. The referral bonus is kept in
 * step with a level-1 referral count fetched by a Volley POST. Each settings load triggers that
 * fetch, and every referral beyond the stored total_referral is credited at per_referral_bonus
 * points. The flags bonus_loaded and count_waiting order the HTTP answer after the bonus record,
 * so the credit is always computed against loaded values. The transaction and FAQ listeners are
 * attached in onStart and removed in onStop; the other four are attached in onCreate and removed
 * in onDestroy.
 */
package com.sollatia.roi.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sollatia.roi.Adapters.FaqAdapter;
import com.sollatia.roi.Adapters.UserWithdrawAdapter;
import com.sollatia.roi.Helper.MySingleton;
import com.sollatia.roi.Helper.Validate;
import com.sollatia.roi.Helper.helper;
import com.sollatia.roi.Models.FaqModel;
import com.sollatia.roi.Models.UserBillModel;
import com.sollatia.roi.R;
import com.sollatia.roi.databinding.ActivityWalletBinding;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletActivity extends AppCompatActivity {
    ActivityWalletBinding walletBinding;
    /**
     * per_referral_bonus starts at "0" so the bonus arithmetic can parse it even before settings
     * arrive.
     */
    String userid,wallet_bal = "0", per_referral_bonus = "0";
    int total_bonus_earn = 0;
    /**
     * Stays "0" until the count request answers; creating the bonus record uses it as it stands at
     * that moment.
     */
    String level_count= "0";
    DatabaseReference faqdbref,groceryPointsdbref,userreferralBonusdbref,settingsdbref;
    ArrayList<FaqModel> parentList;
    FaqAdapter expandAdapter;
    List<UserBillModel> list;
    UserWithdrawAdapter userbillAdapter;
    DatabaseReference reqtransactionsdbref,pinPointsdbref;
    ProgressDialog progressDialog;
    SharedPreferences sharedPreferences;
    /**
     * points_referral_bonus and total_referral mirror the loaded bonus record and are the base for
     * each later credit.
     */
    String points_referral_bonus = "0", total_referral = "0", monthly_referral_bonus,referral_bonus;
    String userpins = "";
    /**
     * Each listener is kept so it can later be removed through the same reference it was added
     * with.
     */
    ValueEventListener groceryPointsListener, settingsListener, pinPointsListener, referralBonusListener, transactionsListener, faqListener;
    // The referral count is credited only on the bonus record as loaded: an answer that comes
    // first waits for the record and is asked for again.
    boolean bonus_loaded = false, count_waiting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        walletBinding = DataBindingUtil.setContentView(this, R.layout.activity_wallet);
        sharedPreferences = getSharedPreferences(Validate.LOGGED_IN_STATUS_DB, MODE_PRIVATE);
        userid = sharedPreferences.getString(Validate.LOGGED_USERID, "");
        faqdbref = FirebaseDatabase.getInstance().getReference().child("FAQ");
        settingsdbref = FirebaseDatabase.getInstance().getReference().child("setting");
        groceryPointsdbref = FirebaseDatabase.getInstance().getReference().child("UsergroceryPoints");
        userreferralBonusdbref = FirebaseDatabase.getInstance().getReference().child("userreferralBonus");
        reqtransactionsdbref = FirebaseDatabase.getInstance().getReference().child("PaymentReqtransactions");
        pinPointsdbref = FirebaseDatabase.getInstance().getReference().child("PinPoints");
        // Creates the FAQ adapter and its backing list, which getallfaq fills once onStart runs.
        initializeUI();
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        walletBinding.walletAdsview.loadAd(adRequest);
        walletBinding.walletback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Both methods remove their previous listener before adding a new one, so repeated taps do
        // not pile up listeners.
        walletBinding.walletRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gettransactions();
                getallfaq();
            }
        });
        walletBinding.transferNowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WalletActivity.this, WithdrawActivity.class));
            }
        });
        groceryPointsListener = groceryPointsdbref.child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    wallet_bal = snapshot.child("points").getValue().toString();
                    // "#,###" groups thousands and drops the fraction with half-even rounding, so
                    // "12345.6" shows as "12,346".
                    DecimalFormat wallet_balformatter = new DecimalFormat("#,###");
                    String wallet_balance = wallet_balformatter.format(Double.parseDouble(wallet_bal));
                    walletBinding.totalWalletBalTv.setText(wallet_balance);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        // Each change to the settings node reruns the count request, so the bonus credit is
        // checked again with the new per_referral_bonus.
        settingsListener = settingsdbref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                monthly_referral_bonus = snapshot.child("monthly_referral_bonus").getValue().toString();
                referral_bonus = snapshot.child("referral_bonus").getValue().toString();
                per_referral_bonus = snapshot.child("per_referral_bonus").getValue().toString();

                getallLevel1Data();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        pinPointsListener = pinPointsdbref.child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    userpins = snapshot.child("pins").getValue().toString();
                    walletBinding.remainingPinsTv.setText(userpins);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        referralBonusListener = userreferralBonusdbref.child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    points_referral_bonus = snapshot.child("points").getValue().toString();
                    total_referral = snapshot.child("total_referral").getValue().toString();
                    DecimalFormat formatter = new DecimalFormat("#,###");
                    String bonus_earn = formatter.format(Double.parseDouble("" + points_referral_bonus));
                    walletBinding.referralBonusTv.setText(bonus_earn);
                    walletBinding.numMyReferralsTv.setText(total_referral + " referral Bonus");
                    // The record is now known; if the count answered first it was told to wait, so
                    // the request is sent again to credit against these values.
                    bonus_loaded = true;
                    if (count_waiting) {
                        count_waiting = false;
                        getallLevel1Data();
                    }
                } else {
                    // No bonus record yet: create one from the current level-1 referral count
                    total_bonus_earn = 0;
                    // Example: per_referral_bonus "50" and level_count "3" write points "150" and
                    // total_referral "3"; before settings and the count arrive, the "0" defaults
                    // write 0 points. The write fires this listener again with an existing record.
                    total_bonus_earn = Integer.parseInt(per_referral_bonus) * Integer.parseInt(level_count);
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("points", "" + total_bonus_earn);
                    hashMap.put("total_referral", "" + level_count);
                    userreferralBonusdbref.child(userid).updateChildren(hashMap);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        list = new ArrayList<>();
        userbillAdapter = new UserWithdrawAdapter(list, WalletActivity.this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Reverse layout with stack-from-end puts the last entry of the list at the top.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        walletBinding.transactionsRecyclerView.setLayoutManager(linearLayoutManager);
        walletBinding.transactionsRecyclerView.setAdapter(userbillAdapter);
    }

    /**
     * POSTs the user id with level "1"; on status "true" the response's count becomes level_count,
     * and any growth over total_referral is credited to the bonus record.
     */
    private void getallLevel1Data() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/gridapi.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("API_gridapi : " + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getString("status").equals("true")) {
                                level_count = object.getString("count");
                                // The bonus record has not loaded yet, so the credit is deferred;
                                // the bonus listener resends this request once it has the record.
                                if (!bonus_loaded) {
                                    count_waiting = true;
                                    return;
                                }
                                // Credit the bonus only for referrals not yet counted
                                int total_remain_count = Integer.parseInt(level_count) - Integer.parseInt(total_referral);
                                // A zero difference means every referral is already credited, so
                                // nothing is written.
                                if (total_remain_count != 0) {
                                    total_bonus_earn = 0;
                                    total_bonus_earn = Integer.parseInt(per_referral_bonus) * total_remain_count;
                                    int total = Integer.parseInt(points_referral_bonus) + total_bonus_earn;
                                    HashMap<String, Object> hashMap = new HashMap<>();
                                    hashMap.put("points", "" + total);
                                    hashMap.put("total_referral", "" + level_count);
                                    userreferralBonusdbref.child(userid).updateChildren(hashMap);
                                }
                            } else {
                                // Any status other than "true" shows the server's message instead.
                                String message = object.getString("message");
                                helper.showSnakeBar(WalletActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // progressDialog is assigned only in gettransactions, which onStart runs
                        // before this answer can arrive.
                        progressDialog.dismiss();
                        helper.makeAlert(WalletActivity.this, "", WalletActivity.this.getResources().getString(R.string.something_went_wrong));

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("username", userid);
                params.put("level", "1");
                return params;
            }
        };
        MySingleton.getInstance(WalletActivity.this).addToRequestQueue(stringRequest);
    }

    private void initializeUI() {
        parentList = new ArrayList<>();
        expandAdapter = new FaqAdapter(getApplicationContext(), parentList);
        walletBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        walletBinding.recyclerView.setAdapter(expandAdapter);
    }

    /**
     * Shows a progress dialog and replaces any earlier transactions listener, then refills the
     * list from every child under the user's node each time the node changes.
     */
    public void gettransactions() {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...", true);
        if (transactionsListener != null) {
            reqtransactionsdbref.child(userid).removeEventListener(transactionsListener);
        }
        transactionsListener = reqtransactionsdbref.child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    // The dialog is dismissed on every outcome: data, no data or cancellation.
                    progressDialog.dismiss();
                    // Each snapshot holds the full set of transactions, so the list is cleared
                    // before it is rebuilt to avoid duplicates.
                    list.clear();
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        UserBillModel model = ds.getValue(UserBillModel.class);
                        list.add(model);
                        userbillAdapter.notifyDataSetChanged();
                    }
                } else {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attaches the transaction and FAQ listeners on each start; onStop removes them.
        gettransactions();
        getallfaq();
    }

    /**
     * Replaces any earlier FAQ listener and rebuilds parentList from all children of the FAQ node
     * on each change.
     */
    public void getallfaq() {
        if (faqListener != null) {
            faqdbref.removeEventListener(faqListener);
        }
        faqListener = faqdbref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    // Clearing first keeps entries from being duplicated when the whole node is
                    // delivered again.
                    parentList.clear();
                    expandAdapter.notifyDataSetChanged();
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        FaqModel model = ds.getValue(FaqModel.class);
                        parentList.add(model);
                        expandAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // These are the references that onStart attached, so the same listeners are removed.
        reqtransactionsdbref.child(userid).removeEventListener(transactionsListener);
        faqdbref.removeEventListener(faqListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the four listeners that onCreate attached, each from the same path it was added
        // on.
        groceryPointsdbref.child(userid).removeEventListener(groceryPointsListener);
        settingsdbref.removeEventListener(settingsListener);
        pinPointsdbref.child(userid).removeEventListener(pinPointsListener);
        userreferralBonusdbref.child(userid).removeEventListener(referralBonusListener);
    }
}
