/*
 * Loads one offer from offers/<id> and fills the detail views and the image with its fields; id
 * comes from the launching intent's "id" extra. The listener stays attached while the activity
 * lives. onDestroy detaches it using the same path and listener reference, so onCreate must have
 * registered it first.
 */
package com.sollatia.roi.Activities;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sollatia.roi.R;
import com.sollatia.roi.databinding.ActivityOfferDetailsBinding;

public class OfferDetailsActivity extends AppCompatActivity {
    ActivityOfferDetailsBinding binding;
    DatabaseReference offersdbref;
    String id, title, details, edate, pic, terms;
    /**
     * Kept so that onDestroy can detach exactly this listener.
     */
    ValueEventListener offerListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_offer_details);
        offersdbref = FirebaseDatabase.getInstance().getReference().child("offers");
        binding.dOfferCloseIv.setOnClickListener(v -> finish());
        if (getIntent() != null) {
            id = getIntent().getStringExtra("id");
            // Uses a persistent listener, so edits to the offer update the open screen until it ends.
            offerListener = offersdbref.child(id).addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // If the offer node is missing, the views keep their current contents. Once
                    // the node exists, all five children read below are expected to be present.
                    if (snapshot.exists()) {
                        title = snapshot.child("title").getValue().toString();
                        details = snapshot.child("details").getValue().toString();
                        edate = snapshot.child("end_date").getValue().toString();
                        pic = snapshot.child("image").getValue().toString();
                        terms = snapshot.child("terms").getValue().toString();
                        binding.dofferTitleEt.setText(title);
                        binding.dofferDescriptionEt.setText(details);
                        binding.dofferTermsEt.setText(terms);
                        binding.dofferDatesEt.setText(edate);
                        // Glide loads the stored "image" value into the header view, tied to this
                        // activity's lifecycle.
                        Glide.with(OfferDetailsActivity.this).load(pic).into(binding.dOfferImage);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Builds the same path again from id and removes the listener by reference, so no updates
        // arrive after the screen closes.
        offersdbref.child(id).removeEventListener(offerListener);
    }
}
