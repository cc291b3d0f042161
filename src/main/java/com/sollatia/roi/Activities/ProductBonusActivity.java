/*
 * Shows the logged-in user's progress across eight levels, taking the user id saved under
 * Validate.LOGGED_USERID or an empty string if none is saved. onCreate starts three separate
 * loads: a POST for per-level team counts and completion marks, a POST for per-level dates, and a
 * Realtime Database listener on PWtransactions/<userid> for per-level points. Both POSTs go
 * through the shared MySingleton request queue and send the id as the username field, and their
 * replies can arrive in either order. The team-count reply overwrites the userid field with its
 * own id, and onDestroy detaches the listener under whatever id that field then holds.
 */
package com.sollatia.roi.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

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
import com.sollatia.roi.Helper.MySingleton;
import com.sollatia.roi.Helper.Validate;
import com.sollatia.roi.Helper.helper;
import com.sollatia.roi.Models.UserBillModel;
import com.sollatia.roi.R;
import com.sollatia.roi.databinding.ActivityProductBonusBinding;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductBonusActivity extends AppCompatActivity {

    ProgressDialog progressDialog;
    SharedPreferences sharedPreferences;
    String userid;
    ActivityProductBonusBinding bonusBinding;
    DatabaseReference PWtransactionsdbref;
    /**
     * Kept so that onDestroy can detach the listener that gettransactions attached.
     */
    ValueEventListener transactionsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bonusBinding = DataBindingUtil.setContentView(
                ProductBonusActivity.this, R.layout.activity_product_bonus);

        PWtransactionsdbref = FirebaseDatabase.getInstance().getReference()
                .child("PWtransactions");

        // If no login entry exists, the id is an empty string, and it is still sent as the
        // username and used as the child key.
        sharedPreferences = getSharedPreferences(Validate.LOGGED_IN_STATUS_DB, Context.MODE_PRIVATE);
        userid = sharedPreferences.getString(Validate.LOGGED_USERID, "");
        System.out.println("UID :" + userid);

        bonusBinding.productBonusesBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The three loads are not chained. Each one updates only its own set of views.
        getallSponserproduct();
        gettransactions();
        getLeveldate();

    }

    /**
     * Posts the username and, when the reply's status is the text "true", fills the eight level
     * date views from the first object of the grid array.
     */
    private void getLeveldate() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/levelinfoapi.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("API_getlevelinfoapi : " + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("status").equals("true")) {
                                JSONArray array = jsonObject.getJSONArray("grid");
                                // Only index 0 is read. An empty grid array throws JSONException,
                                // which the catch below handles, and the dates are left unchanged.
                                JSONObject jsonObject1 = array.getJSONObject(0);
                                String l1 = jsonObject1.getString("level1_date");
                                String l2 = jsonObject1.getString("level2_date");
                                String l3 = jsonObject1.getString("level3_date");
                                String l4 = jsonObject1.getString("level4_date");
                                String l5 = jsonObject1.getString("level5_date");
                                String l6 = jsonObject1.getString("level6_date");
                                String l7 = jsonObject1.getString("level7_date");
                                String l8 = jsonObject1.getString("level8_date");

                                // Each raw date is reformatted by helper.convertdateFormat2 before
                                // it is shown.
                                bonusBinding.l1DateTv.setText(helper.convertdateFormat2(l1));
                                bonusBinding.l2DateTv.setText(helper.convertdateFormat2(l2));
                                bonusBinding.l3DateTv.setText(helper.convertdateFormat2(l3));
                                bonusBinding.l4DateTv.setText(helper.convertdateFormat2(l4));
                                bonusBinding.l5DateTv.setText(helper.convertdateFormat2(l5));
                                bonusBinding.l6DateTv.setText(helper.convertdateFormat2(l6));
                                bonusBinding.l7DateTv.setText(helper.convertdateFormat2(l7));
                                bonusBinding.l8DateTv.setText(helper.convertdateFormat2(l8));

                            } else {
                                // Any other status shows the reply's message field in an alert.
                                String msg = jsonObject.getString("message");
                                helper.makeAlert(ProductBonusActivity.this, "", msg);
                            }

                        } catch (JSONException e) {
                            // A malformed reply or a missing key is only printed. No alert is
                            // shown, and the views keep their layout text.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP failures show the generic something_went_wrong text.
                        helper.makeAlert(ProductBonusActivity.this, "", getResources().getString(R.string.something_went_wrong));
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley reads this when it builds the request body, so the current value of
                // userid is what gets sent.
                Map<String, String> params = new HashMap<String, String>();

                params.put("username",userid);
                return params;
            }
        };
        MySingleton.getInstance(ProductBonusActivity.this).addToRequestQueue(stringRequest);

    }


    public void gettransactions() {

        // Listens to every bill record under this user's node. For each record, its type chooses
        // which of the eight activity views gets its points.
        transactionsListener = PWtransactionsdbref.child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()){

                    // Records are visited in snapshot order, and each match overwrites its view,
                    // so if two records share a type, say two "l3" entries, the later one's points
                    // stay. Types other than l1 through l8 change nothing.
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        final UserBillModel model = ds.getValue(UserBillModel.class);
                        assert model != null;
                        if (model.getType().equals("l1")){
                            bonusBinding.product1Activity.setText(model.getPoints());
                        }
                        if (model.getType().equals("l2")){
                            bonusBinding.product2Activity.setText(model.getPoints());
                        }
                        if (model.getType().equals("l3")){
                            bonusBinding.product3Activity.setText(model.getPoints());
                        }
                        if (model.getType().equals("l4")){
                            bonusBinding.product4Activity.setText(model.getPoints());
                        }
                        if (model.getType().equals("l5")){
                            bonusBinding.product5Activity.setText(model.getPoints());
                        }
                        if (model.getType().equals("l6")){
                            bonusBinding.product6Activity.setText(model.getPoints());
                        }
                        if (model.getType().equals("l7")){
                            bonusBinding.product7Activity.setText(model.getPoints());
                        }
                        if (model.getType().equals("l8")){
                            bonusBinding.product8Activity.setText(model.getPoints());
                        }

                    }

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }


    /**
     * Posts the username, then shows each level's team count followed by a slash. A level whose
     * count equals its target is marked Completed in green.
     */
    private void getallSponserproduct() {

        // The dialog blocks the screen until this request's reply or error arrives. The other two
        // loads do not use it.
        progressDialog = ProgressDialog.show(this, "", "Please wait...", true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/levelapi.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("API_productapi : " + response);
                        // Dismissed before parsing, so the dialog closes even when the JSON is
                        // malformed.
                        progressDialog.dismiss();

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Replaces the stored user id with the id from the reply.
                            userid = jsonObject.getString("id");
                            JSONObject dataobject = jsonObject.getJSONObject("data");

                            // The keys contain a space, as in "Level 1". All eight are read before
                            // any view changes, so one missing key throws before any team view is
                            // set.
                            String l1 = dataobject.getString("Level 1");
                            String l2 = dataobject.getString("Level 2");
                            String l3 = dataobject.getString("Level 3");
                            String l4 = dataobject.getString("Level 4");
                            String l5 = dataobject.getString("Level 5");
                            String l6 = dataobject.getString("Level 6");
                            String l7 = dataobject.getString("Level 7");
                            String l8 = dataobject.getString("Level 8");

                            bonusBinding.product1Team.setText(l1 + "/");
                            bonusBinding.product2Team.setText(l2 + "/");
                            bonusBinding.product3Team.setText(l3 + "/");
                            bonusBinding.product4Team.setText(l4 + "/");
                            bonusBinding.product5Team.setText(l5 + "/");
                            bonusBinding.product6Team.setText(l6 + "/");
                            bonusBinding.product7Team.setText(l7 + "/");
                            bonusBinding.product8Team.setText(l8 + "/");


                            // A level is complete once its team reaches 5^level members
                            if (l1.equals("5")){
                                bonusBinding.product1Status.setText("Completed");
                                bonusBinding.product1Status.setTextColor(getResources()
                                        .getColor(R.color.parotgreen));
                            }
                            // The test is exact string equality: "25" completes level 2, while
                            // "26" or "25.0" leaves the status as the layout sets it.
                            if (l2.equals("25")){
                                bonusBinding.product2Status.setText("Completed");
                                bonusBinding.product2Status.setTextColor(getResources()
                                        .getColor(R.color.parotgreen));
                            }
                            if (l3.equals("125")){
                                bonusBinding.product3Status.setText("Completed");
                                bonusBinding.product3Status.setTextColor(getResources()
                                        .getColor(R.color.parotgreen));
                            }
                            if (l4.equals("625")){
                                bonusBinding.product4Status.setText("Completed");
                                bonusBinding.product4Status.setTextColor(getResources()
                                        .getColor(R.color.parotgreen));
                            }
                            if (l5.equals("3125")){
                                bonusBinding.product5Status.setText("Completed");
                                bonusBinding.product5Status.setTextColor(getResources()
                                        .getColor(R.color.parotgreen));
                            }
                            if (l6.equals("15625")){
                                bonusBinding.product6Status.setText("Completed");
                                bonusBinding.product6Status.setTextColor(getResources()
                                        .getColor(R.color.parotgreen));
                            }
                            if (l7.equals("78125")){
                                bonusBinding.product7Status.setText("Completed");
                                bonusBinding.product7Status.setTextColor(getResources()
                                        .getColor(R.color.parotgreen));
                            }
                            if (l8.equals("390625")){
                                bonusBinding.product8Status.setText("Completed");
                                bonusBinding.product8Status.setTextColor(getResources()
                                        .getColor(R.color.parotgreen));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The dialog is closed before the alert so it does not stay up after a
                        // failure.
                        progressDialog.dismiss();
                        helper.makeAlert(ProductBonusActivity.this, "", getResources().getString(R.string.something_went_wrong));
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", userid);
                return params;
            }

        };

        MySingleton.getInstance(this).addToRequestQueue(stringRequest);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Rebuilds the PWtransactions/<userid> reference from the field's current value to detach
        // the listener.
        PWtransactionsdbref.child(userid).removeEventListener(transactionsListener);
    }
}
