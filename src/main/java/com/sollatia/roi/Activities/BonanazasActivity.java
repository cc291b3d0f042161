/*
 * Shows a user's progress on bonus levels three to eight, filling one screen from three sources
 * keyed by the user id kept in shared preferences. A POST to the level API fills each level's team
 * count and marks a level completed. A second POST fills each level's date. A live Realtime
 * Database listener under Bonanzatransactions writes each level's points. The two requests share
 * the Volley queue and the listener runs on its own, so results arrive in no fixed order and each
 * writes only its own views, until onDestroy detaches the listener.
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
import com.sollatia.roi.databinding.ActivityBonanazasBinding;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BonanazasActivity extends AppCompatActivity {

    ActivityBonanazasBinding bonusBinding;
    /**
     * Root node for bonus transactions; its children are keyed by user id, and each user's
     * children are entries carrying a type and points.
     */
    DatabaseReference Bonanzatransactionsdbref;
    /**
     * Handle returned by addValueEventListener, kept so onDestroy can pass the same listener to
     * removeEventListener.
     */
    ValueEventListener transactionsListener;
    SharedPreferences sharedPreferences;
    /**
     * Read from preferences in onCreate and empty if no login was stored; the level API response
     * can overwrite it, and request bodies and database paths built afterwards use whatever value
     * it holds at that moment.
     */
    String userid;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Data binding inflates the layout and gives typed access to every view used below; it
        // must be set before any callback can write to it.
        bonusBinding = DataBindingUtil.setContentView(this, R.layout.activity_bonanazas);

        Bonanzatransactionsdbref = FirebaseDatabase.getInstance().getReference().child("Bonanzatransactions");
        sharedPreferences = getSharedPreferences(Validate.LOGGED_IN_STATUS_DB, MODE_PRIVATE);
        userid = sharedPreferences.getString(Validate.LOGGED_USERID, "");
        System.out.println("UID :" + userid);

        bonusBinding.productBonusesBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        bonusBinding.viewWithdrawTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BonanazasActivity.this, WithdrawActivity.class));
            }
        });

        // The three loads start back to back; the listener in gettransactions is attached under
        // the id from preferences, because Volley delivers the levelapi response later on the main
        // thread, after onCreate has returned.
        getallSponserproduct();

        gettransactions();
        getLeveldate();
    }

    /**
     * Posts the user id and reads the level dates from the first element of the grid array only;
     * any further elements are ignored.
     */
    private void getLeveldate() {

        StringRequest request = new StringRequest(Request.Method.POST, "https://api.bonus-service.example/levelinfoapi.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("API_getlevelinfoapi : " + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            String status = jsonObject.getString("status");
                            // getString turns a JSON boolean into its text, so a status of true or
                            // "true" both match; any other status shows the server's message
                            // instead.
                            if (status.equals("true")){

                                JSONArray jsonArray = jsonObject.getJSONArray("grid");

                                JSONObject object = jsonArray.getJSONObject(0);

                                // All six dates are read before any view changes, so a missing key
                                // throws JSONException and leaves every date view as it was.
                                String l3l = object.getString("level3_date");
                                String l4l = object.getString("level4_date");
                                String l5l = object.getString("level5_date");
                                String l6l = object.getString("level6_date");
                                String l7l = object.getString("level7_date");
                                String l8l = object.getString("level8_date");

                                bonusBinding.l3DateTv.setText(helper.convertdateFormat2(l3l));
                                bonusBinding.l4DateTv.setText(helper.convertdateFormat2(l4l));
                                bonusBinding.l5DateTv.setText(helper.convertdateFormat2(l5l));
                                bonusBinding.l6DateTv.setText(helper.convertdateFormat2(l6l));
                                bonusBinding.l7DateTv.setText(helper.convertdateFormat2(l7l));
                                bonusBinding.l8DateTv.setText(helper.convertdateFormat2(l8l));


                            }else {

                                String message = jsonObject.getString("message");

                                helper.makeAlert(BonanazasActivity.this, "", message);

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network and HTTP errors only raise a generic alert; the date views keep their
                // layout text.
                helper.makeAlert(BonanazasActivity.this, "", BonanazasActivity.this.getResources().getString(R.string.something_went_wrong));
            }
        })

        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("username", userid);


                return params;
            }
        };
        MySingleton.getInstance(BonanazasActivity.this).addToRequestQueue(request);
    }

    /**
     * Keeps the six points views in step with the user's transaction entries: the callback runs
     * once with the current data and again on every change below this user's node.
     */
    public void gettransactions() {
        transactionsListener = Bonanzatransactionsdbref.child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // A missing node changes nothing, so points shown by an earlier callback stay on
                // screen.
                if (snapshot.exists()) {
                    // Children are visited in key order, so if two entries share a type the later
                    // one's points overwrite the earlier text; types other than bonanzasl3 to
                    // bonanzasl8 are passed over.
                    for (DataSnapshot data : snapshot.getChildren()) {
                        UserBillModel billModel = data.getValue(UserBillModel.class);

                        if (billModel != null) {
                            if (billModel.getType().equals("bonanzasl3")) {
                                bonusBinding.product3Activity.setText(billModel.getPoints());
                            }
                            if (billModel.getType().equals("bonanzasl4")) {
                                bonusBinding.product4Activity.setText(billModel.getPoints());
                            }
                            if (billModel.getType().equals("bonanzasl5")) {
                                bonusBinding.product5Activity.setText(billModel.getPoints());
                            }
                            if (billModel.getType().equals("bonanzasl6")) {
                                bonusBinding.product6Activity.setText(billModel.getPoints());
                            }
                            if (billModel.getType().equals("bonanzasl7")) {
                                bonusBinding.product7Activity.setText(billModel.getPoints());
                            }
                            if (billModel.getType().equals("bonanzasl8")) {
                                bonusBinding.product8Activity.setText(billModel.getPoints());
                            }

                        } else {
                            // A child that maps to null ends the callback with an AssertionError
                            // instead of being skipped.
                            throw new AssertionError();
                        }
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }


    /**
     * Posts the user id to the level API, which answers with an id and a data object of team
     * counts under the keys "Level 3" to "Level 8"; a progress dialog covers the screen until
     * either callback runs.
     */
    private void getallSponserproduct() {

        progressDialog = ProgressDialog.show(this, "", "Please wait...", true);
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.bonus-service.example/levelapi.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("API_productapi : " + response);
                        // Dismissed before parsing, so a malformed body still closes the dialog.
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // the id returned by the server replaces the stored one
                            userid = jsonObject.getString("id");
                            JSONObject jdata=jsonObject.getJSONObject("data");

                            // Counts stay as text, and each team view shows its count followed by
                            // a slash, e.g. 40 shows as "40/".
                            String l3=jdata.getString("Level 3");
                            String l4=jdata.getString("Level 4");
                            String l5=jdata.getString("Level 5");
                            String l6=jdata.getString("Level 6");
                            String l7=jdata.getString("Level 7");
                            String l8=jdata.getString("Level 8");


                          bonusBinding.product3Team.setText(l3+"/");
                          bonusBinding.product4Team.setText(l4+"/");
                          bonusBinding.product5Team.setText(l5+"/");
                          bonusBinding.product6Team.setText(l6+"/");
                          bonusBinding.product7Team.setText(l7+"/");
                          bonusBinding.product8Team.setText(l8+"/");

                            // a level is complete once its team count reaches 5 to the power of the level
                            if (l3.equals("125")){
                                bonusBinding.product3Status.setText("Completed");
                                bonusBinding.product3Status.setTextColor(BonanazasActivity.this.getResources().getColor(R.color.parotgreen));
                            }
                            if (l4.equals("625")){
                                bonusBinding.product4Status.setText("Completed");
                                bonusBinding.product4Status.setTextColor(BonanazasActivity.this.getResources().getColor(R.color.parotgreen));
                            }
                            if (l5.equals("3125")){
                                bonusBinding.product5Status.setText("Completed");
                                bonusBinding.product5Status.setTextColor(BonanazasActivity.this.getResources().getColor(R.color.parotgreen));
                            }
                            if (l6.equals("15625")){
                                bonusBinding.product6Status.setText("Completed");
                                bonusBinding.product6Status.setTextColor(BonanazasActivity.this.getResources().getColor(R.color.parotgreen));
                            }
                            if (l7.equals("78125")){
                                bonusBinding.product7Status.setText("Completed");
                                bonusBinding.product7Status.setTextColor(BonanazasActivity.this.getResources().getColor(R.color.parotgreen));
                            }
                            if (l8.equals("390625")){
                                bonusBinding.product8Status.setText("Completed");
                                bonusBinding.product8Status.setTextColor(BonanazasActivity.this.getResources().getColor(R.color.parotgreen));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The dialog is closed on failure too, before the alert appears.
                progressDialog.dismiss();
                helper.makeAlert(BonanazasActivity.this, "", BonanazasActivity.this.getResources().getString(R.string.something_went_wrong));
            }
        })

        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("username", userid);


                return params;
            }
        };
        MySingleton.getInstance(BonanazasActivity.this).addToRequestQueue(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the handle saved in gettransactions to removeEventListener on the node built from
        // the current value of userid.
        Bonanzatransactionsdbref.child(userid).removeEventListener(transactionsListener);
    }
}
