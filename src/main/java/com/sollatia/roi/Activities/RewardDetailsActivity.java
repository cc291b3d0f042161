/*
 * Shows one reward from reward/<id>, where id comes from the intent. A live listener fills the
 * title, description, date range and image whenever that node changes.
 */
package com.sollatia.roi.Activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sollatia.roi.R;

public class RewardDetailsActivity extends AppCompatActivity {

    ImageView detailreward_back_iv;
    DatabaseReference rewarddbref;
    TextView dreward_title_et, dreward_description_et, dreward_dates_et;
    SimpleDraweeView d_reward_image;
    /**
     * Hold the last snapshot's values as strings; none are read outside the listener.
     */
    String id, title, details, sdate, edate, pic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_details);
        // Every reward lookup is relative to this node, keyed by the id extra.
        rewarddbref = FirebaseDatabase.getInstance().getReference().child("reward");
        d_reward_image = findViewById(R.id.d_reward_image);
        detailreward_back_iv = findViewById(R.id.detailreward_back_iv);
        detailreward_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        dreward_title_et = findViewById(R.id.dreward_title_et);
        dreward_description_et = findViewById(R.id.dreward_description_et);
        dreward_dates_et = findViewById(R.id.dreward_dates_et);

        // The id extra is used directly as the child key of the reward node.
        if (getIntent() != null) {
            id = getIntent().getStringExtra("id");
            // addValueEventListener rather than a single read, so edits to the reward show while
            // the screen is open.
            rewarddbref.child(id).addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {
                        // Each field is read with toString(), so each of these children has to be
                        // present in the reward node.
                        title = dataSnapshot.child("title").getValue().toString();
                        details = dataSnapshot.child("details").getValue().toString();
                        sdate = dataSnapshot.child("start_date").getValue().toString();
                        edate = dataSnapshot.child("end_date").getValue().toString();
                        pic = dataSnapshot.child("image").getValue().toString();

                        dreward_title_et.setText(title);
                        dreward_description_et.setText(details);
                        // Start and end dates are shown as stored, joined by " - ".
                        dreward_dates_et.setText(sdate + " - " + edate);
                        // The stored image string is parsed as a URI, and the SimpleDraweeView
                        // loads it itself.
                        d_reward_image.setImageURI(Uri.parse(pic));
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }
    }
}
