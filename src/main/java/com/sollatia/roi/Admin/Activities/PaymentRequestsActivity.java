/*
 * Lists the pending payment requests under the Firebase "PaymentReq" node. onStart shows the
 * refresh spinner and calls getpayment_requests. getpayment_requests keeps a single value listener
 * that rebuilds the shared list from every child whose status is "pending"; a swipe runs it again.
 * onStop detaches the listener, and onDestroy detaches the adapter from the RecyclerView.
 */
package com.sollatia.roi.Admin.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sollatia.roi.Admin.Adapters.AllPaymentRequstsAdapter;
import com.sollatia.roi.Admin.Model.PaymentReqModel;
import com.sollatia.roi.R;

import java.util.ArrayList;
import java.util.List;

public class PaymentRequestsActivity extends AppCompatActivity {

    ImageView allpayment_request_back_iv;
    DatabaseReference payment_requestdbref;
    RecyclerView allpayment_requests_rv;
    TextView allrequests_no_tv;
    /**
     * The listener that is attached now; getpayment_requests replaces it and onStop removes it.
     */
    ValueEventListener requestsListener;
    /**
     * The adapter holds this same list, which is cleared and refilled in place rather than
     * replaced.
     */
    List<PaymentReqModel> list;
    public SwipeRefreshLayout allpayment_request_refresh;
    AllPaymentRequstsAdapter allpayment_requestAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_requests);
        payment_requestdbref = FirebaseDatabase.getInstance().getReference().child("PaymentReq");
        allpayment_request_refresh = findViewById(R.id.allpayment_request_refresh);
        allrequests_no_tv = findViewById(R.id.allpaymentrequests_no_tv);
        allpayment_request_back_iv = findViewById(R.id.allpayment_request_back_iv);
        allpayment_request_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        list = new ArrayList<>();
        allpayment_requests_rv = findViewById(R.id.allpayment_request_rv);
        allpayment_requestAdapter = new AllPaymentRequstsAdapter(list,PaymentRequestsActivity.this);
        allpayment_requests_rv.setLayoutManager(new LinearLayoutManager(this));
        allpayment_requests_rv.setAdapter(allpayment_requestAdapter);


    }

    public void getpayment_requests(){

        // Detaching the old listener first leaves exactly one listener on the node after a swipe
        // refresh.
        if (requestsListener != null) {
            payment_requestdbref.removeEventListener(requestsListener);
        }
        requestsListener = payment_requestdbref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()){
                    // Each snapshot carries the whole node, so the list is rebuilt from nothing.
                    list.clear();
                    allpayment_requestAdapter.notifyDataSetChanged();

                    // The spinner stops on the first snapshot, whether or not any pending request
                    // is found.
                    allpayment_request_refresh.setRefreshing(false);

                    for (DataSnapshot ds:dataSnapshot.getChildren()){
                        PaymentReqModel model = ds.getValue(PaymentReqModel.class);
                        if (model == null) {
                            // A null model ends the callback with an AssertionError; it is not
                            // skipped.
                            throw new AssertionError();
                        }
                        // Only the exact status "pending" passes, and getStatus must be non-null.
                        // Because the listener stays attached, a request leaves the list as soon
                        // as its status changes to any other value in the database.
                        if (model.getStatus().equals("pending")){
                            list.add(model);
                            allpayment_requestAdapter.notifyDataSetChanged();
                        }

                    }
                    // The empty-state text shows when the node has children but none of them is
                    // pending.
                    if (list.size()==0){
                        allrequests_no_tv.setVisibility(View.VISIBLE);
                    }
                    else {
                        allrequests_no_tv.setVisibility(View.GONE);
                    }

                }
                else {
                    // A missing node ends in the same state as having no pending requests.
                    allpayment_request_refresh.setRefreshing(false);
                    list.clear();
                    allpayment_requestAdapter.notifyDataSetChanged();
                    allrequests_no_tv.setVisibility(View.VISIBLE);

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

        // The spinner shows until the first snapshot arrives.
        allpayment_request_refresh.setRefreshing(true);

        getpayment_requests();

        // Set again on every start; the new refresh listener replaces the old one.
        allpayment_request_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getpayment_requests();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops updates while the screen is hidden; onStart attaches a new listener.
        payment_requestdbref.removeEventListener(requestsListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        allpayment_requests_rv.setAdapter(null); // the rows give up their listeners
    }
}
