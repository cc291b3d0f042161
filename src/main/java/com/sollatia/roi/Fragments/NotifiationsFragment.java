/*
 * Shows the logged-in member's notifications, read from that member's node under the Firebase
 * "notifications" root, in a reversed RecyclerView with pull-to-refresh. onCreateView reads the
 * user id from shared preferences and builds the adapter around one shared list. onStart attaches
 * a value listener and starts the spinner, and onStop detaches that listener. Each database change
 * clears and refills the shared list, so the adapter keeps the same reference throughout. A swipe
 * re-runs getallnotification, which removes any earlier listener before adding a new one.
 */
package com.sollatia.roi.Fragments;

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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sollatia.roi.Adapters.NotificationAdapter;
import com.sollatia.roi.Helper.Validate;
import com.sollatia.roi.Models.NotificationModel;
import com.sollatia.roi.R;

import java.util.ArrayList;

public class NotifiationsFragment extends Fragment {

    RecyclerView all_notifications_rv;
    TextView no_notifications_tv;
    SwipeRefreshLayout notifications_refresh;
    public NotificationAdapter notificationAdapter;
    String userid;
    SharedPreferences sharedPreferences;
    DatabaseReference notificationsdbref;
    public ArrayList<NotificationModel> notifications_list;
    ValueEventListener notificationsListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_notifiations, container, false);

        notificationsdbref= FirebaseDatabase.getInstance().getReference().child("notifications");
        // Created once and handed to the adapter below, so the listener must refill this same
        // object rather than assign a new list, or the adapter would keep showing the old one.
        notifications_list = new ArrayList<>();
        sharedPreferences = getContext().getSharedPreferences(Validate.LOGGED_IN_STATUS_DB, Context.MODE_PRIVATE);
        // The id keys the per-member node that getallnotification and onStop read, so the same
        // value must be used in both places.
        userid = sharedPreferences.getString(Validate.LOGGED_USERID, "");

        no_notifications_tv = view.findViewById(R.id.no_notifications_tv);
        notifications_refresh = view.findViewById(R.id.notifications_refresh);
        all_notifications_rv = view.findViewById(R.id.all_notifications_rv);
        // newest notifications shown first
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext());
        // Combined with the reverse layout below, the last entry in notifications_list is drawn
        // first; with children A, B, C read in that order, C heads the list.
        linearLayoutManager.setStackFromEnd(true);
        linearLayoutManager.setReverseLayout(true);
        all_notifications_rv.setLayoutManager(linearLayoutManager);
        notificationAdapter=new NotificationAdapter(getContext(),notifications_list);
        all_notifications_rv.setAdapter(notificationAdapter);

        return view;
    }
    /** Listens on the member's notifications until the fragment stops, in place of any earlier listener. */
    public void getallnotification(){
        if (notificationsListener != null) {
            notificationsdbref.child(userid).removeEventListener(notificationsListener);
        }
        // addValueEventListener returns the listener it registers, and keeping it lets a later
        // call or onStop remove exactly this registration.
        notificationsListener = notificationsdbref.child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A member with no notification node gets the empty text; the list is left as it
                // was, so earlier entries stay in it.
                if (dataSnapshot.exists())
                {
                    // A value listener delivers the whole node on every change, not a diff, so
                    // without this clear each update would append a second copy of every
                    // notification.
                    notifications_list.clear();
                    notifications_refresh.setRefreshing(false);
                    no_notifications_tv.setVisibility(View.GONE);
                    for(DataSnapshot ds : dataSnapshot.getChildren()) {
                        // Each child is mapped onto NotificationModel field by field.
                        NotificationModel model = ds.getValue(NotificationModel.class);
                        notifications_list.add(model);
                        notificationAdapter.notifyDataSetChanged();
                    }
                }
                else {
                    notifications_refresh.setRefreshing(false);
                    no_notifications_tv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        getallnotification();
        // Both branches of onDataChange switch the spinner off; onCancelled leaves it running.
        notifications_refresh.setRefreshing(true);
        notifications_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The new listener's first callback carries the current data, and that callback is
                // what ends the refresh spinner.
                getallnotification();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Detaching while stopped keeps callbacks from touching views that are off screen; onStart
        // attaches a fresh listener on return.
        notificationsdbref.child(userid).removeEventListener(notificationsListener);
    }
}
