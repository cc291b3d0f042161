/*
 * Shows the app's main screen and, on each launch, credits the signed-in member with level rewards
 * kept in Firebase Realtime Database. onCreate takes the member id from shared preferences and
 * shows the home fragment. It starts live listeners that copy settings amounts and current
 * balances into string fields, then runs one-time reads that decide which reward methods to call.
 * Each getLeveldateN posts the member id with Volley and, when the reply gives a non-empty date
 * for its level, writes transaction entries, a grant record and new totals built from those
 * fields. Levels 4 to 8 form a chain, each method calling the next.
 */
package com.sollatia.roi;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sollatia.roi.Activities.FourFortuneActivity;
import com.sollatia.roi.Activities.ViewAllProductsActivity;
import com.sollatia.roi.Fragments.HomeFragment;
import com.sollatia.roi.Fragments.NotifiationsFragment;
import com.sollatia.roi.Fragments.RewardFragment;
import com.sollatia.roi.Fragments.UserProfileFragment;
import com.sollatia.roi.Helper.MySingleton;
import com.sollatia.roi.Helper.Validate;
import com.sollatia.roi.Helper.helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bottom navigation, header icons and fragment container are wired in onCreate. Every reward
 * amount and balance is held as a String and becomes a number through Integer.parseInt only when a
 * total is computed; the total is then written back to the database as text.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Public and static so other classes can reach this text view without a reference to the
     * activity. It is reassigned in each onCreate, so it points at the view of the most recently
     * created instance. The lint warning about keeping a view in a static field is silenced here.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView time_tv;
    /**
     * Holds the fragment last chosen through the home or more tab. callfragment uses its argument
     * directly, so this field only records that choice; the notification and reward taps do not
     * change it.
     */
    Fragment fragment;
    LinearLayout toolbar;
    RelativeLayout promo_cart;
    ImageView notifications_iv,logo_iv;
    SharedPreferences sharedPreferences;
    /**
     * Read once in onCreate, with an empty string when nothing is stored. It is used as the child
     * key under every per-member node and is also sent to the server as the username form field.
     */
    String userid;
    // The member's points, pins and bonanza points as last read or written here, so that each
    // bonus of one launch adds to the one before it
    String userpoints="0";
    /**
     * Like every other settings-backed field, starts as "0" and is replaced by the settings
     * listener with the text form of the stored value.
     */
    String monthly_referral_bonus="0";
    String userpins="0";
    String userBonanzaBonus="0";
    /**
     * For levels 4 to 8, the value is the amount added to lN_points each time the level bonus is
     * granted. The days figure is the limit that lN_count must stay below for another grant. Both
     * come from the settings node.
     */
    String l4_value="0",l4_days="0";
    String l5_value="0",l5_days="0";
    String l6_value="0",l6_days="0";
    String l7_value="0",l7_days="0";
    String l8_value="0",l8_days="0";
    /**
     * Request code passed with the storage and camera permissions to requestPermissions; this
     * class does not override the permission result callback, so the code is not checked anywhere
     * here.
     */
    int PERMISSION_ALL = 1;
    String[] PERMISSIONS = {WRITE_EXTERNAL_STORAGE,READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA};
    /**
     * Each reference points at a top-level node of the default database and is set once in
     * onCreate. Per-member data sits under child(userid), and the two bonus record nodes add a
     * level key from l1 to l8 above the member id.
     */
    DatabaseReference PWtransactionsdbref,PWBonusRecorddbref,PWPointsdbref,pintransactionsdbref,pinPointsdbref
            ,bontransactionsdbref,bonPointsdbref,settingsdbref,leveltransactionsdbref,levelBonusRecorddbref,userlevelPointsdbref;
    RelativeLayout main_reward;
    /**
     * Per-member progress for levels 4 to 8, read from UserlevelPoints. The count is how many
     * times the level bonus has been granted and the points are its running sum. Both stay "0"
     * until the member's node exists.
     */
    String l4_count="0",l5_count="0",l6_count="0",l7_count="0",l8_count="0";
    String l4_points="0",l5_points="0",l6_points="0",l7_points="0",l8_points="0";
    /**
     * Amounts from settings. lN_pro is the one-time PW bonus for level N, lN_pin the one-time pin
     * bonus for levels 2 to 8, and bon_lN the one-time bonanza bonus for levels 3 to 8. Each is
     * granted only while the matching PWBonusRecord entry is absent.
     */
    String l1_pro="0",l2_pro="0",l3_pro="0",l4_pro="0",l5_pro="0",l6_pro="0",l7_pro="0",l8_pro="0";
    String l2_pin="0",l3_pin="0",l4_pin="0",l5_pin="0",l6_pin="0",l7_pin="0",l8_pin="0";
    String bon_l3="0",bon_l4="0",bon_l5="0",bon_l6="0",bon_l7="0",bon_l8="0";
    /**
     * Replaces whatever is in the container with the given fragment, playing the right-to-left
     * animations on entry and exit. The last two animations apply only to back stack pops. The
     * transaction is never added to the back stack, so a back press goes to onBackPressed instead
     * of returning to the previous fragment. commit is applied later, not at once, and throws if
     * the activity state has already been saved.
     */
    public void callfragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.enter_right_to_left, R.anim.exit_right_to_left,R.anim.enter_left_to_right, R.anim.exit_left_to_right)
                .replace(R.id.mainfram, fragment)
                .commit();
    }
    /**
     * Makes two independent requests. The runtime permission dialog appears when any of the given
     * permissions is missing. On API 23 and above, the system screen asking to exempt this package
     * from battery optimization opens when the package is not yet exempt. Neither step waits for
     * the other, so both can appear in one call. The context is cast to Activity, so it must be
     * one.
     */
    public void checkPermission(Context context, String[] PERMISSIONS, int PERMISSION_ALL) {
        if(!hasPermissions(context, PERMISSIONS)) {
            ActivityCompat.requestPermissions((Activity) context, PERMISSIONS, PERMISSION_ALL);
        }
        // isIgnoringBatteryOptimizations exists only from API 23, so the battery check is limited
        // to those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String packageName = context.getPackageName();
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work from any Context, not only from
                // an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The data must name this app's package in the package: scheme so the settings
                // screen asks about this app.
                intent.setData(Uri.parse("package:" + packageName));
                context.startActivity(intent);
            }
        }
    }
    /**
     * Returns false at the first permission that is not granted. Below API 23, or when the context
     * or the list is null, it skips the loop and returns true, because runtime permissions were
     * only introduced in API 23.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * Set once in onCreate. It is the date written into every transaction and record, and it is a
     * child key under levelBonusRecord, so a launch on a new day finds no record there.
     */
    String current_date="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // All eleven references are built before any listener or reward method that uses them is
        // started further down.
        PWtransactionsdbref= FirebaseDatabase.getInstance().getReference().child("PWtransactions");
        PWBonusRecorddbref= FirebaseDatabase.getInstance().getReference().child("PWBonusRecord");
        PWPointsdbref=FirebaseDatabase.getInstance().getReference().child("UsergroceryPoints");
        pintransactionsdbref= FirebaseDatabase.getInstance().getReference().child("Pintransactions");
        pinPointsdbref= FirebaseDatabase.getInstance().getReference().child("PinPoints");
        bontransactionsdbref= FirebaseDatabase.getInstance().getReference().child("Bonanzatransactions");
        bonPointsdbref= FirebaseDatabase.getInstance().getReference().child("BonanzaPoints");
        settingsdbref=FirebaseDatabase.getInstance().getReference().child("setting");
        leveltransactionsdbref=FirebaseDatabase.getInstance().getReference().child("leveltransactions");
        levelBonusRecorddbref=FirebaseDatabase.getInstance().getReference().child("levelBonusRecord");
        userlevelPointsdbref=FirebaseDatabase.getInstance().getReference().child("UserlevelPoints");

        // Pattern MMM dd, yy in the device locale gives a short month name, a two-digit day and a
        // two-digit year. The string is fixed for this activity instance, so grants made after
        // midnight still carry the launch day.
        current_date=new SimpleDateFormat("MMM dd, yy", Locale.getDefault()).format(new Date());

        // Reads the member id from the login preferences; when no id is stored, the default empty
        // string is used.
        sharedPreferences = getSharedPreferences(Validate.LOGGED_IN_STATUS_DB, Context.MODE_PRIVATE);
        userid=sharedPreferences.getString(Validate.LOGGED_USERID,"");


        toolbar = findViewById(R.id.toolbar);
        time_tv = findViewById(R.id.time_tv);
        BottomNavigationView navigation = findViewById(R.id.navigation);
        // The listener is a field initializer, so it already exists when it is attached here.
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        promo_cart = findViewById(R.id.promo_cart_layout);
        notifications_iv = findViewById(R.id.notifications_iv);
        main_reward=findViewById(R.id.main_reward);
        logo_iv=findViewById(R.id.logo_iv);

        // Runs on every creation, so the battery settings screen opens on each launch until the
        // exemption is granted.
        checkPermission(MainActivity.this,PERMISSIONS,PERMISSION_ALL);

        notifications_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the content fragment without touching the fragment field or the selected
                // navigation item.
                callfragment(new NotifiationsFragment());
            }
        });
        main_reward.setOnClickListener(v -> callfragment(new RewardFragment()));


        // Shown on every creation, including recreation after a configuration change, where the
        // replace removes any fragment the system restored into the container.
        fragment = new HomeFragment();
        callfragment(fragment);
        // Live listener, so each change to the settings node refreshes every amount field. The
        // reward methods read these fields when their replies arrive, so the configured amounts
        // apply only once this listener has fired; before that the fields hold their "0" defaults.
        // Every key read here must exist in the settings node, because getValue returns null for
        // an absent child.
        settingsdbref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // toString keeps the text form of whatever was stored. A whole number stored as a
                // number becomes its digits, which is the form Integer.parseInt accepts later.
                monthly_referral_bonus=dataSnapshot.child("monthly_referral_bonus").getValue().toString();

                l4_value=dataSnapshot.child("l4_value").getValue().toString();
                l4_days=dataSnapshot.child("l4_days").getValue().toString();

                l5_value=dataSnapshot.child("l5_value").getValue().toString();
                l5_days=dataSnapshot.child("l5_days").getValue().toString();

                l6_value=dataSnapshot.child("l6_value").getValue().toString();
                l6_days=dataSnapshot.child("l6_days").getValue().toString();

                l7_value=dataSnapshot.child("l7_value").getValue().toString();
                l7_days=dataSnapshot.child("l7_days").getValue().toString();

                l8_value=dataSnapshot.child("l8_value").getValue().toString();
                l8_days=dataSnapshot.child("l8_days").getValue().toString();


                l1_pro=dataSnapshot.child("l1_pro").getValue().toString();
                l2_pro=dataSnapshot.child("l2_pro").getValue().toString();
                l3_pro=dataSnapshot.child("l3_pro").getValue().toString();
                l4_pro=dataSnapshot.child("l4_pro").getValue().toString();
                l5_pro=dataSnapshot.child("l5_pro").getValue().toString();
                l6_pro=dataSnapshot.child("l6_pro").getValue().toString();
                l7_pro=dataSnapshot.child("l7_pro").getValue().toString();
                l8_pro=dataSnapshot.child("l8_pro").getValue().toString();
                l2_pin=dataSnapshot.child("l2_pin").getValue().toString();
                l3_pin=dataSnapshot.child("l3_pin").getValue().toString();
                l4_pin=dataSnapshot.child("l4_pin").getValue().toString();
                l5_pin=dataSnapshot.child("l5_pin").getValue().toString();
                l6_pin=dataSnapshot.child("l6_pin").getValue().toString();
                l7_pin=dataSnapshot.child("l7_pin").getValue().toString();
                l8_pin=dataSnapshot.child("l8_pin").getValue().toString();

                bon_l3=dataSnapshot.child("bon_l3").getValue().toString();
                bon_l4=dataSnapshot.child("bon_l4").getValue().toString();
                bon_l5=dataSnapshot.child("bon_l5").getValue().toString();
                bon_l6=dataSnapshot.child("bon_l6").getValue().toString();
                bon_l7=dataSnapshot.child("bon_l7").getValue().toString();
                bon_l8=dataSnapshot.child("bon_l8").getValue().toString();



            }

            // A cancelled read, such as one refused by database rules, leaves every amount field
            // as it was.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });


        // Tracks the member's level 4 to 8 progress. While the node does not exist the fields keep
        // "0", so the first grant computes from zero. Once the node exists, all ten keys must be
        // present, because each one is read unconditionally.
        userlevelPointsdbref.child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){

                    l4_points=dataSnapshot.child("l4_points").getValue().toString();
                    l5_points=dataSnapshot.child("l5_points").getValue().toString();
                    l6_points=dataSnapshot.child("l6_points").getValue().toString();
                    l7_points=dataSnapshot.child("l7_points").getValue().toString();
                    l8_points=dataSnapshot.child("l8_points").getValue().toString();

                    l4_count=dataSnapshot.child("l4_count").getValue().toString();
                    l5_count=dataSnapshot.child("l5_count").getValue().toString();
                    l6_count=dataSnapshot.child("l6_count").getValue().toString();
                    l7_count=dataSnapshot.child("l7_count").getValue().toString();
                    l8_count=dataSnapshot.child("l8_count").getValue().toString();

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });


        // One-time read of today's level 4 record for this member. When it exists, nothing in the
        // 4 to 8 chain runs on this launch; when it is absent, getLeveldate4 starts the chain.
        // Levels 5 to 8 are reached only through that chain, so this check is what limits all five
        // to days without an l4 record.
        levelBonusRecorddbref.child("l4").child(userid).child(current_date).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){

                }else
                {
                    getLeveldate4();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        // Keeps userpoints equal to the stored points. The reward methods write new totals to the
        // same node, and the database client then fires this listener again with the value just
        // written.
        PWPointsdbref.child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){
                    userpoints=dataSnapshot.child("points").getValue().toString();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });


        // Keeps userpins equal to the stored pins, the base that the pin grants of levels 2 to 8
        // add to.
        pinPointsdbref.child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){
                    userpins=dataSnapshot.child("pins").getValue().toString();

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        // Keeps userBonanzaBonus equal to the stored bonanza total. That total lives under the key
        // points, the same key the bonanza grants write.
        bonPointsdbref.child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){
                    userBonanzaBonus=dataSnapshot.child("points").getValue().toString();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        // PWBonusRecord/l1/<member> is written by getLeveldate1 after a grant, so once it exists
        // this read stops here and level 1 is not requested again. The checks for l1, l2 and l3
        // are independent, so their requests can complete in any order.
        PWBonusRecorddbref.child("l1").child(userid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){

                }else
                {
                    getLeveldate1();

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        // Level 2 is checked the same way as level 1, but its grant also adds the level 2 pin
        // bonus.
        PWBonusRecorddbref.child("l2").child(userid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                if(dataSnapshot.exists()){


                }else
                {
                    getLeveldate2();

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        // Level 3 is checked the same way, and its grant adds PW, pin and bonanza bonuses at once.
        PWBonusRecorddbref.child("l3").child(userid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                if(dataSnapshot.exists()){

                }else
                {
                    getLeveldate3();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }

    /**
     * Returning true marks the tapped item as selected, even for the two items that open a
     * separate activity. Any other id returns false, and the selection does not change.
     */
    BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.home:
                    fragment = new HomeFragment();
                    callfragment(fragment);
                    return true;

                case R.id.redeem:
                    // Redeem and spins start a new activity on top of this one, so returning from
                    // them shows whatever fragment was last in the frame.
                    startActivity(new Intent(MainActivity.this,ViewAllProductsActivity.class));
                    return true;

                case R.id.spins:
                    Intent in = new Intent(MainActivity.this, FourFortuneActivity.class);
                    startActivity(in);
                    return true;

                case R.id.more:
                    fragment = new UserProfileFragment();
                    callfragment(fragment);
                    return true;
            }
            return false;
        }
    };

    /**
     * Replaces the default back behaviour entirely: super is never called, so back always opens
     * this dialog, and only Yes finishes the activity. The dialog is cancelable, so a tap outside
     * it or another back press dismisses it the same way as No.
     */
    @Override
    public void onBackPressed() {

        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage("Are you sure you want to close application?");
        builder1.setCancelable(true);
        builder1.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });
        builder1.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();


    }



    /**
     * Requests the member's level info and grants the level 1 PW bonus when level1_date is not
     * empty. A grant writes a transaction under PWtransactions, the record under PWBonusRecord/l1
     * that stops later launches from calling this method, and the new points total. An error
     * status shows the server's message, a network failure shows the generic error text, and a
     * reply that is not the expected JSON is only printed.
     */
    private void getLeveldate1(){

        // All eight level methods post to the same endpoint with the same username field. They
        // differ only in which level fields of the reply they read and which grants they write.
        StringRequest request = new StringRequest(Request.Method.POST, "https://backend.example/levelinfoapi.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The raw reply is printed to standard output, which Android routes to the system
                // log.
                System.out.println("API_getlevelinfoapi : " + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // Any status text other than "true" goes to the else branch, which expects a
                    // message field in the reply.
                    if (jsonObject.getString("status").equals("true")) {

                        // Only the first element of grid is read. An empty grid makes
                        // getJSONObject(0) throw a JSONException, which the catch prints, and then
                        // nothing is written.
                        JSONArray jsonArray = jsonObject.getJSONArray("grid");
                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);

                        String l1 = jsonObject1.getString("level1");
                        String l1_date = jsonObject1.getString("level1_date");

                        // When level1_date is empty nothing is written, so the PWBonusRecord entry
                        // stays absent and the next launch asks the server again.
                        if(!l1_date.equals("")){

                            // The current time in milliseconds, as text, is both the child key of
                            // the entry and its id field, so an entry can be matched to its key
                            // from its own contents.
                            String id=""+System.currentTimeMillis();
                            HashMap<String,String> thashMap=new HashMap<String,String>();
                            thashMap.put("title","Level 1 PWBonus");
                            thashMap.put("type","l1");
                            // Amounts are stored as text, as are the balance totals below.
                            thashMap.put("points",""+l1_pro);
                            thashMap.put("id",id);
                            thashMap.put("date",current_date);
                            PWtransactionsdbref.child(userid).child(id).setValue(thashMap);

                            HashMap<String,Object> hashMap=new HashMap<String,Object>();
                            hashMap.put("pw_date",current_date);
                            hashMap.put("userid",userid);
                            hashMap.put("level","l1");
                            // setValue replaces the whole record node. onCreate checks only
                            // whether it exists, not what it contains.
                            PWBonusRecorddbref.child("l1").child(userid).setValue(hashMap);


                            // With userpoints "120" and l1_pro "50", total is 170, the field
                            // becomes "170", and "170" is written into the points child. Both
                            // strings must be whole-number text; a NumberFormatException from
                            // parseInt is not handled by the JSONException catch.
                            int total =Integer.parseInt(userpoints)+Integer.parseInt(l1_pro);
                            userpoints=""+total;

                            HashMap<String,Object> uMap=new HashMap<String,Object>();
                            uMap.put("points",""+total);

                            // updateChildren changes only the points child and leaves any other
                            // children of the member's node as they are.
                            PWPointsdbref.child(userid).updateChildren(uMap);

                        }

                    } else {

                        // A failing status needs a message field; without one, getString throws
                        // and the catch prints the error instead of showing an alert.
                        String message = jsonObject.getString("message");
                        helper.makeAlert(MainActivity.this, "", message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Any Volley failure, such as no connection, a timeout or an HTTP error status,
                // shows the generic text from the string resource.
                helper.makeAlert(MainActivity.this, "", getResources().getString(R.string.something_went_wrong));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username",userid);
                return params;
            }
        };

        // The request is handed to the queue held by MySingleton, and this method returns at once;
        // all further work happens in the callbacks above.
        MySingleton.getInstance(MainActivity.this).addToRequestQueue(request);

    }
    /**
     * Same flow as getLeveldate1, for level 2. Each grant also adds a pin transaction and a new
     * pins total.
     */
    private void getLeveldate2(){

        StringRequest request = new StringRequest(Request.Method.POST, "https://backend.example/levelinfoapi.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                System.out.println("API_getlevelinfoapi : " + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getString("status").equals("true")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("grid");
                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);

                        String l2 = jsonObject1.getString("level2");
                        String l2_date = jsonObject1.getString("level2_date");

                        if(!l2_date.equals("")){

                            // One id is shared by the PW and pin entries of this grant, each under
                            // its own node, so the two entries can be matched.
                            String id=""+System.currentTimeMillis();
                            HashMap<String,String> thashMap=new HashMap<String,String>();
                            thashMap.put("title","Level 2 PW Bonus");
                            thashMap.put("type","l2");
                            thashMap.put("points",""+l2_pro);
                            thashMap.put("id",id);
                            thashMap.put("date",current_date);
                            PWtransactionsdbref.child(userid).child(id).setValue(thashMap);


                            HashMap<String,String> pinMap=new HashMap<String,String>();
                            pinMap.put("title","Level 2 E-PIN Bonus");
                            pinMap.put("type","pin");
                            pinMap.put("points",""+l2_pin);
                            pinMap.put("id",id);
                            pinMap.put("date",current_date);
                            // Pin entries always have type pin, while the type of a PW entry names
                            // its level.
                            pintransactionsdbref.child(userid).child(id).setValue(pinMap);



                            HashMap<String,Object> hashMap=new HashMap<String,Object>();
                            hashMap.put("pw_date",current_date);
                            hashMap.put("userid",userid);
                            hashMap.put("level","l2");
                            PWBonusRecorddbref.child("l2").child(userid).setValue(hashMap);


                            int total =Integer.parseInt(userpoints)+Integer.parseInt(l2_pro);
                            userpoints=""+total;
                            HashMap<String,Object> uMap=new HashMap<String,Object>();
                            uMap.put("points",""+total);
                            PWPointsdbref.child(userid).updateChildren(uMap);

                            // With userpins "3" and l2_pin "2", total_pin is 5, and "5" is written
                            // under pins.
                            int total_pin =Integer.parseInt(userpins)+Integer.parseInt(l2_pin);
                            userpins=""+total_pin;
                            HashMap<String,Object> uPinMap=new HashMap<String,Object>();
                            uPinMap.put("pins",""+total_pin);
                            pinPointsdbref.child(userid).updateChildren(uPinMap);

                        }

                    } else {

                        String message = jsonObject.getString("message");
                        helper.makeAlert(MainActivity.this, "", message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                helper.makeAlert(MainActivity.this, "", getResources().getString(R.string.something_went_wrong));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username",userid);
                return params;
            }
        };

        MySingleton.getInstance(MainActivity.this).addToRequestQueue(request);

    }
    /**
     * Same flow as getLeveldate2, for level 3, with a bonanza transaction and a new bonanza total
     * added to each grant. All three transaction entries share one id.
     */
    private void getLeveldate3(){

        StringRequest request = new StringRequest(Request.Method.POST, "https://backend.example/levelinfoapi.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                System.out.println("API_getlevelinfoapi : " + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getString("status").equals("true")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("grid");
                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);

                        String l3 = jsonObject1.getString("level3");
                        String l3_date = jsonObject1.getString("level3_date");

                        if(!l3_date.equals("")){

                            String id=""+System.currentTimeMillis();
                            HashMap<String,String> thashMap=new HashMap<String,String>();
                            thashMap.put("title","Level 3 PW Bonus");
                            thashMap.put("type","l3");
                            thashMap.put("points",""+l3_pro);
                            thashMap.put("id",id);
                            thashMap.put("date",current_date);
                            PWtransactionsdbref.child(userid).child(id).setValue(thashMap);

                            HashMap<String,String> pinMap=new HashMap<String,String>();
                            pinMap.put("title","Level 3 E-PIN Bonus");
                            pinMap.put("type","pin");
                            pinMap.put("points",""+l3_pin);
                            pinMap.put("id",id);
                            pinMap.put("date",current_date);
                            pintransactionsdbref.child(userid).child(id).setValue(pinMap);

                            HashMap<String,Object> hashMap=new HashMap<String,Object>();
                            hashMap.put("pw_date",current_date);
                            hashMap.put("userid",userid);
                            hashMap.put("level","l3");
                            PWBonusRecorddbref.child("l3").child(userid).setValue(hashMap);


                            int total =Integer.parseInt(userpoints)+Integer.parseInt(l3_pro);
                            userpoints=""+total;

                            HashMap<String,Object> uMap=new HashMap<String,Object>();
                            uMap.put("points",""+total);

                            PWPointsdbref.child(userid).updateChildren(uMap);

                            int total_pin =Integer.parseInt(userpins)+Integer.parseInt(l3_pin);
                            userpins=""+total_pin;
                            HashMap<String,Object> uPinMap=new HashMap<String,Object>();
                            uPinMap.put("pins",""+total_pin);
                            pinPointsdbref.child(userid).updateChildren(uPinMap);


                            HashMap<String,String> bonMap=new HashMap<String,String>();
                            bonMap.put("title","Level 3 Bonanzas Bonus");
                            // The bonanza type joins a fixed prefix with the level, so bonanza
                            // entries of different levels can be told apart.
                            bonMap.put("type","bonanzasl3");
                            bonMap.put("points",""+bon_l3);
                            bonMap.put("id",id);
                            bonMap.put("date",current_date);
                            bontransactionsdbref.child(userid).child(id).setValue(bonMap);

                            // With userBonanzaBonus "40" and bon_l3 "15", the new total is 55. It
                            // is written to the points child of BonanzaPoints, the key the
                            // listener in onCreate reads back.
                            int total_bon=Integer.parseInt(userBonanzaBonus)+Integer.parseInt(bon_l3);
                            userBonanzaBonus=""+total_bon;
                            HashMap<String,Object> uBonMap=new HashMap<String,Object>();
                            uBonMap.put("points",""+total_bon);

                            bonPointsdbref.child(userid).updateChildren(uBonMap);



                        }

                    } else {

                        String message = jsonObject.getString("message");
                        helper.makeAlert(MainActivity.this, "", message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                helper.makeAlert(MainActivity.this, "", getResources().getString(R.string.something_went_wrong));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username",userid);
                return params;
            }
        };

        MySingleton.getInstance(MainActivity.this).addToRequestQueue(request);

    }


    /**
     * Handles two separate grants for level 4 and then moves the chain to level 5. When
     * level4_date is non-empty and l4_count is below l4_days, it starts a check of the one-time
     * PWBonusRecord/l4 entry. Without waiting for that check, it writes the repeating level bonus:
     * a leveltransactions entry, today's levelBonusRecord entry, and the raised l4 points and
     * count. Every successful status calls getLeveldate5, while an error status, a network failure
     * or a malformed reply ends the chain here.
     */
    private void getLeveldate4(){

        StringRequest request = new StringRequest(Request.Method.POST, "https://backend.example/levelinfoapi.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                System.out.println("API_getlevelinfoapi : " + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getString("status").equals("true")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("grid");
                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);

                        String l4 = jsonObject1.getString("level4");
                        String l4_date = jsonObject1.getString("level4_date");

                        // With l4_count "2" and l4_days "30", 2 < 30, so the bonus is granted and
                        // the count becomes 3. Once the count reaches 30, the condition fails and
                        // only the call to getLeveldate5 runs. With the default "0" for both, 0 <
                        // 0 is false, so nothing is granted until both listeners have delivered
                        // values.
                        if(!l4_date.equals("") && Integer.parseInt(l4_count)<Integer.parseInt(l4_days)){

                                // This read is asynchronous. Its callback fires after the code
                                // below has already written the level bonus and sent the level 5
                                // request, so the one-time grant and the level bonus are
                                // independent writes.
                                PWBonusRecorddbref.child("l4").child(userid).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                        if(dataSnapshot.exists()){

                                        }else
                                        {

                                            // Taken when the read returns, so this id differs from
                                            // the id of the level bonus entry below, even though
                                            // both entries are for level 4.
                                            String id=""+System.currentTimeMillis();
                                            HashMap<String,String> thashMap=new HashMap<String,String>();
                                            thashMap.put("title","Level 4 PW Bonus");
                                            thashMap.put("type","l4");
                                            thashMap.put("points",""+l4_pro);
                                            thashMap.put("id",id);
                                            thashMap.put("date",current_date);
                                            PWtransactionsdbref.child(userid).child(id).setValue(thashMap);

                                            HashMap<String,String> pinMap=new HashMap<String,String>();
                                            pinMap.put("title","Level 4 E-PIN Bonus");
                                            pinMap.put("type","pin");
                                            pinMap.put("points",""+l4_pin);
                                            pinMap.put("id",id);
                                            pinMap.put("date",current_date);
                                            pintransactionsdbref.child(userid).child(id).setValue(pinMap);

                                            HashMap<String,Object> hashMap=new HashMap<String,Object>();
                                            hashMap.put("pw_date",current_date);
                                            hashMap.put("userid",userid);
                                            hashMap.put("level","l4");
                                            PWBonusRecorddbref.child("l4").child(userid).setValue(hashMap);

                                            int total =Integer.parseInt(userpoints)+Integer.parseInt(l4_pro);
                                            userpoints=""+total;

                                            HashMap<String,Object> uMap=new HashMap<String,Object>();
                                            uMap.put("points",""+total);

                                            PWPointsdbref.child(userid).updateChildren(uMap);

                                            int total_pin =Integer.parseInt(userpins)+Integer.parseInt(l4_pin);
                                            userpins=""+total_pin;
                                            HashMap<String,Object> uPinMap=new HashMap<String,Object>();
                                            uPinMap.put("pins",""+total_pin);
                                            pinPointsdbref.child(userid).updateChildren(uPinMap);

                                            HashMap<String,String> bonMap=new HashMap<String,String>();
                                            bonMap.put("title","Level 4 Bonanzas Bonus");
                                            bonMap.put("type","bonanzasl4");
                                            bonMap.put("points",""+bon_l4);
                                            bonMap.put("id",id);
                                            bonMap.put("date",current_date);
                                            bontransactionsdbref.child(userid).child(id).setValue(bonMap);

                                            int total_bon=Integer.parseInt(userBonanzaBonus)+Integer.parseInt(bon_l4);
                                            userBonanzaBonus=""+total_bon;
                                            HashMap<String,Object> uBonMap=new HashMap<String,Object>();
                                            uBonMap.put("points",""+total_bon);

                                            bonPointsdbref.child(userid).updateChildren(uBonMap);



                                        }
                                    }

                                    // If this read is cancelled, the one-time level 4 grants are
                                    // not made, but the level bonus below is still written.
                                    @Override
                                    public void onCancelled(@NonNull DatabaseError databaseError) {

                                    }
                                });



                                // A separate id for the level bonus entry, taken before the nested
                                // read's callback can run.
                                String id=""+System.currentTimeMillis();
                                HashMap<String,String> thashMap=new HashMap<String,String>();
                                thashMap.put("title","Level 4 Bonus");
                                thashMap.put("type","l4");
                                thashMap.put("points",""+l4_value);
                                thashMap.put("id",id);
                                thashMap.put("date",current_date);
                                leveltransactionsdbref.child(userid).child(id).setValue(thashMap);

                                HashMap<String,Object> hashMap=new HashMap<String,Object>();
                                hashMap.put("bonus_date",current_date);
                                hashMap.put("userid",userid);
                                hashMap.put("level","l4");
                                // Keyed by member and then by current_date, so each member has at
                                // most one level 4 record per date string. This is the node
                                // onCreate checks before starting the chain.
                                levelBonusRecorddbref.child("l4").child(userid).child(current_date).setValue(hashMap);

                                // With l4_points "100", l4_value "10" and l4_count "2", the new
                                // points are 110 and the new count is 3.
                                int total =Integer.parseInt(l4_points)+Integer.parseInt(l4_value);
                                int count=Integer.parseInt(l4_count)+1;

                                // Levels 5 to 8 update only their own two keys. This map also
                                // rewrites the l5 to l8 points and counts with the values this
                                // activity currently holds, so all ten keys exist after the first
                                // level 4 grant. The listener in onCreate reads all ten as soon as
                                // the node exists.
                                HashMap<String,Object> uMap=new HashMap<String,Object>();
                                uMap.put("l4_points",""+total);
                                uMap.put("l5_points",""+l5_points);
                                uMap.put("l6_points",""+l6_points);
                                uMap.put("l7_points",""+l7_points);
                                uMap.put("l8_points",""+l8_points);
                                uMap.put("l4_count",""+count);
                                uMap.put("l5_count",""+l5_count);
                                uMap.put("l6_count",""+l6_count);
                                uMap.put("l7_count",""+l7_count);
                                uMap.put("l8_count",""+l8_count);

                                userlevelPointsdbref.child(userid).updateChildren(uMap);


                                // The next request is sent right after the writes are handed to
                                // the database client, without waiting for the server to confirm
                                // them.
                                getLeveldate5();

                        }else
                        {
                            // Reached when level4_date is empty or l4_count has reached l4_days;
                            // the chain still moves on to level 5.
                            getLeveldate5();
                        }

                    } else {

                        String message = jsonObject.getString("message");
                        helper.makeAlert(MainActivity.this, "", message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                helper.makeAlert(MainActivity.this, "", getResources().getString(R.string.something_went_wrong));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username",userid);
                return params;
            }
        };

        MySingleton.getInstance(MainActivity.this).addToRequestQueue(request);

    }


    /**
     * Same two grants as getLeveldate4, for level 5, followed by a call to getLeveldate6 on every
     * successful status. It is called only from getLeveldate4, so it runs only on launches where
     * the l4 record for today was absent.
     */
    private void getLeveldate5(){

        StringRequest request = new StringRequest(Request.Method.POST, "https://backend.example/levelinfoapi.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                System.out.println("API_getlevelinfoapi : " + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getString("status").equals("true")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("grid");
                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);

                        String l5 = jsonObject1.getString("level5");
                        String l5_date = jsonObject1.getString("level5_date");

                        // Level 5 counts its grants separately, so it can still be granted after
                        // l4_count has reached l4_days, and the reverse is also true.
                        if(!l5_date.equals("") && Integer.parseInt(l5_count)<Integer.parseInt(l5_days)){

                                // Same asynchronous one-time check as level 4, so the PW, pin and
                                // bonanza grants below may land after the level bonus and after
                                // the level 6 request has been sent.
                                PWBonusRecorddbref.child("l5").child(userid).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                        if(dataSnapshot.exists()){

                                        }else
                                        {

                                            String id=""+System.currentTimeMillis();
                                            HashMap<String,String> thashMap=new HashMap<String,String>();
                                            thashMap.put("title","Level 5 PW Bonus");
                                            thashMap.put("type","l5");
                                            thashMap.put("points",""+l5_pro);
                                            thashMap.put("id",id);
                                            thashMap.put("date",current_date);
                                            PWtransactionsdbref.child(userid).child(id).setValue(thashMap);

                                            HashMap<String,String> pinMap=new HashMap<String,String>();
                                            pinMap.put("title","Level 5 E-PIN Bonus");
                                            pinMap.put("type","pin");
                                            pinMap.put("points",""+l5_pin);
                                            pinMap.put("id",id);
                                            pinMap.put("date",current_date);
                                            pintransactionsdbref.child(userid).child(id).setValue(pinMap);

                                            HashMap<String,Object> hashMap=new HashMap<String,Object>();
                                            hashMap.put("pw_date",current_date);
                                            hashMap.put("userid",userid);
                                            hashMap.put("level","l5");
                                            PWBonusRecorddbref.child("l5").child(userid).setValue(hashMap);

                                            int total =Integer.parseInt(userpoints)+Integer.parseInt(l5_pro);
                                            userpoints=""+total;

                                            HashMap<String,Object> uMap=new HashMap<String,Object>();
                                            uMap.put("points",""+total);

                                            PWPointsdbref.child(userid).updateChildren(uMap);

                                            int total_pin =Integer.parseInt(userpins)+Integer.parseInt(l5_pin);
                                            userpins=""+total_pin;
                                            HashMap<String,Object> uPinMap=new HashMap<String,Object>();
                                            uPinMap.put("pins",""+total_pin);
                                            pinPointsdbref.child(userid).updateChildren(uPinMap);

                                            HashMap<String,String> bonMap=new HashMap<String,String>();
                                            bonMap.put("title","Level 5 Bonanzas Bonus");
                                            bonMap.put("type","bonanzasl5");
                                            bonMap.put("points",""+bon_l5);
                                            bonMap.put("id",id);
                                            bonMap.put("date",current_date);
                                            bontransactionsdbref.child(userid).child(id).setValue(bonMap);

                                            int total_bon=Integer.parseInt(userBonanzaBonus)+Integer.parseInt(bon_l5);
                                            userBonanzaBonus=""+total_bon;
                                            HashMap<String,Object> uBonMap=new HashMap<String,Object>();
                                            uBonMap.put("points",""+total_bon);

                                            bonPointsdbref.child(userid).updateChildren(uBonMap);



                                        }
                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError databaseError) {

                                    }
                                });



                                String id=""+System.currentTimeMillis();
                                HashMap<String,String> thashMap=new HashMap<String,String>();
                                thashMap.put("title","Level 5 Bonus");
                                thashMap.put("type","l5");
                                thashMap.put("points",""+l5_value);
                                thashMap.put("id",id);
                                thashMap.put("date",current_date);
                                leveltransactionsdbref.child(userid).child(id).setValue(thashMap);

                                HashMap<String,Object> hashMap=new HashMap<String,Object>();
                                hashMap.put("bonus_date",current_date);
                                hashMap.put("userid",userid);
                                hashMap.put("level","l5");
                                // Records the level 5 grant under today's date, in the same layout
                                // as the level 4 record.
                                levelBonusRecorddbref.child("l5").child(userid).child(current_date).setValue(hashMap);


                                // With l5_points "40", l5_value "5" and l5_count "7", the new
                                // points are 45 and the new count is 8.
                                int total =Integer.parseInt(l5_points)+Integer.parseInt(l5_value);
                                int count=Integer.parseInt(l5_count)+1;

                                // Only l5_points and l5_count change; updateChildren leaves the
                                // other level keys of the node as they are.
                                HashMap<String,Object> uMap=new HashMap<String,Object>();
                                uMap.put("l5_points",""+total);
                                uMap.put("l5_count",""+count);
                                userlevelPointsdbref.child(userid).updateChildren(uMap);

                                getLeveldate6();


                        }else
                        {
                            // Reached when level5_date is empty or l5_count has reached l5_days;
                            // the chain moves on to level 6 without granting anything for level 5.
                            getLeveldate6();
                        }

                    } else {

                        String message = jsonObject.getString("message");
                        helper.makeAlert(MainActivity.this, "", message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // getString on the activity returns the same resource text that the other methods
                // fetch through getResources().
                helper.makeAlert(MainActivity.this, "", getString(R.string.something_went_wrong));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username",userid);
                return params;
            }
        };

        MySingleton.getInstance(MainActivity.this).addToRequestQueue(request);

    }

    /**
     * Same two grants as getLeveldate5, for level 6, followed by a call to getLeveldate7 on every
     * successful status.
     */
    private void getLeveldate6(){

        StringRequest request = new StringRequest(Request.Method.POST, "https://backend.example/levelinfoapi.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                System.out.println("API_getlevelinfoapi : " + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getString("status").equals("true")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("grid");
                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);

                        String l6 = jsonObject1.getString("level6");
                        String l6_date = jsonObject1.getString("level6_date");

                        // With l6_count "29" and l6_days "30", this grant is allowed and raises
                        // the count to 30. At the next grant the check is 30 < 30, which is false,
                        // so level 6 stops granting.
                        if(!l6_date.equals("") && Integer.parseInt(l6_count)<Integer.parseInt(l6_days)){

                                // The one-time level 6 grants happen only while PWBonusRecord/l6
                                // for this member is absent; the record written inside the
                                // callback closes it for later launches.
                                PWBonusRecorddbref.child("l6").child(userid).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                        if(dataSnapshot.exists()){

                                        }else
                                        {
                                            String id=""+System.currentTimeMillis();
                                            HashMap<String,String> thashMap=new HashMap<String,String>();
                                            thashMap.put("title","Level 6 PW Bonus");
                                            thashMap.put("type","l6");
                                            thashMap.put("points",""+l6_pro);
                                            thashMap.put("id",id);
                                            thashMap.put("date",current_date);
                                            PWtransactionsdbref.child(userid).child(id).setValue(thashMap);


                                            HashMap<String,String> pinMap=new HashMap<String,String>();
                                            pinMap.put("title","Level 6 E-PIN Bonus");
                                            pinMap.put("type","pin");
                                            pinMap.put("points",""+l6_pin);
                                            pinMap.put("id",id);
                                            pinMap.put("date",current_date);
                                            pintransactionsdbref.child(userid).child(id).setValue(pinMap);


                                            HashMap<String,Object> hashMap=new HashMap<String,Object>();
                                            hashMap.put("pw_date",current_date);
                                            hashMap.put("userid",userid);
                                            hashMap.put("level","l6");
                                            PWBonusRecorddbref.child("l6").child(userid).setValue(hashMap);


                                            // Adds to the userpoints value left by any earlier
                                            // grant in this launch, then writes the result to the
                                            // points child.
                                            int total =Integer.parseInt(userpoints)+Integer.parseInt(l6_pro);
                                            userpoints=""+total;
                                            HashMap<String,Object> uMap=new HashMap<String,Object>();
                                            uMap.put("points",""+total);
                                            PWPointsdbref.child(userid).updateChildren(uMap);

                                            int total_pin =Integer.parseInt(userpins)+Integer.parseInt(l6_pin);
                                            userpins=""+total_pin;
                                            HashMap<String,Object> uPinMap=new HashMap<String,Object>();
                                            uPinMap.put("pins",""+total_pin);
                                            pinPointsdbref.child(userid).updateChildren(uPinMap);

                                            HashMap<String,String> bonMap=new HashMap<String,String>();
                                            bonMap.put("title","Level 6 Bonanzas Bonus");
                                            bonMap.put("type","bonanzasl6");
                                            bonMap.put("points",""+bon_l6);
                                            bonMap.put("id",id);
                                            bonMap.put("date",current_date);
                                            bontransactionsdbref.child(userid).child(id).setValue(bonMap);

                                            int total_bon=Integer.parseInt(userBonanzaBonus)+Integer.parseInt(bon_l6);
                                            userBonanzaBonus=""+total_bon;
                                            HashMap<String,Object> uBonMap=new HashMap<String,Object>();
                                            uBonMap.put("points",""+total_bon);

                                            bonPointsdbref.child(userid).updateChildren(uBonMap);

                                        }
                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError databaseError) {

                                    }
                                });



                                String id=""+System.currentTimeMillis();
                                HashMap<String,String> thashMap=new HashMap<String,String>();
                                thashMap.put("title","Level 6 Bonus");
                                thashMap.put("type","l6");
                                thashMap.put("points",""+l6_value);
                                thashMap.put("id",id);
                                thashMap.put("date",current_date);
                                leveltransactionsdbref.child(userid).child(id).setValue(thashMap);

                                HashMap<String,Object> hashMap=new HashMap<String,Object>();
                                hashMap.put("bonus_date",current_date);
                                hashMap.put("userid",userid);
                                hashMap.put("level","l6");
                                levelBonusRecorddbref.child("l6").child(userid).child(current_date).setValue(hashMap);


                                // With l6_points "0", l6_value "20" and l6_count "0", the first
                                // grant writes 20 and 1.
                                int total =Integer.parseInt(l6_points)+Integer.parseInt(l6_value);
                                int count=Integer.parseInt(l6_count)+1;

                                HashMap<String,Object> uMap=new HashMap<String,Object>();
                                uMap.put("l6_points",""+total);
                                uMap.put("l6_count",""+count);
                                userlevelPointsdbref.child(userid).updateChildren(uMap);

                                getLeveldate7();



                        }else {

                            // Reached when level6_date is empty or l6_count has reached l6_days;
                            // the chain moves on to level 7.
                            getLeveldate7();
                        }

                    } else {

                        String message = jsonObject.getString("message");
                        helper.makeAlert(MainActivity.this, "", message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                helper.makeAlert(MainActivity.this, "", getResources().getString(R.string.something_went_wrong));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username",userid);
                return params;
            }
        };

        MySingleton.getInstance(MainActivity.this).addToRequestQueue(request);

    }

 /**
  * Same two grants as getLeveldate6, for level 7, followed by a call to getLeveldate8 on every
  * successful status.
  */
 private void getLeveldate7(){
        StringRequest request = new StringRequest(Request.Method.POST, "https://backend.example/levelinfoapi.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                System.out.println("API_getlevelinfoapi : " + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getString("status").equals("true")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("grid");
                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);

                        String l7 = jsonObject1.getString("level7");
                        String l7_date = jsonObject1.getString("level7_date");

                        // Both parts of the condition must hold: a non-empty level7_date from the
                        // server and l7_count below l7_days from the live fields.
                        if(!l7_date.equals("") && Integer.parseInt(l7_count)<Integer.parseInt(l7_days)){

                                // The one-time level 7 grants happen only while PWBonusRecord/l7
                                // for this member is absent, checked when this read returns.
                                PWBonusRecorddbref.child("l7").child(userid).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                        if(dataSnapshot.exists()){

                                        }else
                                        {
                                            String id=""+System.currentTimeMillis();
                                            HashMap<String,String> thashMap=new HashMap<String,String>();
                                            thashMap.put("title","Level 7 PW Bonus");
                                            thashMap.put("type","l7");
                                            thashMap.put("points",""+l7_pro);
                                            thashMap.put("id",id);
                                            thashMap.put("date",current_date);
                                            PWtransactionsdbref.child(userid).child(id).setValue(thashMap);


                                            HashMap<String,String> pinMap=new HashMap<String,String>();
                                            pinMap.put("title","Level 7 E-PIN Bonus");
                                            pinMap.put("type","pin");
                                            pinMap.put("points",""+l7_pin);
                                            pinMap.put("id",id);
                                            pinMap.put("date",current_date);
                                            pintransactionsdbref.child(userid).child(id).setValue(pinMap);


                                            HashMap<String,Object> hashMap=new HashMap<String,Object>();
                                            hashMap.put("pw_date",current_date);
                                            hashMap.put("userid",userid);
                                            hashMap.put("level","l7");
                                            PWBonusRecorddbref.child("l7").child(userid).setValue(hashMap);


                                            int total =Integer.parseInt(userpoints)+Integer.parseInt(l7_pro);
                                            userpoints=""+total;
                                            HashMap<String,Object> uMap=new HashMap<String,Object>();
                                            uMap.put("points",""+total);
                                            PWPointsdbref.child(userid).updateChildren(uMap);

                                            int total_pin =Integer.parseInt(userpins)+Integer.parseInt(l7_pin);
                                            userpins=""+total_pin;
                                            HashMap<String,Object> uPinMap=new HashMap<String,Object>();
                                            uPinMap.put("pins",""+total_pin);
                                            pinPointsdbref.child(userid).updateChildren(uPinMap);

                                            HashMap<String,String> bonMap=new HashMap<String,String>();
                                            bonMap.put("title","Level 7 Bonanzas Bonus");
                                            bonMap.put("type","bonanzasl7");
                                            bonMap.put("points",""+bon_l7);
                                            bonMap.put("id",id);
                                            bonMap.put("date",current_date);
                                            bontransactionsdbref.child(userid).child(id).setValue(bonMap);

                                            int total_bon=Integer.parseInt(userBonanzaBonus)+Integer.parseInt(bon_l7);
                                            userBonanzaBonus=""+total_bon;
                                            HashMap<String,Object> uBonMap=new HashMap<String,Object>();
                                            uBonMap.put("points",""+total_bon);

                                            bonPointsdbref.child(userid).updateChildren(uBonMap);



                                        }
                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError databaseError) {

                                    }
                                });



                                String id=""+System.currentTimeMillis();
                                HashMap<String,String> thashMap=new HashMap<String,String>();
                                thashMap.put("title","Level 7 Bonus");
                                thashMap.put("type","l7");
                                thashMap.put("points",""+l7_value);
                                thashMap.put("id",id);
                                thashMap.put("date",current_date);
                                leveltransactionsdbref.child(userid).child(id).setValue(thashMap);

                                HashMap<String,Object> hashMap=new HashMap<String,Object>();
                                hashMap.put("bonus_date",current_date);
                                hashMap.put("userid",userid);
                                hashMap.put("level","l7");
                                levelBonusRecorddbref.child("l7").child(userid).child(current_date).setValue(hashMap);


                                // With l7_points "60", l7_value "15" and l7_count "4", the new
                                // points are 75 and the new count is 5.
                                int total =Integer.parseInt(l7_points)+Integer.parseInt(l7_value);
                                int count=Integer.parseInt(l7_count)+1;

                                HashMap<String,Object> uMap=new HashMap<String,Object>();
                                uMap.put("l7_points",""+total);
                                uMap.put("l7_count",""+count);
                                userlevelPointsdbref.child(userid).updateChildren(uMap);


                                getLeveldate8();

                        }else {

                            // Reached when level7_date is empty or l7_count has reached l7_days;
                            // the chain moves on to level 8.
                            getLeveldate8();
                        }

                    } else {

                        String message = jsonObject.getString("message");
                        helper.makeAlert(MainActivity.this, "", message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                helper.makeAlert(MainActivity.this, "", getResources().getString(R.string.something_went_wrong));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username",userid);
                return params;
            }
        };

        MySingleton.getInstance(MainActivity.this).addToRequestQueue(request);

    }

    /**
     * Ends the chain. It grants level 8 under the same two conditions as the earlier levels,
     * tested here as nested ifs, and calls no further method, so nothing happens when either
     * condition fails.
     */
    private void getLeveldate8(){

        StringRequest request = new StringRequest(Request.Method.POST, "https://backend.example/levelinfoapi.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                System.out.println("API_getlevelinfoapi : " + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getString("status").equals("true")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("grid");
                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);

                        String l8 = jsonObject1.getString("level8");
                        String l8_date = jsonObject1.getString("level8_date");

                        if(!l8_date.equals("")){

                            // With l8_count "10" and l8_days "10", the check fails and nothing is
                            // written for level 8.
                            if(Integer.parseInt(l8_count)<Integer.parseInt(l8_days)){

                                // The one-time level 8 grants happen only while PWBonusRecord/l8
                                // for this member is absent; the record is written inside the
                                // callback together with the three transactions.
                                PWBonusRecorddbref.child("l8").child(userid).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                        if(dataSnapshot.exists()){

                                        }else

                                        {
                                            String id=""+System.currentTimeMillis();
                                            HashMap<String,String> thashMap=new HashMap<String,String>();
                                            thashMap.put("title","Level 8 PW Bonus");
                                            thashMap.put("type","l8");
                                            thashMap.put("points",""+l8_pro);
                                            thashMap.put("id",id);
                                            thashMap.put("date",current_date);
                                            PWtransactionsdbref.child(userid).child(id).setValue(thashMap);


                                            HashMap<String,String> pinMap=new HashMap<String,String>();
                                            pinMap.put("title","Level 8 E-PIN Bonus");
                                            pinMap.put("type","pin");
                                            pinMap.put("points",""+l8_pin);
                                            pinMap.put("id",id);
                                            pinMap.put("date",current_date);
                                            pintransactionsdbref.child(userid).child(id).setValue(pinMap);


                                            HashMap<String,Object> hashMap=new HashMap<String,Object>();
                                            hashMap.put("pw_date",current_date);
                                            hashMap.put("userid",userid);
                                            hashMap.put("level","l8");
                                            PWBonusRecorddbref.child("l8").child(userid).setValue(hashMap);


                                            // Adds l8_pro to userpoints as it stands after any
                                            // earlier grant in this launch, then writes the
                                            // result.
                                            int total =Integer.parseInt(userpoints)+Integer.parseInt(l8_pro);
                                            userpoints=""+total;
                                            HashMap<String,Object> uMap=new HashMap<String,Object>();
                                            uMap.put("points",""+total);
                                            PWPointsdbref.child(userid).updateChildren(uMap);

                                            int total_pin =Integer.parseInt(userpins)+Integer.parseInt(l8_pin);
                                            userpins=""+total_pin;
                                            HashMap<String,Object> uPinMap=new HashMap<String,Object>();
                                            uPinMap.put("pins",""+total_pin);
                                            pinPointsdbref.child(userid).updateChildren(uPinMap);

                                            HashMap<String,String> bonMap=new HashMap<String,String>();
                                            bonMap.put("title","Level 8 Bonanzas Bonus");
                                            bonMap.put("type","bonanzasl8");
                                            bonMap.put("points",""+bon_l8);
                                            bonMap.put("id",id);
                                            bonMap.put("date",current_date);
                                            bontransactionsdbref.child(userid).child(id).setValue(bonMap);

                                            int total_bon=Integer.parseInt(userBonanzaBonus)+Integer.parseInt(bon_l8);
                                            userBonanzaBonus=""+total_bon;
                                            HashMap<String,Object> uBonMap=new HashMap<String,Object>();
                                            uBonMap.put("points",""+total_bon);

                                            bonPointsdbref.child(userid).updateChildren(uBonMap);


                                        }
                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError databaseError) {

                                    }
                                });



                                String id=""+System.currentTimeMillis();
                                HashMap<String,String> thashMap=new HashMap<String,String>();
                                thashMap.put("title","Level 8 Bonus");
                                thashMap.put("type","l8");
                                thashMap.put("points",""+l8_value);
                                thashMap.put("id",id);
                                thashMap.put("date",current_date);
                                leveltransactionsdbref.child(userid).child(id).setValue(thashMap);

                                HashMap<String,Object> hashMap=new HashMap<String,Object>();
                                hashMap.put("bonus_date",current_date);
                                hashMap.put("userid",userid);
                                hashMap.put("level","l8");
                                // Records the level 8 grant under today's date, in the same layout
                                // as the records of levels 4 to 7.
                                levelBonusRecorddbref.child("l8").child(userid).child(current_date).setValue(hashMap);


                                // With l8_points "200", l8_value "25" and l8_count "3", the new
                                // points are 225 and the new count is 4.
                                int total =Integer.parseInt(l8_points)+Integer.parseInt(l8_value);
                                int count=Integer.parseInt(l8_count)+1;

                                HashMap<String,Object> uMap=new HashMap<String,Object>();
                                uMap.put("l8_points",""+total);
                                uMap.put("l8_count",""+count);
                                userlevelPointsdbref.child(userid).updateChildren(uMap);



                            }

                        }

                    } else {

                        // As in every level method, a failing status shows the server's message;
                        // for level 8 there is no next request either way.
                        String message = jsonObject.getString("message");
                        helper.makeAlert(MainActivity.this, "", message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                helper.makeAlert(MainActivity.this, "", getResources().getString(R.string.something_went_wrong));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username",userid);
                return params;
            }
        };

        MySingleton.getInstance(MainActivity.this).addToRequestQueue(request);

    }

}
