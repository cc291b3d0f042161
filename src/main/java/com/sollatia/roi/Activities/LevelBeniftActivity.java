/*
 * Shows one level's bonus details for the logged-in user: the level's date, its award points and
 * count, and the list of that level's transactions. The user id comes from shared preferences, and
 * the level key, such as l4, comes from the intent's level extra read in onStart. Two Firebase
 * listeners feed the screen. One, on UserlevelPoints/<userid>, keeps the point and count fields
 * current; the other, on leveltransactions/<userid>, refills the adapter's list. A Volley POST
 * fetches the level dates, and the withdraw button forwards the chosen level and its points to
 * LevelWithdrawActivity.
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
import com.sollatia.roi.databinding.ActivityLevelBeniftBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LevelBeniftActivity extends AppCompatActivity {
    ActivityLevelBeniftBinding binding;
    DatabaseReference leveltransactionsdbref, userlevelPointsdbref;
    /**
     * Kept so that onStop and onDestroy can remove the same listeners that were registered.
     */
    ValueEventListener pointsListener, transactionsListener;
    ProgressDialog progressDialog;
    SharedPreferences sharedPreferences;
    String userid = "";
    /**
     * Per-level counts and points held as text. They start at "0" until the points listener fills
     * them and back both the award label and the withdraw extras.
     */
    String l8_count = "0";
    String l2_count = "0";
    String l3_count = "0";
    String l4_count = "0";
    String l5_count = "0";
    String l6_count = "0";
    String l7_count = "0";
    String l8_points = "0";
    String l2_points = "0";
    String l3_points = "0";
    String l4_points = "0";
    String l5_points = "0";
    String l6_points = "0";
    String l7_points = "0";
    /**
     * Level key from l2 to l8, set from the intent in onStart. It selects which fields each
     * callback and the withdraw button use, and it is null before onStart runs.
     */
    String level;
    List<UserBillModel> list;
    UserBillAdapter userbillAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_level_benift);
        leveltransactionsdbref = FirebaseDatabase.getInstance().getReference().child("leveltransactions");
        userlevelPointsdbref = FirebaseDatabase.getInstance().getReference().child("UserlevelPoints");
        sharedPreferences = getSharedPreferences(Validate.LOGGED_IN_STATUS_DB, MODE_PRIVATE);
        // Every database path and the API request are keyed by this id.
        userid = sharedPreferences.getString(Validate.LOGGED_USERID, "");

        list = new ArrayList<>();
        userbillAdapter = new UserBillAdapter(list, LevelBeniftActivity.this);
        LinearLayoutManager lnm = new LinearLayoutManager(LevelBeniftActivity.this);
        // Reverse layout places item 0 at the bottom, so later entries in the list appear above
        // earlier ones.
        lnm.setReverseLayout(true);
        lnm.setStackFromEnd(true);
        binding.allLevelbillsRv.setLayoutManager(lnm);
        binding.allLevelbillsRv.setAdapter(userbillAdapter);
        // Registered once in onCreate and removed only in onDestroy, so it keeps updating the
        // fields while the activity is stopped.
        pointsListener = userlevelPointsdbref.child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    // Only the l4 to l8 keys are read here, so l2_points, l2_count, l3_points and
                    // l3_count keep their initial "0".
                    l8_points = snapshot.child("l8_points").getValue().toString();
                    l4_points = snapshot.child("l4_points").getValue().toString();
                    l5_points = snapshot.child("l5_points").getValue().toString();
                    l6_points = snapshot.child("l6_points").getValue().toString();
                    l7_points = snapshot.child("l7_points").getValue().toString();
                    l8_count = snapshot.child("l8_count").getValue().toString();
                    l4_count = snapshot.child("l4_count").getValue().toString();
                    l5_count = snapshot.child("l5_count").getValue().toString();
                    l6_count = snapshot.child("l6_count").getValue().toString();
                    l7_count = snapshot.child("l7_count").getValue().toString();
                    // The award follows the points, whether the level's dates came before or not.
                    if (snapshot.child(level + "_points").exists()) {
                        binding.awardPointsIv.setText(snapshot.child(level + "_points").getValue() + "(" + snapshot.child(level + "_count").getValue() + ")");
                    }

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        binding.lbBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.withdrawLevelBonusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LevelBeniftActivity.this, LevelWithdrawActivity.class);
                // Each branch sends the matching level's points. For a key outside l2 to l8, no
                // extras are added but the withdraw screen still opens.
                if (level.equals("l8")) {
                    intent.putExtra("level_points", l8_points);
                    intent.putExtra("level", level);
                } else if (level.equals("l2")) {
                    intent.putExtra("level_points", l2_points);
                    intent.putExtra("level", level);
                } else if (level.equals("l3")) {
                    intent.putExtra("level_points", l3_points);
                    intent.putExtra("level", level);
                } else if (level.equals("l4")) {
                    intent.putExtra("level_points", l4_points);
                    intent.putExtra("level", level);
                } else if (level.equals("l5")) {
                    intent.putExtra("level_points", l5_points);
                    intent.putExtra("level", level);
                } else if (level.equals("l6")) {
                    intent.putExtra("level_points", l6_points);
                    intent.putExtra("level", level);
                } else if (level.equals("l7")) {
                    intent.putExtra("level_points", l7_points);
                    intent.putExtra("level", level);
                }
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The level and both loads run on every start. Returning to the screen refetches the dates
        // and attaches a fresh transactions listener, after onStop has detached the previous one.
        if (getIntent() != null) {
            level = getIntent().getStringExtra("level");
            getLeveldate(level);
            gettransactions(level);
        }

    }

    private void getLeveldate(String lvl) {
        // POSTs the user id as username and expects JSON with a status field and a grid array
        // whose first object holds level2_date to level8_date.
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://levels.example/levelinfoapi.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("API_getlevelinfoapi : " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // status is compared as the string "true"; any other value shows the
                            // server's message in a snackbar instead.
                            if (jsonObject.getString("status").equals("true")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("grid");
                                // Only the first grid entry is used. All seven date keys must be
                                // present, or getString throws and the catch leaves the screen
                                // unchanged.
                                JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                                String level8_date = jsonObject1.getString("level8_date");
                                String level2_date = jsonObject1.getString("level2_date");
                                String level3_date = jsonObject1.getString("level3_date");
                                String level4_date = jsonObject1.getString("level4_date");
                                String level5_date = jsonObject1.getString("level5_date");
                                String level6_date = jsonObject1.getString("level6_date");
                                String level7_date = jsonObject1.getString("level7_date");
                                // Sets the date, title and award label for the requested level.
                                // The award text uses whatever the points listener has already
                                // stored and is overwritten when fresh points arrive.
                                if (lvl.equals("l8")) {
                                    binding.dateOfLevelTv.setText(helper.convertdateFormat2(level8_date));
                                    binding.levelTitleTv.setText("Date of Level 8");
                                    binding.awardPointsIv.setText(l8_points + "(" + l8_count + ")");
                                } else
                                if (lvl.equals("l2")) {
                                    binding.levelTitleTv.setText("Date of Level 2");
                                    binding.awardPointsIv.setText(l2_points  + "(" + l2_count + ")");
                                    binding.dateOfLevelTv.setText(helper.convertdateFormat2(level2_date));
                                } else
                                if (lvl.equals("l3")) {
                                    binding.levelTitleTv.setText("Date of Level 3");
                                    binding.awardPointsIv.setText(l3_points  + "(" + l3_count + ")");
                                    binding.dateOfLevelTv.setText(helper.convertdateFormat2(level3_date));
                                } else
                                if (lvl.equals("l4")) {
                                    binding.levelTitleTv.setText("Date of Level 4");
                                    binding.awardPointsIv.setText(l4_points  + "(" + l4_count + ")");
                                    binding.dateOfLevelTv.setText(helper.convertdateFormat2(level4_date));
                                } else
                                if (lvl.equals("l5")) {
                                    binding.levelTitleTv.setText("Date of Level 5");
                                    binding.awardPointsIv.setText(l5_points + "(" + l5_count + ")");
                                    binding.dateOfLevelTv.setText(helper.convertdateFormat2(level5_date));
                                } else
                                if (lvl.equals("l6")) {
                                    binding.levelTitleTv.setText("Date of Level 6");
                                    binding.awardPointsIv.setText(l6_points  + "(" + l6_count + ")");
                                    binding.dateOfLevelTv.setText(helper.convertdateFormat2(level6_date));
                                } else
                                if (lvl.equals("l7")) {
                                    binding.levelTitleTv.setText("Date of Level 7");
                                    binding.awardPointsIv.setText(l7_points  + "(" + l7_count + ")");
                                    binding.dateOfLevelTv.setText(helper.convertdateFormat2(level7_date));
                                } else {
                                    // Unknown level key: the date is cleared and a generic title
                                    // shown, while the award label is left as it was.
                                    binding.dateOfLevelTv.setText("");
                                    binding.levelTitleTv.setText("Date of Level");

                                }


                            } else {
                                String message = jsonObject.getString("message");
                                helper.showSnakeBar(LevelBeniftActivity.this, message);

                            }
                        } catch (JSONException e) {
                            // Malformed or incomplete JSON is only logged.
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any network or server error shows the same generic alert.
                        helper.makeAlert(LevelBeniftActivity.this, "", getResources().getString(R.string.something_went_wrong));
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", userid);
                return params;
            }
        };
        MySingleton.getInstance(LevelBeniftActivity.this).addToRequestQueue(request);

    }

    public void gettransactions(String lvl) {
        // The dialog is dismissed on every callback path, including cancellation, so it closes
        // after the first result.
        progressDialog = ProgressDialog.show(LevelBeniftActivity.this, "", "Please Wait...", true);
        transactionsListener = leveltransactionsdbref.child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    progressDialog.dismiss();
                    // The list is rebuilt on each change so that removed transactions disappear.
                    // Only entries whose type equals lvl are kept; for example, type "l4" is kept
                    // for level "l4".
                    list.clear();
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        UserBillModel userbillModel = snapshot.getValue(UserBillModel.class);
                        if (userbillModel.getType().equals(lvl)) {
                            list.add(userbillModel);
                            // The adapter holds this same list object, so notifying it is enough
                            // to redraw.
                            userbillAdapter.notifyDataSetChanged();
                        }
                    }
                    // The empty label also shows when transactions exist but none match this
                    // level.
                    if (list.size() == 0) {
                        binding.nolevelbillsTv.setVisibility(View.VISIBLE);
                    } else {
                        binding.nolevelbillsTv.setVisibility(View.GONE);
                    }

                } else {
                    // No transactions node at all for this user: the same empty label is shown and
                    // the list is left as it was.
                    progressDialog.dismiss();
                    binding.nolevelbillsTv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Detaches only the listener from the latest gettransactions call, pairing with onStart,
        // which attaches a new one.
        leveltransactionsdbref.child(userid).removeEventListener(transactionsListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The points listener lasts for the whole activity, matching its registration in onCreate.
        userlevelPointsdbref.child(userid).removeEventListener(pointsListener);
    }
}
