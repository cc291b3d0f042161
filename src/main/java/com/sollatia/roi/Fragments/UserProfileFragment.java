/*
 * Member profile screen that shows the member's name, id, level and sponsor and opens other
 * screens from menu rows. onCreateView reads the stored user id. It attaches a Firebase listener
 * on SponsorUsers/<id> that fills the sponsor line, and it sets a click handler on each row. On
 * every onStart, getuserdata posts the id to an HTTP endpoint through Volley and fills the text
 * views and the profile fields from the reply. The edit row passes those fields on, so they are
 * null until a reply has arrived. Both the listener and the reply write sponserid_tv, so whichever
 * arrives last sets its text.
 */
package com.sollatia.roi.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sollatia.roi.Activities.BonanazasActivity;
import com.sollatia.roi.Activities.GenealogyActivity;
import com.sollatia.roi.Activities.GiftPinActivity;
import com.sollatia.roi.Activities.GroceryBonusActivity;
import com.sollatia.roi.Activities.LevelBonusActivity;
import com.sollatia.roi.Activities.LoginOtpActivity;
import com.sollatia.roi.Activities.MyQRActivity;
import com.sollatia.roi.Activities.ProductBonusActivity;
import com.sollatia.roi.Activities.UserOrdersActivity;
import com.sollatia.roi.Activities.WalletActivity;
import com.sollatia.roi.Admin.Activities.AddMemberActivity;
import com.sollatia.roi.Helper.MySingleton;
import com.sollatia.roi.Helper.Validate;
import com.sollatia.roi.Helper.helper;
import com.sollatia.roi.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileFragment extends Fragment {

    LinearLayout logout_layout, transactions_layout, user_edit_layout, level_bonus_layout;
    TextView user_sponser_id_tv, level_bonus_tv, username_tv,sponserid_tv;
    SharedPreferences sharedPreferences;
    Context context;
    /**
     * Except userid, these are set only by a successful getuserdata reply and stay null before it.
     */
    String userid, username, level, password, name, email, phone, sponsor, introducer;
    ProgressDialog progressDialog;
    CircleImageView user_profile_imageview;
    DatabaseReference sponsorUsersdbref;
    String sponsor_id="";
    LinearLayout bonanza_gift_layout, gift_pin_layout, product_bonus_layout;
    LinearLayout genealogy_layout;
    ValueEventListener sponsorListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_profile, container, false);


        context = getContext();
        sharedPreferences = context.getSharedPreferences(Validate.LOGGED_IN_STATUS_DB, Context.MODE_PRIVATE);
        userid = sharedPreferences.getString(Validate.LOGGED_USERID, "");
        sponsorUsersdbref = FirebaseDatabase.getInstance().getReference().child("SponsorUsers");
        logout_layout = view.findViewById(R.id.logout_layout);
        transactions_layout = view.findViewById(R.id.transactions_layout);
        level_bonus_layout = view.findViewById(R.id.level_bonus_layout);
        genealogy_layout = view.findViewById(R.id.genealogy_layout);
        product_bonus_layout = view.findViewById(R.id.product_bonus_layout);
        gift_pin_layout = view.findViewById(R.id.gift_pin_layout);
        bonanza_gift_layout = view.findViewById(R.id.bonanza_gift_layout);
        user_edit_layout = view.findViewById(R.id.user_edit_layout);

        user_sponser_id_tv = view.findViewById(R.id.user_sponser_id_tv);
        sponserid_tv = view.findViewById(R.id.sponserid_tv);
        level_bonus_tv = view.findViewById(R.id.level_bonus_tv);
        username_tv = view.findViewById(R.id.user_name_tv);
        user_profile_imageview = view.findViewById(R.id.user_profile_imageview);
        user_profile_imageview.setOnClickListener(v -> startActivity(new Intent(context, MyQRActivity.class)));


        // Kept so onDestroyView can remove this same registration from the member's node.
        sponsorListener = sponsorUsersdbref.child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                if(snapshot.exists())
                {
                    // A sponsor_id of "S100" is shown as "S100 (Sponsor ID)".
                    sponsor_id = snapshot.child("sponsor_id").getValue().toString();
                    sponserid_tv.setText(sponsor_id+" (Sponsor ID)");
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });


        logout_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                logout();
            }
        });
        transactions_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WalletActivity.class);
                startActivity(intent);
            }
        });
        gift_pin_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GiftPinActivity.class);
                startActivity(intent);
            }
        });
        product_bonus_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductBonusActivity.class);
                startActivity(intent);
            }
        });
        bonanza_gift_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BonanazasActivity.class);
                startActivity(intent);
            }
        });

        level_bonus_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LevelBonusActivity.class);
                startActivity(intent);
            }
        });
        user_edit_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The extras are read from the fields when the row is clicked, so a click before
                // the profile reply arrives sends nulls.
                Intent intent = new Intent(context, AddMemberActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("email", email);
                intent.putExtra("phone", phone);
                intent.putExtra("id", username);
                intent.putExtra("sponser_id", introducer);
                intent.putExtra("password", password);
                startActivity(intent);
            }
        });

        genealogy_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, GenealogyActivity.class);
                startActivity(intent);
            }
        });
        // These two rows have no fields of their own; their views are looked up and wired in one
        // step.
        view.findViewById(R.id.user_points_layout).setOnClickListener(v -> startActivity(new Intent(context, GroceryBonusActivity.class)));

        view.findViewById(R.id.users_orders_layout).setOnClickListener(v -> startActivity(new Intent(context, UserOrdersActivity.class)));

        return view;
    }
    // clears the stored login and returns to the login screen
    private void logout() {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Both keys are overwritten with empty strings rather than removed, and apply() saves them
        // in the background.
        editor.putString(Validate.LOGGED_IN_STATUS, "");
        editor.putString(Validate.LOGGED_USERID, "");
        editor.apply();
        Intent intent = new Intent( context,LoginOtpActivity.class);
         // CLEAR_TASK together with NEW_TASK finishes the activities already in the task, so Back
         // cannot return to this profile after logout.
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
    private void getuserdata() {

        // Both the success and the error listener dismiss this dialog, so it stays up until the
        // request settles.
        progressDialog = ProgressDialog.show(context, "", "Please wait...",true);
        StringRequest stringRequest=new StringRequest(Request.Method.POST, "https://app.example/infoapi.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // status is compared as the text "true", not parsed as a boolean.
                    if (jsonObject.getString("status").equals("true")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("grid");
                        // Only the first element of the "grid" array is read; any further entries
                        // are ignored.
                        JSONObject data = jsonArray.getJSONObject(0);
                        username = data.getString("username");
                        name= data.getString("name");
                        email= data.getString("email");
                        introducer= data.getString("introducer");
                        sponsor= data.getString("sponsor");
                        phone= data.getString("phone");
                        level = data.getString("level");
                        password = data.getString("password");

                        // A NullPointerException here is caught and ignored, so the name and id
                        // below are still set.
                        try {
                            level_bonus_tv.setText(level);
                        }
                        catch (NullPointerException npe){

                        }
                        username_tv.setText(name);
                        user_sponser_id_tv.setText(username);
                        // This replaces any text the Firebase listener set, which carries the "
                        // (Sponsor ID)" suffix, with the bare sponsor value.
                        sponserid_tv.setText(sponsor);

                    }
                    else {
                        // When status is not "true" the reply's message is shown in a snackbar and
                        // the fields keep their earlier values.
                        String message = jsonObject.getString("message");
                        helper.showSnakeBar(getActivity(), message);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged; the dialog has already been dismissed at the
                    // top of onResponse.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // A fragment that has left the screen has no resources to tell it with.
                if (isAdded()) {
                    helper.makeAlert(context, "", getResources().getString(R.string.something_went_wrong));
                }
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The stored login id is sent as the "username" form field of the POST body.
                params.put("username",userid);

                return params;
            }
        };
        // Requests go through one shared queue held by MySingleton rather than a queue for each
        // screen.
        MySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Running in onStart refetches every time the screen becomes visible again, for example
        // after returning from AddMemberActivity, so edits there show up here.
        getuserdata();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the listener kept in onCreateView from the same per-member node so it stops
        // writing to this fragment's destroyed views.
        sponsorUsersdbref.child(userid).removeEventListener(sponsorListener);
    }
}
