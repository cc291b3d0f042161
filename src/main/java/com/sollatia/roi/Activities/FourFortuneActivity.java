/*
 * Runs a spin-for-points game backed by Firebase Realtime Database. onCreate starts three live
 * listeners. The prize list under "fortune" fills a two-column grid, and the user's "spinturns"
 * and "userspinPoints" nodes keep remain and userpoints current and on screen. spin() reads those
 * two cached strings and picks a random prize. It then writes the new points total, a transaction
 * row and the lowered turn count, and shows the prize in a dialog. spin() depends on the listeners
 * having delivered values first; until then remain stays "0" and every spin is refused.
 */
package com.sollatia.roi.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sollatia.roi.Adapters.FortuneImagesAdapter;
import com.sollatia.roi.Helper.Validate;
import com.sollatia.roi.Models.FortuneModel;
import com.sollatia.roi.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * The spin game: the prizes of "fortune", the user's turns left from "spinturns" and spin points
 * from "userspinPoints". A spin uses one turn and credits a random prize, recorded in
 * "user_transactions".
 */
public class FourFortuneActivity extends AppCompatActivity {

    ImageView allwheel_back_iv;
    TextView fftitle_tv, userpoints_tv, show_transactions, spin_lay;
    Button spinBtn;
    RecyclerView fourfortune;
    List<FortuneModel> list;
    FortuneImagesAdapter fortuneImagesAdapter;
    /**
     * One reference per database node; the per-user nodes are reached with child(userid) where
     * they are used.
     */
    DatabaseReference fortunedbref, spinturnsdbref, userspinPointsdbref, user_transactionsdbref;
    SharedPreferences sharedPreferences;
    String userid = "";
    /**
     * remain and userpoints hold the latest listener values as strings. They start at "0", so a
     * spin before the first callback is refused, and points would otherwise be added to zero.
     */
    String remain = "0";
    String userpoints = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_four_fortune);

        fortunedbref = FirebaseDatabase.getInstance().getReference().child("fortune");
        spinturnsdbref = FirebaseDatabase.getInstance().getReference().child("spinturns");
        userspinPointsdbref = FirebaseDatabase.getInstance().getReference().child("userspinPoints");
        user_transactionsdbref = FirebaseDatabase.getInstance().getReference().child("user_transactions");

        // Mode 0 is MODE_PRIVATE. userid keys every per-user node and is an empty string when no
        // login was saved.
        sharedPreferences = getSharedPreferences(Validate.LOGGED_IN_STATUS_DB, 0);
        userid = sharedPreferences.getString(Validate.LOGGED_USERID, "");

        allwheel_back_iv = findViewById(R.id.allwheel_back_iv);
        fftitle_tv = findViewById(R.id.fftitle_tv);
        userpoints_tv = findViewById(R.id.userpoints_tv);
        show_transactions = findViewById(R.id.show_transactions);
        spin_lay = findViewById(R.id.spin_lay);
        spinBtn = findViewById(R.id.spinBtn);
        fourfortune = findViewById(R.id.fourfortune);

        list = new ArrayList<>();
        fortuneImagesAdapter = new FortuneImagesAdapter(list, this);
        // Prizes are laid out two per row.
        fourfortune.setLayoutManager(new GridLayoutManager(this, 2));
        fourfortune.setAdapter(fortuneImagesAdapter);
        // A tap on a prize spins as the button does.
        fortuneImagesAdapter.setOnItemClickListener(new FortuneImagesAdapter.ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                spin();
            }
        });

        allwheel_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        show_transactions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FourFortuneActivity.this, TransactionsActivity.class));
            }
        });

        spin_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FourFortuneActivity.this, SpinOfferActivity.class));
            }
        });

        spinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spin();
            }
        });

        fortunedbref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The list is rebuilt on every change, so spin() always draws from the prizes as
                // they now stand in the database.
                list.clear();
                for (DataSnapshot ds : snapshot.getChildren()) {
                    list.add(ds.getValue(FortuneModel.class));
                }
                fortuneImagesAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        spinturnsdbref.child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // A missing node counts as zero turns. toString() turns whatever type is stored
                // into the text that spin() later parses with Integer.parseInt.
                remain = snapshot.exists() ? snapshot.child("remain").getValue().toString() : "0";
                fftitle_tv.setText(remain + " Turns left");
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        userspinPointsdbref.child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // A missing node counts as zero points; the value is kept as text for the same
                // parse in spin().
                userpoints = snapshot.exists() ? snapshot.child("points").getValue().toString() : "0";
                userpoints_tv.setText(userpoints + " Pts");
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Uses one turn: credits a random prize's points to the spin points, writes the history row
     * and shows the prize.
     */
    public void spin() {
        // Both guards run before any write, so a refused spin changes nothing in the database.
        if (Integer.parseInt(remain) <= 0) {
            Toast.makeText(this, "No spin turns left", Toast.LENGTH_SHORT).show();
            return;
        }
        if (list.isEmpty()) {
            return;
        }
        // Each prize is equally likely: nextInt(size) returns 0 to size-1, so with 4 prizes each
        // has a 1-in-4 chance.
        FortuneModel prize = list.get(new Random().nextInt(list.size()));

        HashMap<String, Object> pointsmap = new HashMap<>();
        // The new total is the cached total plus the prize's points, stored as text. A cached 120
        // and a 30-point prize write "150".
        pointsmap.put("points", "" + (Integer.parseInt(userpoints) + Integer.parseInt(prize.getPoints())));
        userspinPointsdbref.child(userid).updateChildren(pointsmap);

        // Month abbreviation, two-digit day and two-digit year, in the device's locale.
        DateFormat targetFormat = new SimpleDateFormat("MMM dd, yy", Locale.getDefault());
        // The current time in milliseconds serves as both the history row's key and its id field,
        // so the two always match.
        String id = "" + System.currentTimeMillis();
        HashMap<String, String> thashMap = new HashMap<>();
        thashMap.put("title", "Spin Bonus");
        thashMap.put("type", "spin");
        thashMap.put("points", prize.getPoints());
        thashMap.put("id", id);
        thashMap.put("date", targetFormat.format(new Date()));
        user_transactionsdbref.child(userid).child(id).setValue(thashMap);

        HashMap<String, Object> turnsmap = new HashMap<>();
        // Turns drop by one from the cached count, so 3 becomes "2". The listener on this node
        // then refreshes remain and the title.
        turnsmap.put("remain", "" + (Integer.parseInt(remain) - 1));
        spinturnsdbref.child(userid).updateChildren(turnsmap);

        showThanksDialog(prize);
    }

    /**
     * Shows the won prize's picture, with a placeholder while it loads, and its points. The close
     * label only dismisses the dialog, because spin() has already issued every write.
     */
    public void showThanksDialog(FortuneModel prize) {
        final Dialog dialog = new Dialog(FourFortuneActivity.this, R.style.NewDialog);
        dialog.setContentView(R.layout.spin_thanks_dialog);
        ImageView fortune_pic_iv = dialog.findViewById(R.id.fortune_pic_iv);
        TextView show_earning_tv = dialog.findViewById(R.id.show_earning_tv);
        TextView image_close_tv = dialog.findViewById(R.id.image_close_tv);

        Glide.with(this).load(prize.getPicture()).placeholder(R.drawable.image_placeholder).into(fortune_pic_iv);
        show_earning_tv.setText("+ " + prize.getPoints() + " Pts");
        image_close_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
