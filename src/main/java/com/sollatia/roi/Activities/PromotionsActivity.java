/*
 * Lists every child of the promotions node in a vertical RecyclerView and refreshes the list live
 * whenever that node changes. A blocking progress dialog shows until the first snapshot arrives. A
 * message appears when there is nothing to show.
 */
package com.sollatia.roi.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sollatia.roi.Adapters.ShowAllDealsAdapter;
import com.sollatia.roi.Models.AddDailyDealsModel;
import com.sollatia.roi.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PromotionsActivity extends AppCompatActivity {
    RecyclerView showall_deals_rv;
    String type = "";
    ImageView showall_deals_back_iv;
    ShowAllDealsAdapter allDealsAdapter;
    /**
     * The adapter holds this same list, so the listener clears and refills it in place and then
     * notifies the adapter.
     */
    List<AddDailyDealsModel> dailyDealsModelList = new ArrayList<>();
    DatabaseReference dailydealsdbref;
    String currentTime;
    String date_n;
    long tim = 0;
    TextView no_data_deals_tv;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotions);

        // The listener added in showdeals stays attached to this node for as long as the database
        // delivers updates.
        dailydealsdbref = FirebaseDatabase.getInstance().getReference().child("promotions");

        no_data_deals_tv = findViewById(R.id.no_data_deals_tv);

        currentTime = new SimpleDateFormat("hh:mm aa", Locale.getDefault()).format(new Date());
        date_n = new SimpleDateFormat("MMM dd, yy", Locale.getDefault()).format(new Date());

        showall_deals_back_iv = findViewById(R.id.showall_deals_back_iv);
        showall_deals_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showall_deals_rv = findViewById(R.id.showall_deals_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        showall_deals_rv.setLayoutManager(layoutManager);

        allDealsAdapter = new ShowAllDealsAdapter(dailyDealsModelList, this);
        showall_deals_rv.setAdapter(allDealsAdapter);

        showdeals();

    }

    public void showdeals() {
        // Not cancelable, so it stays until the first callback dismisses it in either branch;
        // later callbacks dismiss it again with no visible effect.
        progressDialog = ProgressDialog.show(PromotionsActivity.this, "", "Please wait..", true);

        dailydealsdbref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    // Clearing first makes each snapshot replace the list rather than append to
                    // it.
                    dailyDealsModelList.clear();
                    no_data_deals_tv.setVisibility(View.GONE);
                    progressDialog.dismiss();

                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        // Each child is mapped onto AddDailyDealsModel through the database's bean
                        // mapping.
                        final AddDailyDealsModel user = ds.getValue(AddDailyDealsModel.class);

                        dailyDealsModelList.add(user);
                        // Notified once per added child, so the list redraws while it fills.
                        allDealsAdapter.notifyDataSetChanged();
                    }

                    // Covers a node that exists but yields no child entries.
                    if (dailyDealsModelList.size() == 0) {
                        no_data_deals_tv.setVisibility(View.VISIBLE);
                    }

                } else {
                    // The node is absent, so the list keeps its previous contents and only the
                    // message is shown.
                    no_data_deals_tv.setVisibility(View.VISIBLE);
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
}
