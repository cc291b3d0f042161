/*
 * Shows payment requests from the "PaymentReq" node of Firebase Realtime Database that are both
 * "approved" and of withdraw type "spin", in the same live way as the screen for all approved
 * requests. onStart shows the spinner and calls getpayment_requests to attach a value listener;
 * pull-to-refresh reattaches it, and onStop removes it. Each change rebuilds the list from the
 * full node and toggles the empty label.
 */
package com.sollatia.roi.Admin.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class AllSpinlRequestsActivity extends AppCompatActivity {
    public SwipeRefreshLayout allpayment_request_refresh;
    DatabaseReference payment_requestdbref;
    List<PaymentReqModel> list;
    RecyclerView allpayment_requests_rv;
    AllPaymentRequstsAdapter allpayment_requestAdapter;
    ImageView allpayment_request_back_iv;
    TextView allrequests_no_tv;
    /**
     * Holds the listener attached last so it can be removed before a new one is added and when the
     * screen stops.
     */
    ValueEventListener requestsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_spinl_requests);
        // Firebase DataBase
        payment_requestdbref = FirebaseDatabase.getInstance().getReference().child("PaymentReq");
        // Set UI Id's
        allpayment_request_refresh = findViewById(R.id.allspinrequests_refresh);
        allrequests_no_tv = findViewById(R.id.allspinrequests_no_tv);
        allpayment_request_back_iv = findViewById(R.id.allspinrequests_back_iv);
        allpayment_request_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        list = new ArrayList<>();
        allpayment_requests_rv = findViewById(R.id.allspinrequests_rv);
        allpayment_requestAdapter = new AllPaymentRequstsAdapter(list, AllSpinlRequestsActivity.this);
        allpayment_requests_rv.setLayoutManager(new LinearLayoutManager(AllSpinlRequestsActivity.this));
        allpayment_requests_rv.setAdapter(allpayment_requestAdapter);


    }

    public void getpayment_requests() {
        // Drops the old listener before adding another, so a refresh leaves exactly one listener
        // attached.
        if (requestsListener != null) {
            payment_requestdbref.removeEventListener(requestsListener);
        }
        // Fires immediately with the current node and again on every later change, until removed.
        requestsListener = payment_requestdbref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    // Cleared first because each snapshot is the complete node, not just the
                    // change.
                    list.clear();
                    allpayment_requestAdapter.notifyDataSetChanged();
                    allpayment_request_refresh.setRefreshing(false);
                    for (DataSnapshot ds : snapshot.getChildren()) {
                        PaymentReqModel request = ds.getValue(PaymentReqModel.class);
                        assert request != null;
                        // Both conditions must hold. For example, children (approved, spin),
                        // (approved, bank) and (pending, spin) produce one row.
                        if(request.getStatus().equals("approved") && request.getWithdraw_type().equals("spin")) {
                            list.add(request);
                            allpayment_requestAdapter.notifyDataSetChanged();
                        }
                    }
                    // The label reflects only the filtered rows, so a node full of non-spin
                    // requests still shows it.
                    if (list.size()==0){
                        allrequests_no_tv.setVisibility(View.VISIBLE);
                    }else {
                        allrequests_no_tv.setVisibility(View.GONE);
                    }
                } else {
                    // The node is missing entirely: empty list, label visible, spinner stopped.
                    allpayment_request_refresh.setRefreshing(false);
                    list.clear();
                    allpayment_requestAdapter.notifyDataSetChanged();
                    allrequests_no_tv.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        allpayment_request_refresh.setRefreshing(true);
        getpayment_requests();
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
        // Detaches the listener set in onStart, so the list stops updating while the screen is not
        // visible.
        payment_requestdbref.removeEventListener(requestsListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        allpayment_requests_rv.setAdapter(null); // the rows give up their listeners
    }
}
