/*
 * Shows the signed-in user's id and name on a QR screen, preloads one interstitial ad that the
 * scan area shows when tapped, and deletes the user's usersQr entry when the screen pauses or is
 * destroyed. onCreate reads the user id from the login preferences before anything else, because
 * getuserdata, onPause and onDestroy all build their database paths from it. The ad loads
 * asynchronously, so mInterstitialAd stays null until its callback fires, and until then
 * requestNewInterstitial only logs. The name comes from a one-time read of users/<userid> while a
 * progress dialog covers the screen.
 */
package com.sollatia.roi.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sollatia.roi.Helper.Validate;
import com.sollatia.roi.R;

public class MyQRActivity extends AppCompatActivity {
    ImageView user_profile_qr_back, user_profile_qr;
    LinearLayout scan_qr_layout;
    TextView qr_user_name_tv, qr_user_id_tv, time_remaining_tv;
    /**
     * userdbref points at users and usersQrdbref at usersQr, and both are addressed below by
     * userid.
     */
    DatabaseReference userdbref, usersQrdbref;
    SharedPreferences sharedPreferences;
    String userid, username;
    ProgressDialog progressDialog;
    /**
     * Only the load callback sets this: to the loaded ad on success, or to null on failure.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qractivity);
        userdbref = FirebaseDatabase.getInstance().getReference().child("users");
        usersQrdbref = FirebaseDatabase.getInstance().getReference().child("usersQr");
        sharedPreferences = getSharedPreferences(Validate.LOGGED_IN_STATUS_DB, Context.MODE_PRIVATE);
        userid = sharedPreferences.getString(Validate.LOGGED_USERID, "");
        user_profile_qr_back = findViewById(R.id.user_profile_qr_back);
        user_profile_qr = findViewById(R.id.user_profile_qr);
        scan_qr_layout = findViewById(R.id.scan_qr_layout);
        qr_user_name_tv = findViewById(R.id.qr_user_name_tv);
        qr_user_id_tv = findViewById(R.id.qr_user_id_tv);
        time_remaining_tv = findViewById(R.id.time_remaining_tv);
        user_profile_qr_back.setOnClickListener(v -> finish());
        // Tapping the scan area shows the preloaded ad if one is ready. It does not request a new
        // one.
        scan_qr_layout.setOnClickListener(v -> {
            requestNewInterstitial();

        });
        // The initialization result is ignored, and the load below starts at once instead of
        // waiting inside this callback.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad unit id comes from a string resource, and one ad is requested each time the
        // activity is created.
        InterstitialAd.load(MyQRActivity.this, getResources().getString(R.string.admob_instantial_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i("TAG", "onAdLoaded");

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.i("TAG", loadAdError.getMessage());
                        mInterstitialAd = null;

                    }
                });

        getuserdata();
        user_profile_qr.setOnClickListener(v -> {
        });


    }

    public void requestNewInterstitial() {
        // The ad is shown only if the load callback has already stored one, so a tap before
        // loading finishes does nothing visible.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(MyQRActivity.this);
            System.out.println("The interstitial loaded yet.");

        } else {
            System.out.println("The interstitial wasn't loaded yet.");
            Log.d("TAG", "The interstitial wasn't loaded yet.");

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes usersQr/<userid>, so the user's entry does not outlive the screen.
        usersQrdbref.child(userid).removeValue();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This runs on every pause, so even a brief trip away from the screen removes the entry.
        usersQrdbref.child(userid).removeValue();
    }

    /**
     * Shows the signed-in id, then does a one-time read of users/<userid> for its name. The dialog
     * is closed whether or not the name is there, or the read is refused, so a missing user still
     * clears the spinner.
     */
    private void getuserdata() {
        // Indeterminate spinner that stays up until one of the callbacks below dismisses it.
        progressDialog = ProgressDialog.show(MyQRActivity.this, "", "Please Wait...", true);
        // The id is shown at once from preferences; only the name has to come from the database.
        qr_user_id_tv.setText(userid);
        userdbref.child(userid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.child("name").exists()) {

                    // The stored value is turned into text whatever its type before it fills the
                    // name label.
                    username = dataSnapshot.child("name").getValue().toString();
                    qr_user_name_tv.setText(username);
                    progressDialog.dismiss();
                } else {
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                progressDialog.dismiss();
            }
        });
    }

}
