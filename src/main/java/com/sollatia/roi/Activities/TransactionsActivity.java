/*
 * Shows the logged-in user's point total and transaction list, read from "userspinPoints" and
 * "user_transactions" under the user id saved in shared preferences. The points listener lives
 * from onCreate to onDestroy, so it keeps updating the total while the screen is stopped. The
 * transactions listener is attached on every onStart, and again when the total is tapped, through
 * gettransactions, and is detached in onStop. Each attach opens a progress dialog that the
 * listener's first callback dismisses, whether data arrives, the node is missing or the read is
 * cancelled.
 */
package com.sollatia.roi.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sollatia.roi.Adapters.UserBillAdapter;
import com.sollatia.roi.Helper.Validate;
import com.sollatia.roi.Models.UserBillModel;
import com.sollatia.roi.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TransactionsActivity extends AppCompatActivity {

    TextView earn_points_iv , withdraw_transition_tv;
    LinearLayout total_points_layout;
    /**
     * Raw points value as text, parsed only for display formatting.
     */
    String userpoints;
    ImageView dd_back_iv;
    RecyclerView all_bills_rv;
    DatabaseReference userspinPointsdbref;
    List<UserBillModel> list;
    UserBillAdapter userbillAdapter;
    TextView nobills_tv;
    SharedPreferences sharedPreferences;
    String userid = "";
    ProgressDialog progressDialog;
    DatabaseReference user_transactionsdbref;
    /**
     * Handles kept so that exactly these listener instances can be removed later.
     */
    ValueEventListener pointsListener, transactionsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transactions);

        user_transactionsdbref = FirebaseDatabase.getInstance().getReference()
                .child("user_transactions");

        userspinPointsdbref = FirebaseDatabase.getInstance().getReference().child("userspinPoints");

        sharedPreferences = getSharedPreferences(Validate.LOGGED_IN_STATUS_DB, MODE_PRIVATE);
        // Read once in onCreate; every database path below uses it as the child key.
        userid = sharedPreferences.getString(Validate.LOGGED_USERID, "");

        dd_back_iv = findViewById(R.id.dd_back_iv);
        nobills_tv = findViewById(R.id.nobills_tv);
        all_bills_rv = findViewById(R.id.all_bills_rv);
        earn_points_iv = findViewById(R.id.earn_points_iv);
        withdraw_transition_tv = findViewById(R.id.withdraw_transition_tv);
        total_points_layout = findViewById(R.id.total_points_layout);


        total_points_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the total shows a new dialog and re-attaches the transaction listener,
                // which fetches the current data again.
                progressDialog = ProgressDialog.show(TransactionsActivity.this, "", "Please Wait...", true);
                gettransactions();
            }
        });

        withdraw_transition_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the withdrawal screen; this screen's listeners keep their normal
                // lifecycle.
                startActivity(new Intent(TransactionsActivity.this,WithdrawActivity.class));
            }
        });

        dd_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        list = new ArrayList<>();
        userbillAdapter = new UserBillAdapter(list,this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // With reverse layout and stack-from-end together, the list's last bill is drawn first, at
        // the top.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        all_bills_rv.setLayoutManager(linearLayoutManager);
        all_bills_rv.setAdapter(userbillAdapter);

        pointsListener = userspinPointsdbref.child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    // Requires a "points" child whose text parses as a number, or getValue returns
                    // null or parseDouble throws.
                    userpoints = snapshot.child("points").getValue().toString();

                    // "#,###" groups thousands and drops decimals with half-even rounding, e.g.
                    // 1234567 gives "1,234,567" and 12345.6 gives "12,346".
                    DecimalFormat formatter = new DecimalFormat("#,###");
                    String formatted = formatter.format(Double.parseDouble(userpoints));
                    earn_points_iv.setText(formatted);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });


    }

    public void OpenBottonSheet() {
        // The bottom sheet uses R.style.AppTheme; the referral layout is inflated with no parent
        // and becomes its whole content.
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.AppTheme);

        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.referral_bottom_sheet, null);

        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();

        TextView got_it_btn = view.findViewById(R.id.got_it_btn);

        got_it_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "got it" button only closes the sheet.
                bottomSheetDialog.dismiss();
            }
        });
    }

    /** Listens on the user's transactions until the screen stops, in place of any earlier listener. */
    public void gettransactions() {
        // Without this, a tap and onStart would leave two listeners both clearing and filling the
        // same list.
        if (transactionsListener != null) {
            user_transactionsdbref.child(userid).removeEventListener(transactionsListener);
        }
        transactionsListener = user_transactionsdbref.child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    // progressDialog is non-null here because both callers show one before calling
                    // gettransactions.
                    progressDialog.dismiss();
                    // Cleared so that each re-fire of the listener replaces the bills instead of
                    // duplicating them.
                    list.clear();
                    for(DataSnapshot ds : snapshot.getChildren()){
                        UserBillModel model = ds.getValue(UserBillModel.class);
                        list.add(model);
                        userbillAdapter.notifyDataSetChanged();
                    }

                    // An existing node with no child entries leaves the list empty, so the "no
                    // bills" text is shown.
                    if (list.size()==0){
                        nobills_tv.setVisibility(View.VISIBLE);
                    }
                    else {
                        nobills_tv.setVisibility(View.GONE);
                    }

                }
                else {
                    progressDialog.dismiss();
                    // No node for this user: the dialog closes and the "no bills" text appears.
                    nobills_tv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // On a cancelled read, the dialog is closed and nothing else changes.
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // The dialog must exist before gettransactions, because its callbacks dismiss it.
        progressDialog = ProgressDialog.show(TransactionsActivity.this, "", "Please Wait...", true);
        gettransactions();
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStart always runs first, so transactionsListener is set by the time this runs.
        user_transactionsdbref.child(userid).removeEventListener(transactionsListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The points listener is removed only here, matching its single attach in onCreate.
        userspinPointsdbref.child(userid).removeEventListener(pointsListener);
    }
}
