/*
 * Builds the home tab from fragment_home: a banner slider, a tap target that opens
 * ProceedROIActivity, and four lists. Each view gets an adapter over a list the fragment owns, and
 * a ValueEventListener on a database node replaces that list's contents on every snapshot, then
 * tells the adapter to redraw. The "banners" node is read twice: once as ImagelistModel for the
 * slider and once as BannnersModel for the promotions list. The slider is wired inline; show does
 * the same wiring for the four lists.
 */
package com.sollatia.roi.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sollatia.roi.Activities.ProceedROIActivity;
import com.sollatia.roi.Adapters.AnnouncementAdapter;
import com.sollatia.roi.Adapters.HomeBanners2Adapter;
import com.sollatia.roi.Adapters.ImageListAdapter;
import com.sollatia.roi.Adapters.OffersAdapter;
import com.sollatia.roi.Adapters.ShortsAdapter;
import com.sollatia.roi.Models.AddDailyDealsModel;
import com.sollatia.roi.Models.AnouncementModel;
import com.sollatia.roi.Models.BannnersModel;
import com.sollatia.roi.Models.ImagelistModel;
import com.sollatia.roi.Models.VideoModel;
import com.sollatia.roi.R;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab: the banner slider, the entry to the points shop, and the lists of announcements,
 * picture banners, short videos and offers.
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
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        bannersdbref = FirebaseDatabase.getInstance().getReference().child("banners");
        bannerlist = new ArrayList<>();
        home_imageSlider = view.findViewById(R.id.home_imageSlider);
        // bannerlist is the list handed to this adapter; the listener below changes its contents
        // in place and then calls notifyDataSetChanged. Replacing it with a new list would leave
        // the adapter on the old one.
        imageListAdapter = new ImageListAdapter(bannerlist, getContext());
        home_imageSlider.setSliderAdapter(imageListAdapter);
        home_pro = view.findViewById(R.id.home_pro);
        home_pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ProceedROIActivity.class));
            }
        });

        // The listener stays attached. It fires once with the node's current contents and again on
        // every change, each time with the whole node.
        bannersdbref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Clearing first makes each snapshot replace the list. Without it, every change
                // would append another copy of all the banners.
                bannerlist.clear();
                for (DataSnapshot ds : snapshot.getChildren()) {
                    bannerlist.add(ds.getValue(ImagelistModel.class));
                }
                imageListAdapter.notifyDataSetChanged();
            }

            // A cancelled read does nothing, so the slider keeps whatever it last showed, or stays
            // empty.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        List<AnouncementModel> announcementlist = new ArrayList<>();
        show(view, R.id.all_anouncements_rv, "announcements", AnouncementModel.class, announcementlist, new AnnouncementAdapter(announcementlist, getContext()));
        List<BannnersModel> banner2list = new ArrayList<>();
        // This is the same node as the slider, here mapped to BannnersModel, which can only hold
        // picture.
        show(view, R.id.home_promotions_rv, "banners", BannnersModel.class, banner2list, new HomeBanners2Adapter(banner2list, getContext()));
        List<VideoModel> videolist = new ArrayList<>();
        ShortsAdapter shortsAdapter = new ShortsAdapter(videolist, getContext());
        // The tapped position indexes videolist, which holds the latest snapshot. Its video text
        // is parsed as a URI and opened with ACTION_VIEW by whatever app handles it.
        shortsAdapter.setOnItemClickListener((position, v) -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videolist.get(position).getVideo()))));
        show(view, R.id.showallshorts_rv, "videos", VideoModel.class, videolist, shortsAdapter);
        List<AddDailyDealsModel> offerlist = new ArrayList<>();
        show(view, R.id.home_offers_rv, "offers", AddDailyDealsModel.class, offerlist, new OffersAdapter(offerlist, getContext()));
        return view;
    }

    /** Shows the children of the node in the list, through the adapter, as they change. */
    <T> void show(View view, int listId, String node, Class<T> type, List<T> list, RecyclerView.Adapter<?> adapter) {
        ((RecyclerView) view.findViewById(listId)).setAdapter(adapter);
        // Each call adds its own listener. The list, adapter and class passed in must belong
        // together: the list is the one the adapter draws, and type builds its elements.
        FirebaseDatabase.getInstance().getReference().child(node).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                list.clear();
                for (DataSnapshot ds : snapshot.getChildren()) {
                    // getValue builds a T through its no-argument constructor and setters, so a
                    // child with missing keys gives an object with those fields null.
                    list.add(ds.getValue(type));
                }
                // One full redraw per snapshot, since the whole list was rebuilt.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }
}
