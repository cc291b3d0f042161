/*
 * Collects how a newly registered user will pay and records that choice. The user details arrive
 * as intent extras. They are passed unchanged to ScannedQRcodeActivity on the QR route, which
 * opens once the camera permission is granted. On the cash route they are written into the
 * usersinfo node in Firebase under the user's id instead. The two radio buttons set payment_type
 * and swap which control is visible, so the submit button appears only after cash is picked. A
 * banner ad is also loaded when the screen is created.
 */
package com.sollatia.roi.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.sollatia.roi.R;

import java.util.HashMap;

public class JoinActivity extends AppCompatActivity {
    ImageView join_back_iv;
    TextView submit_payment_btn;
    LinearLayout show_qr_layout;
    LinearLayout scan_qr_layout;
    RadioButton paid_status_rb;
    RadioButton cash_status_rb;
    CardView payment_card, thanks_card;
    /**
     * Request code that onRequestPermissionsResult matches to tell this permission prompt apart
     * from any other.
     */
    private static final int CAMERA_PERMISSION_REQUEST = 133;
    String userid;
    DatabaseReference userdbref;
    String userlevels = "";
    /**
     * Set to "bank" or "cash" by the radio listeners and written as the payment field; stays empty
     * until one of them is checked.
     */
    String payment_type = "";
    String phone = "";
    String email = "";
    String name = "";
    String sponsor_id = "";
    String password = "";
    AdView join_adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join);
        userdbref = FirebaseDatabase.getInstance().getReference().child("usersinfo");
        // The extras are read only when uid is present; otherwise userid stays null and the other
        // fields keep their empty defaults.
        if (getIntent().getStringExtra("uid") != null) {
            userid = getIntent().getStringExtra("uid");
            email = getIntent().getStringExtra("email");
            phone = getIntent().getStringExtra("phone");
            name = getIntent().getStringExtra("name");
            password = getIntent().getStringExtra("password");
            sponsor_id = getIntent().getStringExtra("sponsor_id");
        }

        // Ads
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        join_adView = findViewById(R.id.join_adView);
        join_adView.loadAd(adRequest);


        join_back_iv = findViewById(R.id.join_back_iv);
        submit_payment_btn = findViewById(R.id.submit_payment_btn);
        show_qr_layout = findViewById(R.id.show_qr_layout);
        scan_qr_layout = findViewById(R.id.scan_qr_layout);
        payment_card = findViewById(R.id.payment_card);
        thanks_card = findViewById(R.id.thanks_card);
        paid_status_rb = findViewById(R.id.paid_status_rb);
        cash_status_rb = findViewById(R.id.cash_status_rb);
        join_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        scan_qr_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only CAMERA is checked, but the request also asks for both storage permissions.
                // When the camera is already granted the scanner opens at once; otherwise it opens
                // from onRequestPermissionsResult.
                if (ActivityCompat.checkSelfPermission(JoinActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(JoinActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION_REQUEST);

                } else {
                    // Passes on to the scanner the same six extras this screen received.
                    Intent intent = new Intent(JoinActivity.this, ScannedQRcodeActivity.class);
                    intent.putExtra("uid", userid);
                    intent.putExtra("email", email);
                    intent.putExtra("phone", phone);
                    intent.putExtra("sponsor_id", sponsor_id);
                    intent.putExtra("password", password);
                    intent.putExtra("name", name);
                    startActivity(intent);
                }
            }
        });

        paid_status_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Choosing bank hides the submit button and shows the QR area, so from here
                    // the way forward is the scanner.
                    payment_type = "bank";
                    show_qr_layout.setVisibility(View.VISIBLE);
                    submit_payment_btn.setVisibility(View.GONE);
                }
            }
        });
        cash_status_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    payment_type = "cash";
                    show_qr_layout.setVisibility(View.GONE);
                    submit_payment_btn.setVisibility(View.VISIBLE);
                }
            }
        });
        submit_payment_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is saved unless a radio button is checked; with neither checked, a toast
                // asks for a choice.
                if (paid_status_rb.isChecked() || cash_status_rb.isChecked()) {
                    // Only the cash choice writes here, since the bank choice hides this button.
                    // For example, with cash checked the record gets status "unpaid" and payment
                    // "cash".
                    if (!paid_status_rb.isChecked()) {
                        HashMap<String, Object> hashMap = new HashMap<>();
                        // Prefixing "" turns a null extra into the text "null" rather than a null
                        // value; password is stored without that prefix.
                        hashMap.put("uid", "" + userid);
                        hashMap.put("sponsor_id", "" + sponsor_id);
                        hashMap.put("name", "" + name);
                        hashMap.put("email", "" + email);
                        hashMap.put("phone", "" + phone);
                        hashMap.put("password", password);
                        hashMap.put("status", "unpaid");
                        hashMap.put("payment", payment_type);
                        hashMap.put("token", "");
                        // updateChildren merges these keys into usersinfo/<userid> and leaves the
                        // node's other children in place.
                        userdbref.child(userid).updateChildren(hashMap);
                        // The screen switches to the thanks card right after the write is issued,
                        // without waiting for it to complete.
                        payment_card.setVisibility(View.GONE);
                        thanks_card.setVisibility(View.VISIBLE);
                    }

                } else {
                    Toast.makeText(JoinActivity.this, "Select payment status", Toast.LENGTH_SHORT).show();

                }
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The scanner opens only once the camera is allowed.
        if (requestCode == CAMERA_PERMISSION_REQUEST && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // Uses the same extras as the click path, so both routes open the scanner the same
            // way.
            Intent intent = new Intent(this, ScannedQRcodeActivity.class);
            intent.putExtra("uid", userid);
            intent.putExtra("email", email);
            intent.putExtra("phone", phone);
            intent.putExtra("sponsor_id", sponsor_id);
            intent.putExtra("password", password);
            intent.putExtra("name", name);
            startActivity(intent);
        }
    }
}
