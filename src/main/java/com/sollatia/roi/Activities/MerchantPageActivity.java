/*
 * Shows one merchant's profile page and lets the logged-in user earn a bonus tied to it. The
 * merchant id comes from the launching intent: getmerchantdata reads that merchant's record once
 * from "merchants" and fills the text views, banner slider and profile image, while getallstore
 * keeps a live list of the merchant's store items from "merchantstore". A separate live listener
 * on "users" keeps the user's current points in a field, and ShowDailog reads that field to write
 * the credited total, a transaction entry and a per-day "merchantsQR" entry. The store listener is
 * attached in onCreate and again in onStart and removed in onStop; the user listener is removed
 * only in onDestroy. Click handlers open the dialer, a browser or the share sheet using the values
 * loaded from the merchant record.
 */
package com.sollatia.roi.Activities;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sollatia.roi.Adapters.MerchantImageListAdapter;
import com.sollatia.roi.Adapters.MerchantStoreAdapter;
import com.sollatia.roi.Helper.Validate;
import com.sollatia.roi.Models.ImagelistModel;
import com.sollatia.roi.Models.MerchantStoreModel;
import com.sollatia.roi.R;
import com.smarteist.autoimageslider.SliderView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The String fields below start as "" so that click handlers and the empty checks in
 * getmerchantdata work before the merchant record arrives; they are replaced once it loads.
 */
public class MerchantPageActivity extends AppCompatActivity {

    CircleImageView merchant_profile_iv;
    TextView d_merchant_name_tv, merchant_details_tv, merchant_phoneno_tv, merchant_email_tv, d_merchant_website_tv, merchant_about_tv, address_tv, btShowmore;
    /**
     * Root references into the Realtime Database: merchant records, per-user daily QR entries,
     * merchant store items, user records and per-user transaction history, each keyed by id below
     * these nodes.
     */
    DatabaseReference merchants, merchantsQR, storeedbref, userdbref, usertransactionsdbref;
    /**
     * Both listeners are kept so the same instances can be passed to removeEventListener; a fresh
     * anonymous listener would not detach the one registered.
     */
    ValueEventListener userListener, storeListener;
    ProgressDialog progressDialog;
    String merchantname = "";
    String merchantemail = "";
    String merchantphone = "";
    String merchantdetail = "";
    String merchantaddress = "";
    String merchantprofile = "";
    String merchantpassword = "";
    String fimage1 = "";
    String fimage2 = "";
    String fimage3 = "";
    String fabout = "";
    String fwebsite = "";
    String lat = "";
    String lng = "";
    String merchantid;
    SliderView merchant_imageSlider;
    ImageView fb_iv, insta_iv, youtuble_iv, merchantback_btn;
    public List<MerchantStoreModel> store_list;
    LinearLayout store_layout, main_store_layout;
    RecyclerView merchant_store_rv;
    public MerchantStoreAdapter merchantStoreAdapter;
    /**
     * date_n is today's date formatted once in onCreate; it is both the "date" value and the key
     * of the merchantsQR entry, so everything written in one visit shares the same day string.
     */
    String date_n, fb = "", insta = "", youtube = "", points = "", unit_address = "";
    SharedPreferences sharedPreferences;
    String userid;
    ImageView share_iv;
    String name, address;
    int image;
    /**
     * Request code passed with the location permission request on an address tap.
     */
    private static final int PICK_LOCATION_REQUEST = 989;
    List<ImagelistModel> bannerlist;
    MerchantImageListAdapter imageListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_page);

        merchants = FirebaseDatabase.getInstance().getReference().child("merchants");
        merchantsQR = FirebaseDatabase.getInstance().getReference().child("merchantsQR");
        storeedbref = FirebaseDatabase.getInstance().getReference().child("merchantstore");
        usertransactionsdbref = FirebaseDatabase.getInstance().getReference().child("user_transactions");
        userdbref = FirebaseDatabase.getInstance().getReference().child("users");
        // Formatted with the device locale, so the month abbreviation, and with it the merchantsQR
        // key, differs across device languages.
        date_n = new SimpleDateFormat("MMM dd, yy", Locale.getDefault()).format(new Date());
        sharedPreferences = getSharedPreferences(Validate.LOGGED_IN_STATUS_DB, Context.MODE_PRIVATE);
        // The logged-in user's id, stored at login under Validate.LOGGED_USERID; it keys the
        // users, user_transactions and merchantsQR writes.
        userid = sharedPreferences.getString(Validate.LOGGED_USERID, "");


        merchantback_btn = findViewById(R.id.merchantback_btn);
        merchantback_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // A continuing listener rather than a single read, so points always holds the latest
        // stored balance when the bonus button is pressed; it is detached in onDestroy.
        userListener = userdbref.child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The child is checked before getValue because getValue returns null for an absent
                // child, and calling toString on that would throw.
                if (dataSnapshot.child("points").exists()) {
                    points = dataSnapshot.child("points").getValue().toString();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        merchant_profile_iv = findViewById(R.id.d_merchant_profile_iv);
        share_iv = findViewById(R.id.share_iv);
        d_merchant_name_tv = findViewById(R.id.d_merchant_name_tv);
        merchant_details_tv = findViewById(R.id.d_merchant_details_tv);
        btShowmore = findViewById(R.id.btShowmore);
        merchant_phoneno_tv = findViewById(R.id.d_merchant_phoneno_tv);
        merchant_email_tv = findViewById(R.id.d_merchant_email_tv);
        address_tv = findViewById(R.id.d_address_tv);
        merchant_about_tv = findViewById(R.id.d_merchant_about_tv);
        d_merchant_website_tv = findViewById(R.id.d_merchant_website_tv);

        d_merchant_name_tv.setText(name);
        address_tv.setText(address);

        Glide.with(this)
                .load(image)
                .into(merchant_profile_iv);

        btShowmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's own label records the current state: "Showmore..." means collapsed,
                // so the tap expands to unlimited lines; any other label collapses back to 4
                // lines.
                if (btShowmore.getText().toString().equalsIgnoreCase("Showmore...")) {
                    merchant_details_tv.setMaxLines(Integer.MAX_VALUE);
                    btShowmore.setText("...Showless");
                } else {
                    merchant_details_tv.setMaxLines(4);
                    btShowmore.setText("Showmore...");
                }
            }
        });

        fb_iv = findViewById(R.id.fb_iv);
        insta_iv = findViewById(R.id.insta_iv);
        youtuble_iv = findViewById(R.id.youtuble_iv);

        store_layout = findViewById(R.id.store_layout);
        merchant_store_rv = findViewById(R.id.merchant_store_rv);
        main_store_layout = findViewById(R.id.main_store_layout);

        // getmerchantdata needs merchantid, so it runs only when the intent carries the
        // "merchantid" extra.
        if (getIntent() != null && getIntent().getStringExtra("merchantid") != null) {
            merchantid = getIntent().getStringExtra("merchantid");
            getmerchantdata();
        }
        share_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The share image is taken from whatever the profile view is currently
                    // showing; it is saved into MediaStore to get a content Uri that other apps
                    // can read.
                    BitmapDrawable bd = (BitmapDrawable) merchant_profile_iv.getDrawable();
                    Bitmap bm = bd.getBitmap();
                    String bmURI = MediaStore.Images.Media.insertImage(getContentResolver(), bm, "Title", null);
                    Uri bmpUri = Uri.parse(bmURI);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/png");
                    intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    // The shared text is the merchant name, a "See More" line and the app's store
                    // listing link, sent alongside the image.
                    String message = "\n" + merchantname + "\n" + " See More " + "\n";
                    message = message + "https://play.google.com/store/apps/details?id=com.sollatia.roi" + "\n\n";
                    intent.putExtra(Intent.EXTRA_TEXT, message);
                    startActivity(Intent.createChooser(intent, "Share with"));
                } catch (Exception e) {
                }
            }
        });
        store_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // The list object is created once and handed to the adapter; getallstore clears and
        // refills this same instance, so the adapter never needs a new list.
        store_list = new ArrayList<>();
        merchant_store_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        merchantStoreAdapter = new MerchantStoreAdapter(store_list, MerchantPageActivity.this);
        merchant_store_rv.setAdapter(merchantStoreAdapter);

        // bannerlist is filled by getmerchantdata, which then notifies imageListAdapter.
        bannerlist = new ArrayList<>();
        merchant_imageSlider = findViewById(R.id.merchant_imageSlider);
        imageListAdapter = new MerchantImageListAdapter(bannerlist, MerchantPageActivity.this);
        merchant_imageSlider.setSliderAdapter(imageListAdapter);

        address_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only asks for fine location when it is not already granted; the request carries
                // PICK_LOCATION_REQUEST.
                if (ActivityCompat.checkSelfPermission(MerchantPageActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MerchantPageActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PICK_LOCATION_REQUEST);
                }

            }
        });

        merchant_phoneno_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // Opens the dialer prefilled with merchantphone; ACTION_DIAL does not place the
                // call itself.
                intent.setData(Uri.parse("tel:" + merchantphone));
                startActivity(intent);
            }
        });

        d_merchant_website_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!fwebsite.startsWith("http://") && !fwebsite.startsWith("https://")) {
                    fwebsite = "http://" + fwebsite;
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fwebsite));
                    startActivity(browserIntent);
                } else {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fwebsite));
                    startActivity(browserIntent);
                }
            }
        });

        fb_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same scheme handling as the website link, applied to the Facebook value.
                if (!fb.startsWith("http://") && !fb.startsWith("https://")) {
                    fb = "http://" + fb;
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fb));
                    startActivity(browserIntent);
                } else {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fb));
                    startActivity(browserIntent);
                }
            }
        });

        insta_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same scheme handling, applied to the Instagram value.
                if (!insta.startsWith("http://") && !insta.startsWith("https://")) {
                    insta = "http://" + insta;
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(insta));
                    startActivity(browserIntent);
                } else {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(insta));
                    startActivity(browserIntent);
                }
            }
        });

        youtuble_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same scheme handling, with one startActivity call shared by both branches.
                if (!youtube.startsWith("http://") && !youtube.startsWith("https://")) {
                    youtube = "http://" + youtube;
                }
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(youtube)));
            }
        });
        // Attaches the store listener now; onStart calls getallstore again right after, and
        // getallstore removes the previous listener first, so only one stays registered.
        getallstore();
    }

    /**
     * Builds a full-width dialog with a banner ad and one button; pressing it awards a 10-point QR
     * bonus to the logged-in user, then closes the dialog.
     */
    public void ShowDailog() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_thanks_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        TextView custom_merchant_update_btn = dialog.findViewById(R.id.custom_merchant_update_btn);
        AdView mAdView = dialog.findViewById(R.id.merchant_adView);
        AdRequest ad_Request = new AdRequest.Builder()
                .build();
        mAdView.loadAd(ad_Request);
        custom_merchant_update_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The new balance is computed from the points string kept current by userListener,
                // e.g. stored "40" gives a total of 50, written back as the string "50".
                int total = (Integer.parseInt(points) + 10);
                final HashMap<String, Object> map = new HashMap<>();
                map.put("points", String.valueOf(total));
                userdbref.child(userid).updateChildren(map);

                // The current time in milliseconds serves as the transaction id, both as the child
                // key and as the stored "id" value.
                String id = "" + System.currentTimeMillis();
                final HashMap<String, String> thashMap = new HashMap<>();
                thashMap.put("title", "QRCode Bonus");
                thashMap.put("type", "earn");
                thashMap.put("wallet", "10");
                thashMap.put("id", id);
                thashMap.put("date", date_n);
                usertransactionsdbref.child(userid).child(id).setValue(thashMap);

                final HashMap<String, String> hMap = new HashMap<>();
                hMap.put("userid", userid);
                hMap.put("date", date_n);
                hMap.put("mid", merchantid);
                // Keyed by user and then by date_n, so a second bonus on the same day overwrites
                // that day's entry instead of adding another.
                merchantsQR.child(userid).child(date_n).setValue(hMap);
                dialog.dismiss();
            }
        });

        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Reads the merchant record once, blocking the screen with a progress dialog that is dismissed
     * whether the record exists, is missing or the read is cancelled.
     */
    private void getmerchantdata() {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...", true);
        merchants.child(merchantid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    // Each field is read as getValue().toString(), so every one of these children
                    // must be present in the record.
                    merchantname = dataSnapshot.child("name").getValue().toString();
                    merchantphone = dataSnapshot.child("phone").getValue().toString();
                    merchantemail = dataSnapshot.child("email").getValue().toString();
                    merchantaddress = dataSnapshot.child("address").getValue().toString();
                    merchantdetail = dataSnapshot.child("detail").getValue().toString();
                    merchantprofile = dataSnapshot.child("profile").getValue().toString();
                    fwebsite = dataSnapshot.child("website").getValue().toString();
                    fabout = dataSnapshot.child("about").getValue().toString();
                    lat = dataSnapshot.child("lat").getValue().toString();
                    lng = dataSnapshot.child("lng").getValue().toString();
                    fimage1 = dataSnapshot.child("image1").getValue().toString();
                    fimage2 = dataSnapshot.child("image2").getValue().toString();
                    fimage3 = dataSnapshot.child("image3").getValue().toString();
                    fb = dataSnapshot.child("fb").getValue().toString();
                    insta = dataSnapshot.child("insta").getValue().toString();
                    youtube = dataSnapshot.child("youtube").getValue().toString();

                    // unit_address is optional: when it is absent, getValue returns null, the
                    // toString call throws NullPointerException, and the full address is shown
                    // instead.
                    try {
                        unit_address = dataSnapshot.child("unit_address").getValue().toString();
                        address_tv.setText(unit_address);
                    } catch (NullPointerException e) {
                        address_tv.setText(merchantaddress);
                    }

                    // image1 is always added as the first slide; image2 and image3 are added only
                    // when they are neither "" nor the literal text "null", so the slider shows
                    // one to three images.
                    bannerlist.add(new ImagelistModel(fimage1));
                    if (!fimage2.equals("") && !fimage2.equals("null")){
                        bannerlist.add(new ImagelistModel(fimage2));
                    }
                    if (!fimage3.equals("") && !fimage3.equals("null")){
                        bannerlist.add(new ImagelistModel(fimage3));
                    }
                    imageListAdapter.notifyDataSetChanged();

                    Glide.with(MerchantPageActivity.this)
                            .load(merchantprofile)
                            .placeholder(R.drawable.image_placeholder)
                            .into(merchant_profile_iv);
                    d_merchant_name_tv.setText(merchantname);
                    merchant_email_tv.setText(merchantemail);
                    // The phone number is underlined to mark it as tappable; the tap handler dials
                    // merchantphone.
                    SpannableString content = new SpannableString(merchantphone);
                    content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                    merchant_phoneno_tv.setText(content);
                    merchant_details_tv.setText(merchantdetail);

                    // The show-more button appears only when the details text already spans 4 or
                    // more lines, which matches the 4-line collapsed height used by the toggle.
                    if (merchant_details_tv.getLineCount() < 4) {
                        btShowmore.setVisibility(View.GONE);
                    } else {
                        btShowmore.setVisibility(View.VISIBLE);
                    }
                    progressDialog.dismiss();
                    merchant_about_tv.setText(fabout);

                    // An empty website hides its link; otherwise the link text is underlined like
                    // the phone number.
                    if (fwebsite.equals("")) {
                        d_merchant_website_tv.setVisibility(View.GONE);
                    } else {
                        SpannableString webcontent = new SpannableString(fwebsite);
                        webcontent.setSpan(new UnderlineSpan(), 0, webcontent.length(), 0);
                        d_merchant_website_tv.setText(webcontent);
                    }

                    // An empty Facebook value disables its icon but keeps it visible, whereas
                    // empty Instagram and YouTube values hide their icons.
                    if (fb.equals("")) {
                        fb_iv.setEnabled(false);
                    }
                    if (insta.equals("")) {
                        insta_iv.setVisibility(View.GONE);
                    }
                    if (youtube.equals("")) {
                        youtuble_iv.setVisibility(View.GONE);
                    }
                } else {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                progressDialog.dismiss();
            }
        });
    }

    /** Listens on the merchant's store until the screen stops, in place of any earlier listener. */
    public void getallstore() {
        // Detaches the previous listener so that the onCreate and onStart calls, and any repeat
        // call, do not stack duplicate listeners.
        if (storeListener != null) {
            storeedbref.child(merchantid).removeEventListener(storeListener);
        }
        storeListener = storeedbref.child(merchantid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    store_layout.setVisibility(View.VISIBLE);
                    // Every snapshot holds the merchant's entire store subtree, so the list is
                    // rebuilt from scratch instead of appended to.
                    store_list.clear();
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        // Each child under the merchant's store node is mapped to
                        // MerchantStoreModel by the Firebase data mapper, in the snapshot's child
                        // order.
                        MerchantStoreModel merchantStoreModel = ds.getValue(MerchantStoreModel.class);
                        store_list.add(merchantStoreModel);
                        merchantStoreAdapter.notifyDataSetChanged();
                    }
                } else {
                    // When the merchant has no store node the whole store section is hidden; on a
                    // later snapshot with data it is shown again.
                    store_layout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reattaches the store listener that onStop removed, so returning to the screen resumes
        // live store updates.
        getallstore();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops store updates while the screen is not visible; onStart attaches a fresh listener.
        storeedbref.child(merchantid).removeEventListener(storeListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the points listener registered in onCreate; unlike the store listener, it stays
        // active while the screen is stopped.
        userdbref.child(userid).removeEventListener(userListener);
    }
}
