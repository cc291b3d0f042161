/*
 * Runs the intro carousel. Banner images from Introbanners fill a slider, and a Next button steps
 * through the pages. On the third page a Get Started button appears, which opens the OTP login and
 * closes this screen. Banners are fetched in onStart through a persistent listener, which replaces
 * the shared list and refreshes the adapter on each change.
 */
package com.sollatia.roi.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sollatia.roi.Adapters.ImageSliderAdapter;
import com.sollatia.roi.Models.InfoSliderModel;
import com.sollatia.roi.R;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.List;

public class OnBoardActivity extends AppCompatActivity {
    SliderView onboard_imageSlider;
    DatabaseReference bannersdbref;
    TextView next_btn, get_start_btn;
    List<InfoSliderModel> bannerlist;
    ImageSliderAdapter imageListAdapter;
    /**
     * Page index that only next_btn moves; it starts at the first page.
     */
    int pos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_board);
        bannersdbref = FirebaseDatabase.getInstance().getReference().child("Introbanners");
        bannerlist = new ArrayList<>();
        onboard_imageSlider = findViewById(R.id.onboard_imageSlider);
        imageListAdapter = new ImageSliderAdapter(bannerlist, this);
        onboard_imageSlider.setSliderAdapter(imageListAdapter);
        next_btn = findViewById(R.id.next_btn);
        next_btn.setOnClickListener(v -> {
            pos++;
            // After two taps pos is 2, the third page, and Next is replaced by Get Started. pos
            // counts only button taps, so swiping the slider does not change it.
            if (pos == 2) {
                get_start_btn.setVisibility(View.VISIBLE);
                next_btn.setVisibility(View.GONE);
            }
            onboard_imageSlider.setCurrentPagePosition(pos);
        });
        // This is bound after the Next listener is set, but before any click can run, so that
        // listener always sees it assigned.
        get_start_btn = findViewById(R.id.get_start_btn);
        get_start_btn.setOnClickListener(v -> {
            startActivity(new Intent(OnBoardActivity.this, LoginOtpActivity.class));
            // Finishing removes onboarding from the back stack, so pressing Back on the login
            // screen does not come back here.
            finish();
        });
    }

    public void getallimg() {
        bannersdbref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    // The list is cleared before it is refilled, so each update replaces the
                    // banners instead of appending to them. If the node is absent, the old list is
                    // kept.
                    bannerlist.clear();
                    for (DataSnapshot ds : snapshot.getChildren()) {
                        InfoSliderModel model = ds.getValue(InfoSliderModel.class);
                        bannerlist.add(model);
                        // Notifies once per added item, because the adapter reads the same list
                        // instance it was constructed with.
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
}
