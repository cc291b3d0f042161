/*
 * Lists the reward records that belong to the logged-in member, taken from the Firebase "reward"
 * node. onCreateView reads the user id, sets up the RecyclerView around dailyrewardsModelList and
 * calls showrewards. showrewards puts up a progress dialog and attaches one value listener to the
 * whole node. Every callback reloads all rewards and keeps only those whose user id matches the
 * stored id. The listener is removed in onDestroyView because it writes to this view's widgets.
 */
package com.sollatia.roi.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sollatia.roi.Adapters.ShowAllRewardsAdapter;
import com.sollatia.roi.Helper.Validate;
import com.sollatia.roi.Models.RewardModel;
import com.sollatia.roi.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RewardFragment extends Fragment {

    RecyclerView showall_rewards_rv;
    TextView no_data_rewards_tv;
    Context context;
    /**
     * Shared with the adapter and refilled in place, so it is never reassigned.
     */
    List<RewardModel> dailyrewardsModelList = new ArrayList<>();
    ShowAllRewardsAdapter allrewardsAdapter;
    SharedPreferences sharedPreferences;
    DatabaseReference dailyrewardsdbref;
    /**
     * Starts empty and is replaced in onCreateView by the stored login id, with "" when none is
     * stored.
     */
    String userid ="";
    String currentTime,date_n;
    ProgressDialog progressDialog;
    ValueEventListener rewardsListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reward, container, false);

        context = getContext();
        dailyrewardsdbref= FirebaseDatabase.getInstance().getReference().child("reward");
        no_data_rewards_tv = view.findViewById(R.id.no_data_rewards_tv);
        sharedPreferences=context.getSharedPreferences(Validate.LOGGED_IN_STATUS_DB, Context.MODE_PRIVATE);

        userid = sharedPreferences.getString(Validate.LOGGED_USERID, "");
        // Formats the moment the view is created as a 12-hour clock time with an AM/PM marker, for
        // example "09:05 PM".
        currentTime = new SimpleDateFormat("hh:mm aa", Locale.getDefault()).format(new Date());
        date_n = new SimpleDateFormat("MMM dd, yy", Locale.getDefault()).format(new Date());
        showall_rewards_rv = view.findViewById(R.id.showall_rewards_rv);
        LinearLayoutManager dailyrewardlayoutManager = new LinearLayoutManager(context);
        showall_rewards_rv.setLayoutManager(dailyrewardlayoutManager);
        allrewardsAdapter = new ShowAllRewardsAdapter(dailyrewardsModelList,context);
        showall_rewards_rv.setAdapter(allrewardsAdapter);

        showrewards();

        return view;
    }

    public void showrewards(){

        // The dialog is dismissed by the first callback of any kind, whether data, no data or
        // cancellation.
        progressDialog = ProgressDialog.show(context, "", "Please wait..", true);
        // The listener sits on the whole node, so a change to any member's reward triggers a full
        // reload and another client-side filter pass.
        rewardsListener = dailyrewardsdbref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists())
                {

                     // The snapshot always holds the complete node, so the list is emptied first
                     // to avoid duplicates.
                     dailyrewardsModelList.clear();
                     no_data_rewards_tv.setVisibility(View.GONE);
                     progressDialog.dismiss();
                     // keep only the rewards of the logged-in user
                     for(DataSnapshot ds : dataSnapshot.getChildren()) {
                         RewardModel reward = ds.getValue(RewardModel.class);
                         if(reward.getUser_id().equals(userid)) {
                             dailyrewardsModelList.add(reward);
                             allrewardsAdapter.notifyDataSetChanged();
                         }
                     }
                    // The node can exist yet hold nothing for this member; for example, five
                    // rewards that all carry other user ids leave the list empty, and the empty
                    // text is shown.
                    if (dailyrewardsModelList.size() == 0) {
                        no_data_rewards_tv.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    // No reward node at all: the empty text is shown and the list is left
                    // untouched.
                    no_data_rewards_tv.setVisibility(View.VISIBLE);
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Uses the listener kept from showrewards, so that a later database change cannot write to
        // widgets that no longer exist.
        dailyrewardsdbref.removeEventListener(rewardsListener);
    }
}
