package com.sollatia.roi.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sollatia.roi.Activities.ProceedROIActivity;
import com.sollatia.roi.Adapters.ImageListAdapter;
import com.sollatia.roi.Models.ImagelistModel;
import com.sollatia.roi.R;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab: the banner slider and the entry to the points shop.
 */
public class HomeFragment extends Fragment {
    SliderView home_imageSlider;
    LinearLayout home_pro;
    DatabaseReference bannersdbref;
    List<ImagelistModel> bannerlist;
    ImageListAdapter imageListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        bannersdbref = FirebaseDatabase.getInstance().getReference().child("banners");
        bannerlist = new ArrayList<>();
        home_imageSlider = view.findViewById(R.id.home_imageSlider);
        imageListAdapter = new ImageListAdapter(bannerlist, getContext());
        home_imageSlider.setSliderAdapter(imageListAdapter);
        home_pro = view.findViewById(R.id.home_pro);
        home_pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ProceedROIActivity.class));
            }
        });

        bannersdbref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                bannerlist.clear();
                for (DataSnapshot ds : snapshot.getChildren()) {
                    bannerlist.add(ds.getValue(ImagelistModel.class));
                }
                imageListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        return view;
    }
}
