/*
 * Shows the admin the user records under the Firebase "usersinfo" node whose payment is "cash" and
 * whose status is "unpaid", and lets a tap approve one. onStart shows the refresh spinner and
 * calls get_requests, which keeps one value listener on that node; every snapshot rebuilds the
 * shared list that the adapter draws, and onStop detaches the listener. A tap hands the row
 * position to CreateUser, which posts that record's fields to the server with Volley; when the
 * reply's "status" is "true", the record's status becomes "paid", so the next snapshot drops the
 * row.
 */
package com.sollatia.roi.Admin.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.sollatia.roi.Admin.Adapters.AllRequstsAdapter;
import com.sollatia.roi.Admin.Model.SponsorModel;
import com.sollatia.roi.Helper.MySingleton;
import com.sollatia.roi.Helper.helper;
import com.sollatia.roi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AllUsersRequestActivity extends AppCompatActivity {

    /**
     * Kept as a field so the Volley success and error callbacks can dismiss the dialog that
     * CreateUser shows.
     */
    ProgressDialog progressDialog;
    RecyclerView allusers_request_rv;
    /**
     * The adapter gets this same list instance, and get_requests clears and refills it in place.
     * CreateUser reads from it by position, so it must not be swapped for a new list.
     */
    List<SponsorModel> list;
    ImageView allpayment_request_back_iv;
    DatabaseReference usersinfodbref;
    public SwipeRefreshLayout allusers_request_refresh;
    AllRequstsAdapter allpayment_requestAdapter;
    TextView allusers_request_no_tv;
    /**
     * The listener that is attached now, kept so get_requests can detach it before adding another
     * and onStop can detach it.
     */
    ValueEventListener requestsListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_users_request);

        // Reads and the status write both go through this one node, whose children are keyed by
        // each user's uid.
        usersinfodbref = FirebaseDatabase.getInstance().getReference().child("usersinfo");

        allusers_request_refresh = findViewById(R.id.allusers_request_refresh);
        allusers_request_no_tv = findViewById(R.id.allusers_request_no_tv);

        allpayment_request_back_iv = findViewById(R.id.users_request_back_iv);
        allpayment_request_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        list = new ArrayList<>();
        allusers_request_rv = findViewById(R.id.allusers_request_rv);
        // Because the adapter holds the same list object, later in-place changes show up once
        // notifyDataSetChanged is called.
        allpayment_requestAdapter = new AllRequstsAdapter(list, AllUsersRequestActivity.this);
        allusers_request_rv.setLayoutManager(new LinearLayoutManager(this));
        allusers_request_rv.setAdapter(allpayment_requestAdapter);
        allpayment_requestAdapter.setOnItemClickListener(new AllRequstsAdapter.ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The adapter reports only a position; CreateUser looks that position up in list
                // at tap time.
                CreateUser(position);
            }
        });

    }

    // Registers the selected cash request on the server and marks it as paid in Firebase.
    private void CreateUser(final int pos) {
        // The request as tapped: the list may be rebuilt before the server answers.
        final SponsorModel request = list.get(pos);
        // The dialog is shown before the request is queued and is dismissed in both the success
        // callback and the error callback.
        progressDialog = ProgressDialog.show(this, "", "Please wait...", true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/api.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        System.out.println("API_REG_Api : " + response);

                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObjRes = new JSONObject(response);
                            // Only the exact string "true" counts as success, so "false" or any
                            // other value takes the message branch. A reply that is not JSON, or
                            // that lacks "status", ends in the catch with only a stack trace and
                            // no message on screen.
                            if (jsonObjRes.getString("status").equals("true")) {

                                HashMap<String, Object> hashMap = new HashMap<>();
                                hashMap.put("status", "paid");
                                // Writes status "paid" under the uid captured at tap time. The
                                // list listener keeps only "unpaid" records, so its next snapshot
                                // removes this row.
                                usersinfodbref.child(request.getUid()).updateChildren(hashMap);
                                Toast.makeText(AllUsersRequestActivity.this, "Approved", Toast.LENGTH_SHORT).show();

                            } else {
                                String msg = jsonObjRes.getString("message");
                                // Shows the server's own "message" text to the admin.
                                helper.showSnakeBar(AllUsersRequestActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            //Check if valid JSON response
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // A network or HTTP failure shows a generic alert and leaves the Firebase
                        // record unchanged.
                        helper.makeAlert(AllUsersRequestActivity.this, "", getResources().getString(R.string.something_went_wrong));
                    }
                })
        {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("name", request.getName());
                params.put("phone", request.getPhone());
                params.put("email", request.getEmail());
                params.put("password", request.getPassword());
                params.put("sponsor", request.getSponsor_id());
                return params;
            }
        };

        // Uses the shared queue from MySingleton. Volley delivers the response on the main thread,
        // so the callbacks can touch views directly.
        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /** Listens on the join requests until the screen stops, in place of any earlier listener. */
    public void get_requests() {
        // Removing the previous listener first stops a swipe refresh from stacking a second
        // listener, which would rebuild the list twice for each change.
        if (requestsListener != null) {
            usersinfodbref.removeEventListener(requestsListener);
        }
        requestsListener = usersinfodbref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    // Each snapshot carries the whole node, so the list is rebuilt from scratch
                    // rather than patched.
                    list.clear();
                    allpayment_requestAdapter.notifyDataSetChanged();

                    // Any snapshot stops the spinner started in onStart or by a swipe, even one
                    // that yields no matching rows.
                    allusers_request_refresh.setRefreshing(false);

                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        SponsorModel model = ds.getValue(SponsorModel.class);
                        if (model == null) {
                            // A null model ends the callback with an AssertionError; it is not
                            // skipped.
                            throw new AssertionError();
                        }
                        // getPayment and getStatus must be non-null for every child, because
                        // equals is called on them. Only an exact "cash" and "unpaid" pair passes.
                        // For example, a record with payment "cash" and status "paid" is skipped.
                        if (model.getPayment().equals("cash") && model.getStatus().equals("unpaid")) {
                            list.add(model);
                            allpayment_requestAdapter.notifyDataSetChanged();
                        }

                    }
                    // The empty-state text shows when no record matched, even if the node itself
                    // has children.
                    if (list.size() == 0) {
                        allusers_request_no_tv.setVisibility(View.VISIBLE);
                    } else {
                        allusers_request_no_tv.setVisibility(View.GONE);
                    }

                } else {
                    // A missing node is handled like an empty one: the spinner stops, the list is
                    // emptied and the empty-state text is shown.
                    allusers_request_refresh.setRefreshing(false);
                    list.clear();
                    allpayment_requestAdapter.notifyDataSetChanged();
                    allusers_request_no_tv.setVisibility(View.VISIBLE);

                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Turned on here so the spinner shows until the first snapshot arrives.
        allusers_request_refresh.setRefreshing(true);

        get_requests();

        // Set again on every start; each call replaces the previous refresh listener, so only one
        // is active.
        allusers_request_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                get_requests();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops updates while the screen is hidden; onStart attaches a fresh listener through
        // get_requests.
        usersinfodbref.removeEventListener(requestsListener);
    }

}
