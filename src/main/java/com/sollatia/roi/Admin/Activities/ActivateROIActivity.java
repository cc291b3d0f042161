/*
 * Lets an admin attach a user, whose key arrives as the "id" intent extra, to a sponsor, then
 * record that user's payment in Firebase Realtime Database. On start it reads the user's
 * SponsorUsers entry to choose which of three cards to show: registration, payment or thanks. The
 * find button loads the sponsor's counters from users and userreferralBonus into fields. The join
 * button then derives the sponsor's new level, writes the link records and raises the referral
 * bonus, and the submit button marks the entry paid and approved. Find must run, and its reads
 * must finish, before join, because join only reads the fields that find fills.
 */
package com.sollatia.roi.Admin.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sollatia.roi.R;

import java.util.HashMap;

public class ActivateROIActivity extends AppCompatActivity {

    ImageView join_back_iv;
    TextInputEditText sponsor_id_et, sponsor_name_et;
    TextInputLayout sponsor_name_tf;
    TextView join_btn, find_sponser_btn, submit_payment_btn;
    CardView register_card, thanks_card, payment_card;
    ProgressDialog progressDialog;
    RadioButton paid_status_rb, cash_status_rb;


    /**
     * State shared between the listeners: userid comes from the intent, sponsor_userid is set by
     * the find button and keys every sponsor-side write in the join handler, and payment_type is
     * set by the radio buttons.
     */
    String userid,userlevels = "", payment_type = "", sponsor_id, sponsor_name, sponsor_userid = "",status,approval="";
    /**
     * Counters are kept as strings because they are read from and written back to the database as
     * text; each starts at "0" so parseInt works before find has loaded them, and find overwrites
     * them with the sponsor's stored values.
     */
    String sponsor_total_persons = "0", Sponsor_Level = "0",points_referral_bonus = "0",total_referral ="0",per_referral_bonus = "0",remain_points ="0";
    DatabaseReference sponsorUsersdbref, sponsordbref, userdbref, userreferralBonusdbref,settingsdbref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate_roiactivity);

        // Each reference is a top-level node; the child key used under each is a user key, either
        // userid or sponsor_userid.
        sponsorUsersdbref = FirebaseDatabase.getInstance().getReference().child("SponsorUsers");
        sponsordbref = FirebaseDatabase.getInstance().getReference().child("Sponsors");
        userdbref = FirebaseDatabase.getInstance().getReference().child("users");
        userreferralBonusdbref = FirebaseDatabase.getInstance().getReference().child("userreferralBonus");
        settingsdbref = FirebaseDatabase.getInstance().getReference().child("setting");

       // userid keys every SponsorUsers read and write below.
       if (getIntent() != null) {
           userid = getIntent().getStringExtra("id");
       }


        join_back_iv = findViewById(R.id.admin_join_back_iv);
        sponsor_id_et = findViewById(R.id.admin_sponsor_id_et);
        sponsor_name_et = findViewById(R.id.admin_sponsor_name_et);
        sponsor_name_tf = findViewById(R.id.admin_sponsor_name_tf);
        join_btn = findViewById(R.id.admin_join_btn);
        find_sponser_btn = findViewById(R.id.admin_find_sponser_btn);
        submit_payment_btn = findViewById(R.id.admin_submit_payment_btn);
        payment_card = findViewById(R.id.admin_payment_card);
        register_card = findViewById(R.id.admin_register_card);
        thanks_card = findViewById(R.id.admin_thanks_card);
        paid_status_rb =findViewById(R.id.admin_paid_status_rb);
        cash_status_rb =findViewById(R.id.admin_cash_status_rb);


        // Kept live rather than read once, so a change to the per-referral bonus in settings
        // reaches this screen before the next join; the per_referral_bonus child must exist, since
        // getValue() is dereferenced directly.
        settingsdbref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                per_referral_bonus = dataSnapshot.child("per_referral_bonus").getValue().toString();

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });



        // One-off read that restores the card state when the user already has an entry: an unpaid
        // entry resumes at the payment card and a paid but unapproved one shows thanks; with no
        // entry, or a paid and approved one, the layout's default visibility stays.
        sponsorUsersdbref.child(userid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                if (dataSnapshot.exists()) {

                    status = dataSnapshot.child("status").getValue().toString();
                    approval = dataSnapshot.child("approval").getValue().toString();


                    if (status.equals("unpaid")) {

                        register_card.setVisibility(View.GONE);
                        payment_card.setVisibility(View.VISIBLE);
                        thanks_card.setVisibility(View.GONE);
                    }


                    if (status.equals("paid") && approval.equals("no")) {

                        register_card.setVisibility(View.GONE);
                        payment_card.setVisibility(View.GONE);
                        thanks_card.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });


        join_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Each radio button sets payment_type only when it becomes checked, so the last one
        // checked decides the type written on submit.
        paid_status_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    payment_type = "bank";
            }
        });

        cash_status_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              if (isChecked)
                  payment_type = "cash";
            }
        });


        submit_payment_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One radio button must be checked; updateChildren merges these four fields into
                // the entry made by join, leaving its sponsor fields as they are, and approval is
                // set to yes at once.
                if (paid_status_rb.isChecked() || cash_status_rb.isChecked()) {

                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("status", "paid");
                    hashMap.put("type", payment_type);
                    hashMap.put("recipt", "");
                    hashMap.put("approval", "yes");

                    sponsorUsersdbref.child(userid).updateChildren(hashMap);

                    register_card.setVisibility(View.GONE);
                    payment_card.setVisibility(View.GONE);
                    thanks_card.setVisibility(View.VISIBLE);

                } else {

                    Toast.makeText(ActivateROIActivity.this, "Select payment status", Toast.LENGTH_SHORT).show();
                }

            }
        });


        join_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sponsor_id = sponsor_id_et.getText().toString();
                sponsor_name = sponsor_name_et.getText().toString();

                // Both fields must be filled; the sponsor name is stored as typed and is not
                // checked against the sponsor's record.
                if (sponsor_id.isEmpty() || sponsor_name.isEmpty()) {

                    Toast.makeText(ActivateROIActivity.this, "Please Enter all data", Toast.LENGTH_SHORT).show();

                } else {

                    // The new member is counted before the level is chosen: a sponsor with 5
                    // stored persons gets total_p 6, which falls in the second band and gives
                    // level 2.
                    int total_p = Integer.parseInt(sponsor_total_persons) + 1;


                    // Bands grow by powers of five (5, 25, 125, 625, 3125, 15625, 78125); above
                    // 78125 no branch matches and Sponsor_Level keeps its previous value.
                    if (total_p <= 5) {

                        Sponsor_Level = "1";
                    } else if (total_p > 5 && total_p <= 25) {

                        Sponsor_Level = "2";
                    } else if (total_p > 25 && total_p <= 125) {

                        Sponsor_Level = "3";
                    } else if (total_p > 125 && total_p <= 625) {

                        Sponsor_Level = "4";
                    } else if (total_p > 625 && total_p <= 3125) {

                        Sponsor_Level = "5";
                    } else if (total_p > 3125 && total_p <= 15625) {

                        Sponsor_Level = "6";
                    } else if (total_p > 15625 && total_p <= 78125) {

                        Sponsor_Level = "7";
                    }


                    HashMap<String, Object> uhashMap = new HashMap<>();
                    uhashMap.put("level", "" + Sponsor_Level);
                    uhashMap.put("total_persons", ""+total_p);

                    // Merges only level and total_persons into the sponsor's users entry, leaving
                    // its other fields unchanged.
                    userdbref.child(sponsor_userid).updateChildren(uhashMap);

                    // The current time in milliseconds is the shared id of the SponsorUsers and
                    // Sponsors records written below.
                    String id = "" + System.currentTimeMillis();

                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("sponsor_id", "" + sponsor_id);
                    hashMap.put("sponsor_name", "" + sponsor_name);
                    hashMap.put("sponsor_level", "" + Sponsor_Level);
                    hashMap.put("userid", "" + userid);
                    hashMap.put("id", "" + id);
                    hashMap.put("status", "unpaid");
                    hashMap.put("type", "");
                    hashMap.put("approval", "no");
                    hashMap.put("recipt", "");


                    // setValue replaces the whole entry, so joining again resets status to unpaid
                    // and approval to no.
                    sponsorUsersdbref.child(userid).setValue(hashMap);

                    HashMap<String, Object> shashMap = new HashMap<>();
                    shashMap.put("sponsor_userid", "" + sponsor_userid);
                    shashMap.put("sponsor_id", "" + sponsor_id);
                    shashMap.put("userid", "" + userid);
                    shashMap.put("level", "" + Sponsor_Level);
                    shashMap.put("id", "" + id);

                    // Nested under the sponsor's key and then the user's key, so a user appears at
                    // most once under each sponsor.
                    sponsordbref.child(sponsor_userid).child(userid).setValue(shashMap);


                    // Example: total_referral 3, points 30, remain_points 70 and a per-referral
                    // bonus of 10 give total_team 4, points 40 and remain_points 60.
                    int total_team = Integer.parseInt(total_referral) + 1;
                    int total_ref_points = Integer.parseInt(points_referral_bonus) + Integer.parseInt(per_referral_bonus);
                    int total_ref_remain_points = Integer.parseInt(remain_points) - Integer.parseInt(per_referral_bonus);

                    // The bonus record is updated only while the new team count is below 5; with
                    // total_referral at 4 the count becomes 5 and nothing is written.
                    if (total_team < 5) {

                        HashMap<String, Object> rfMap = new HashMap<>();
                        rfMap.put("points", "" + total_ref_points);
                        rfMap.put("total_referral", "" + total_team);
                        rfMap.put("remain_points", "" + total_ref_remain_points);

                        userreferralBonusdbref.child(sponsor_userid).updateChildren(rfMap);
                    }

                    // Moves straight to the payment card; the writes above are not awaited.
                    register_card.setVisibility(View.GONE);
                    payment_card.setVisibility(View.VISIBLE);

                }

            }
        });


       find_sponser_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the sponsor id is needed; it is used directly as the sponsor's user key.
                sponsor_id = sponsor_id_et.getText().toString();
                if (sponsor_id.isEmpty()) {
                    Toast.makeText(ActivateROIActivity.this, "Please Enter Id", Toast.LENGTH_SHORT).show();
                } else {
                    sponsor_userid = sponsor_id;
                    // Both reads are asynchronous and fill the counter fields when they return;
                    // join uses whatever values the fields hold at the moment it is clicked.
                    userdbref.child(sponsor_userid).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            sponsor_total_persons = count(dataSnapshot, "total_persons");
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });
                    userreferralBonusdbref.child(sponsor_userid).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            points_referral_bonus = count(dataSnapshot, "points");
                            total_referral = count(dataSnapshot, "total_referral");
                            remain_points = count(dataSnapshot, "remain_points");
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });
                }
            }
        });


    }

    // A counter the sponsor has not got yet starts from 0
    private static String count(DataSnapshot dataSnapshot, String key) {
        // The child is returned as text, so both numbers and strings stored under the key come
        // back in the string form that the callers pass to parseInt.
        return dataSnapshot.child(key).exists() ? dataSnapshot.child(key).getValue().toString() : "0";
    }
}
