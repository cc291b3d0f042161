/*
 * Lists the logged-in user's notifications in a RecyclerView and marks each one read as it is
 * bound. The constructor reads the user id from shared preferences and formats today's date once.
 * Binding writes "read": "yes" under notifications/<userid>/<id>, fills title and body, and shows
 * a time for today's items or a date otherwise. A row scales in the first time a new, higher
 * position is bound.
 */
package com.sollatia.roi.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.sollatia.roi.Helper.Validate;
import com.sollatia.roi.Helper.helper;
import com.sollatia.roi.Models.NotificationModel;
import com.sollatia.roi.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

    Context context;
    ArrayList <NotificationModel> listarray;
    String date;
    DatabaseReference notificationsdbref;
    SharedPreferences sharedPreferences;
    String userid;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_notification,txt_time,txt_details;
        public MyViewHolder(View view ) {
            super(view);
            txt_notification = view.findViewById(R.id.txt_notification);
            txt_time = view.findViewById(R.id.txt_time);
            txt_details = view.findViewById(R.id.txt_details);

        }
    }


    public NotificationAdapter(Context context, ArrayList<NotificationModel> listarray) {

        this.context = context;
        this.listarray = listarray;
        // Formatted with the same pattern as each message date, so the two strings can be compared
        // directly. The value is fixed at construction and does not roll over to a new day.
        date = new SimpleDateFormat("MMM dd,yy", Locale.getDefault()).format(new Date());
        notificationsdbref = FirebaseDatabase.getInstance().getReference().child("notifications");

        sharedPreferences = context.getSharedPreferences(Validate.LOGGED_IN_STATUS_DB, Context.MODE_PRIVATE);
        // An empty string is the default when no user id is stored.
        userid = sharedPreferences.getString(Validate.LOGGED_USERID, "");
    }

    @Override
    public NotificationAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_item_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NotificationAdapter.MyViewHolder holder, final int position) {
        setAnimation(holder.itemView, position);
        HashMap<String,Object>hashMap = new HashMap<>();
        hashMap.put("read","yes");
        // Binding alone marks the item read, so a row counts as read once it scrolls into view.
        // The write repeats whenever the row is rebound.
        notificationsdbref.child(userid).child(String.valueOf(listarray.get(position).getId())).updateChildren(hashMap);

        holder.txt_details.setText(listarray.get(position).getBody());
        holder.txt_notification.setText(listarray.get(position).getTitle());

        // The id is parsed as a long and formatted by helper.getDate. A non-numeric id throws
        // NumberFormatException here.
        String message_date = helper.getDate(Long.parseLong(listarray.get(position).getId()),"MMM dd,yy");
        // Items from today show a clock time in "hh:mm aa" form; older ones show only their date.
        if (message_date.equals(date)){
            String message_time = helper.getDate(Long.parseLong(listarray.get(position).getId()),"hh:mm aa");
            holder.txt_time.setText(message_time);
        }
        else {
            holder.txt_time.setText(message_date);
        }



    }


    @Override
    public int getItemCount() {
        return listarray.size();
    }

    /**
     * Starts at -1 so that position 0 is animated on its first bind.
     */
    protected int mLastPosition = -1;

    protected void setAnimation(View viewToAnimate, int position) {
        // Only positions beyond the highest one animated so far are animated, so scrolling back up
        // does not replay the effect.
        if (position > mLastPosition) {
            ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            Random random =  new Random();
            anim.setDuration(random.nextInt(501));//to make duration random int between 0 and 500
            viewToAnimate.startAnimation(anim);
            mLastPosition = position;
        }
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so holders are never reused
        // across positions. onCreateViewHolder ignores the type, so all rows still use the same
        // layout.
        return position;
    }

}
