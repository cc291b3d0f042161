/*
 * Shows the banners stored under "Introbanners" in an image slider, with a back button. onCreate
 * binds the layout and hands one shared bannerlist to the slider adapter. onStart calls getallimg,
 * which attaches a realtime listener that refills that same list in place and notifies the
 * adapter. onStop detaches the listener, so only one is attached while the screen is visible.
 */
package com.sollatia.roi.Activities;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sollatia.roi.Adapters.ImageSliderAdapter;
import com.sollatia.roi.Models.InfoSliderModel;
import com.sollatia.roi.R;
import com.sollatia.roi.databinding.ActivitySpinOfferBinding;

import java.util.ArrayList;
import java.util.List;

public class SpinOfferActivity extends AppCompatActivity {

    ActivitySpinOfferBinding binding;
    DatabaseReference bannersdbref;
    ValueEventListener bannersListener;
    List<InfoSliderModel> bannerlist;
    ImageSliderAdapter imageListAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // DataBindingUtil inflates the layout, sets it as the content view and returns the
        // generated binding that gives typed access to spinImageSlider and backSpin.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_spin_offer);

        bannersdbref = FirebaseDatabase.getInstance().getReference().child("Introbanners");

        bannerlist = new ArrayList<>();

        // The adapter keeps this list object, so later code must refill it in place rather than
        // assign a new list.
        imageListAdapter = new ImageSliderAdapter(bannerlist,this);

        binding.spinImageSlider.setSliderAdapter(imageListAdapter);

        binding.backSpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    public void getallimg() {

        // The listener stays attached until the screen stops. It fires once with the current data
        // and again after every change under "Introbanners".
        bannersListener = bannersdbref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                if (snapshot.exists()){
                    // Emptied first so that each later firing replaces the banners instead of
                    // appending to them; when the node is missing, the old banners stay.
                    bannerlist.clear();
                    for(DataSnapshot ds :snapshot.getChildren()){
                        InfoSliderModel model = ds.getValue(InfoSliderModel.class);
                        bannerlist.add(model);
                        imageListAdapter.notifyDataSetChanged();
                    }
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

        getallimg();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Detaches the listener stored by the last getallimg; onStart attaches a fresh one on the
        // next start.
        bannersdbref.removeEventListener(bannersListener);
    }
}
