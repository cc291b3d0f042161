/*
 * Lists every entry under the Firebase "AdminGrotrans" node, drawn in reverse so the last child
 * comes first. onStart shows a blocking progress dialog and calls gettransactions. gettransactions
 * attaches a value listener whose callbacks dismiss that dialog and rebuild the shared list the
 * adapter draws. onStop detaches the listener, so a new one is attached on every start.
 */
package com.sollatia.roi.Admin.Activities;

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
import com.sollatia.roi.Admin.Adapters.AdminBillAdapter;
import com.sollatia.roi.Admin.Model.AdminGroceryTransModel;
import com.sollatia.roi.R;

import java.util.ArrayList;
import java.util.List;

public class GroceryBonusTransactionActivity extends AppCompatActivity {

    ProgressDialog progressDialog;
    RecyclerView all_admin_grocery_rv;
    TextView nogrocery_tv;
    ImageView ad_back_iv;
    DatabaseReference transactionsdbref;
    /**
     * Kept so onStop can detach the same listener that gettransactions attached.
     */
    ValueEventListener transactionsListener;

    AdminBillAdapter adminBillAdapter;
    /**
     * Shared by reference with adminBillAdapter and refilled in place by the listener.
     */
    List<AdminGroceryTransModel> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grocery_bonus_transaction);

        transactionsdbref =  FirebaseDatabase.getInstance().getReference().child("AdminGrotrans");
        ad_back_iv = findViewById(R.id.ad_back_iv);
        nogrocery_tv = findViewById(R.id.nogrocery_tv);
        all_admin_grocery_rv = findViewById(R.id.all_admin_grocery_rv);

        ad_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        list = new ArrayList<>();
        adminBillAdapter = new AdminBillAdapter(list,GroceryBonusTransactionActivity.this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(GroceryBonusTransactionActivity.this);
        // Reverse layout together with stack-from-end draws the last list item at the top and
        // keeps the view anchored there. With entries A, B, C in list order, the screen shows C,
        // B, A.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        all_admin_grocery_rv.setLayoutManager(linearLayoutManager);
        all_admin_grocery_rv.setAdapter(adminBillAdapter);


    }

    public void gettransactions(){

        // Each call attaches a new listener without removing an earlier one. The call order
        // onStart, then gettransactions, with onStop in between, keeps only one attached at a
        // time.
        transactionsListener = transactionsdbref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if (dataSnapshot.exists()){
                    // Every callback path dismisses the dialog that onStart showed, including
                    // onCancelled.
                    progressDialog.dismiss();
                    // The snapshot holds the whole node, so the list is rebuilt in full each time.
                    list.clear();

                    for (DataSnapshot dataSnapshot1:dataSnapshot.getChildren()){
                        // Entries are added unfiltered, in the snapshot's child order; the
                        // reversed layout then shows that order backwards.
                        AdminGroceryTransModel adminGroceryTransModel = dataSnapshot1.getValue(AdminGroceryTransModel .class);
                        list.add(adminGroceryTransModel );
                        adminBillAdapter.notifyDataSetChanged();
                    }
                    if (list.size()==0){
                        nogrocery_tv.setVisibility(View.VISIBLE);
                    }
                    else {
                        nogrocery_tv.setVisibility(View.GONE);
                    }


                }
                else {
                    progressDialog.dismiss();
                    // A missing node only shows the empty-state text and closes the dialog.
                    nogrocery_tv.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // Shown on every start and dismissed by the listener's first callback.
        progressDialog = ProgressDialog.show(GroceryBonusTransactionActivity.this, "", "Please Wait...", true);
        gettransactions();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the attach made through onStart.
        transactionsdbref.removeEventListener(transactionsListener);
    }
}
