/*
 * Runs a full-screen camera barcode scanner and treats each scanned text as the key of a member in
 * PinPoints. If that member has a pin count other than zero, it registers a new account by posting
 * the sign-up details passed in the intent. On success it records a one-pin transaction for the
 * scanned member, lowers their pins by one and shows a welcome dialog. The dialog's button stores
 * the new id as the logged-in user and restarts MainActivity in a cleared task.
 */
package com.sollatia.roi.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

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
import com.sollatia.roi.MainActivity;
import com.sollatia.roi.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

import org.json.JSONException;
import org.json.JSONObject;

public class ScannedQRcodeActivity extends AppCompatActivity implements ZBarScannerView.ResultHandler {
    /**
     * Built in code and used as the whole content view; onResume and onPause start and stop its
     * camera.
     */
    private ZBarScannerView mScannerView;
    SharedPreferences sharedPreferences;
    String date_n = "";
    String userid = "";
    /**
     * userid and userpins describe the scanned member; reguserid is the id the server returns for
     * the new account.
     */
    String userpins = "";
    String uid = "";
    String qr_points = "";
    String reguserid = "";
    /**
     * Set from the intent only when a "uid" extra is present; otherwise they stay "" and are
     * posted as empty parameters.
     */
    String phone = "", email = "", name = "", sponsor_id = "", password = "";
    DatabaseReference pinPointsdbref, pintransactionsdbref;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Programmatically initialize the scanner view
        mScannerView = new ZBarScannerView(this);

        // Set the scanner view as the content view
        setContentView(mScannerView);

        sharedPreferences = getSharedPreferences(Validate.LOGGED_IN_STATUS_DB, MODE_PRIVATE);

        pinPointsdbref = FirebaseDatabase.getInstance().getReference().child("PinPoints");
        pintransactionsdbref = FirebaseDatabase.getInstance().getReference().child("Pintransactions");

        // Formatted once at creation and written as the date of the pin transaction.
        date_n = new SimpleDateFormat("MMM dd, yy", Locale.getDefault()).format(new Date());


        if (getIntent().getStringExtra("uid") != null) {
            uid = getIntent().getStringExtra("uid");
            email = getIntent().getStringExtra("email");
            phone = getIntent().getStringExtra("phone");
            name = getIntent().getStringExtra("name");
            password = getIntent().getStringExtra("password");
            sponsor_id = getIntent().getStringExtra("sponsor_id");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        mScannerView.startCamera(); // Start camera on resume
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera(); // Stop camera on pause
    }

    @Override
    public void handleResult(Result result) {
        Log.v("kkkk", result.getContents());
        Log.v("uuuu", result.getBarcodeFormat().getName());
        // Only a code that names one member's node is looked up: a slash would lead elsewhere,
        // and the database refuses keys with . # $ [ ].
        if (!result.getContents().matches("[^/.#$\\[\\]]+")) {
            Toast.makeText(ScannedQRcodeActivity.this, "This User Don't Have E-pins", Toast.LENGTH_SHORT).show();
            return;
        }
        // A single read of the scanned member's pin record, so later changes to it do not
        // re-trigger registration.
        pinPointsdbref.child(result.getContents()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    userpins = snapshot.child("pins").getValue().toString();
                    // Set only once the record exists, so later writes target the member whose pin
                    // is spent.
                    userid = result.getContents();
                    // The count must parse as an integer: "0" shows the toast, and any other value
                    // goes on to registration.
                    if (Integer.parseInt(userpins) == 0) {
                        Toast.makeText(ScannedQRcodeActivity.this, "This User Don't Have E-pins", Toast.LENGTH_SHORT).show();
                    } else {
                        CreateUser();
                    }
                } else {
                    Toast.makeText(ScannedQRcodeActivity.this, "This User Don't Have E-pins", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    private void CreateUser() {
        // A form POST whose fields come from getParams, with the result handled in the listener
        // below.
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://backend.example/api.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("API_REG_Api : " + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // The status is compared as the string "true"; any other value shows
                            // the server's message.
                            if (object.getString("status").equals("true")) {
                                reguserid = object.getString("id");
                                // The current time in milliseconds serves as both the
                                // transaction's key and its id field.
                                String id = System.currentTimeMillis() + "";
                                HashMap<String, String> pinMap = new HashMap<>();
                                pinMap.put("title", "E-PIN Reg. " + reguserid);
                                pinMap.put("type", "pinradeem");
                                pinMap.put("points", "1");
                                pinMap.put("id", id);
                                pinMap.put("date", date_n);
                                pintransactionsdbref.child(userid).child(id).setValue(pinMap);

                                // Uses the count read at scan time, e.g. "3" becomes "2", not a
                                // fresh read of the node.
                                int total_pin = Integer.parseInt(userpins) - 1;

                                HashMap<String, Object> hashMapuserPin = new HashMap<>();
                                hashMapuserPin.put("pins", total_pin + "");
                                // updateChildren rewrites only pins, leaving the member's other
                                // fields in place.
                                pinPointsdbref.child(userid).updateChildren(hashMapuserPin);
                                ShowDailog(reguserid);
                            } else {
                                String message = object.getString("message");
                                helper.showSnakeBar(ScannedQRcodeActivity.this, message);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP failure shows a generic alert, and no pin is spent.
                        helper.makeAlert(ScannedQRcodeActivity.this, "", getResources().getString(R.string.something_went_wrong));
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("name", name);
                params.put("phone", phone);
                params.put("email", email);
                params.put("password", password);
                params.put("sponsor", sponsor_id);

                return params;
            }
        };

        // Added to the app-wide request queue; Volley delivers the listeners on the main thread,
        // so they can touch views.
        MySingleton.getInstance(this).addToRequestQueue(postRequest);
    }

    /**
     * Marks the new account as logged in and opens MainActivity. The new task cleared of earlier
     * activities means Back cannot return to the scanner.
     */
    public void updateuser() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Validate.LOGGED_IN_STATUS, "yes");
        editor.putString(Validate.LOGGED_USERID, reguserid);
        editor.apply();
        Intent loginintent = new Intent(ScannedQRcodeActivity.this, MainActivity.class);
        loginintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(loginintent);
        finish();
    }

    public void ShowDailog(String id) {

        Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.welcome_login_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        TextView mysid_tv = dialog.findViewById(R.id.mysid_tv);
        TextView goto_home_btn = dialog.findViewById(R.id.goto_home_btn);

        // Shows the id that the server returned for the new account.
        mysid_tv.setText("Welcome to Real3ROI global Auto pulling system. Your ID " + id + ", Make sure remember password");
        goto_home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this button stores the login, so closing the dialog any other way leaves
                // the new id unsaved.
                updateuser();
                dialog.dismiss();
            }
        });
        // Cancelable, so Back or an outside touch closes the dialog without calling updateuser.
        dialog.setCancelable(true);
        dialog.show();
    }


}
