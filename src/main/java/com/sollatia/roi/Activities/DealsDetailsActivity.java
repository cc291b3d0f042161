/*
 * Shows one promotion from the realtime database. The caller passes its key as the "id" extra, and
 * onCreate binds the views and attaches a value listener on promotions/<id>. Each change of that
 * record refills the title, description, date range and image. The listener stays attached for the
 * life of the screen and is detached in onDestroy, which uses the id and dealListener set in
 * onCreate.
 */
package com.sollatia.roi.Activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sollatia.roi.R;

public class DealsDetailsActivity extends AppCompatActivity {
    TextView dpromotion_dates_et,dpromotion_description_et,dpromotion_title_et;
    SimpleDraweeView d_promotion_image;
    ImageView detailpromotion_back_iv;
    DatabaseReference dailydealsdbref;
    String id;
    String title;
    String details;
    String sdate;
    String edate;
    String pic;
    /**
     * Held so onDestroy can remove the very listener that onCreate registered.
     */
    ValueEventListener dealListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deals_details);

        dailydealsdbref= FirebaseDatabase.getInstance().getReference().child("promotions");

        d_promotion_image=findViewById(R.id.d_promotion_image);
        detailpromotion_back_iv=findViewById(R.id.detailpromotion_back_iv);
        detailpromotion_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        dpromotion_title_et=findViewById(R.id.dpromotion_title_et);
        dpromotion_description_et=findViewById(R.id.dpromotion_description_et);
        dpromotion_dates_et=findViewById(R.id.dpromotion_dates_et);




        if (getIntent()!=null){
            id=getIntent().getStringExtra("id");

            // addValueEventListener reports the current value once and then again on every change,
            // so edits to the promotion reach the open screen.
            dealListener = dailydealsdbref.child(id).addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // When the record is absent, the views keep their layout defaults. Each of the
                    // five children is read with toString, so the record is expected to hold all
                    // of them.
                    if (dataSnapshot.exists()){


                        title=dataSnapshot.child("title").getValue().toString();
                        details=dataSnapshot.child("details").getValue().toString();
                        sdate=dataSnapshot.child("start_date").getValue().toString();
                        edate=dataSnapshot.child("end_date").getValue().toString();
                        pic=dataSnapshot.child("image").getValue().toString();


                        dpromotion_title_et.setText(title);
                        dpromotion_description_et.setText(details);
                        // Start and end are joined with a spaced dash: "Jan 01" and "Jan 31" give
                        // "Jan 01 - Jan 31".
                        dpromotion_dates_et.setText(sdate+" - "+edate);
                        // The image child is taken as a URI string for the Fresco view to load.
                        d_promotion_image.setImageURI(Uri.parse(pic));



                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });

        }





    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener from the same child path it was added to, so no more callbacks
        // reach the views of this activity.
        dailydealsdbref.child(id).removeEventListener(dealListener);
    }
}
