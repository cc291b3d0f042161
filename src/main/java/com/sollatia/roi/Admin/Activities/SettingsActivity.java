/*
 * Admin screen for the level settings under the Firebase "setting" node, and for opening
 * AddMemberActivity with one user's details. A value listener attached in onCreate copies the l4
 * to l8 value and days fields into the matching inputs, and the save button writes the edited l4
 * to l7 fields back. Each onStart posts to the server with Volley and fills userList from the
 * reply's "grid" array. The update-profile button passes the first entry of userList to
 * AddMemberActivity, and onDestroy detaches the settings listener.
 */
package com.sollatia.roi.Admin.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sollatia.roi.Helper.MySingleton;
import com.sollatia.roi.Helper.helper;
import com.sollatia.roi.Models.UserModel;
import com.sollatia.roi.R;
import com.sollatia.roi.databinding.ActivitySettingsBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends AppCompatActivity {

    ActivitySettingsBinding binding;
    DatabaseReference settingsdbref;

    /**
     * These start at "0" and are assigned only by the settings listener; update() reads the text
     * fields, not these.
     */
    String l8_value = "0";
    String l8_days = "0";
    String l4_value = "0";
    String l4_days = "0";
    String l5_value = "0";
    String l5_days = "0";
    String l6_value = "0";
    String l6_days = "0";
    String l7_value = "0";
    String l7_days = "0";

    /**
     * Refilled by getusers on each start; only the first entry is ever read, by the update-profile
     * button.
     */
    List<UserModel> userList = new ArrayList<>();
    /**
     * Kept so onDestroy can detach the same listener that onCreate attached.
     */
    ValueEventListener settingsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(SettingsActivity.this, R.layout.activity_settings);
        settingsdbref = FirebaseDatabase.getInstance().getReference().child("setting");

        binding.settingsBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Attached once and kept until onDestroy, so it also fires while the screen is stopped.
        // Each change in the node rewrites all ten inputs and replaces any unsaved edits.
        settingsListener = settingsdbref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()){
                    // All ten children must exist, because getValue() on a missing child returns
                    // null and the toString() call then throws.
                    l4_value = snapshot.child("l4_value").getValue().toString();
                    l4_days = snapshot.child("l4_days").getValue().toString();
                    l5_value = snapshot.child("l5_value").getValue().toString();
                    l5_days = snapshot.child("l5_days").getValue().toString();
                    l6_value = snapshot.child("l6_value").getValue().toString();
                    l6_days = snapshot.child("l6_days").getValue().toString();
                    l7_value = snapshot.child("l7_value").getValue().toString();
                    l7_days = snapshot.child("l7_days").getValue().toString();
                    l8_value = snapshot.child("l8_value").getValue().toString();
                    l8_days = snapshot.child("l8_days").getValue().toString();

                    // The days and value inputs for levels 4 to 8 are filled straight from the
                    // strings just read.
                    binding.settingsDays4.setText(l4_days);
                    binding.settingsDays5.setText(l5_days);
                    binding.settingsDays6.setText(l6_days);
                    binding.settingsDays7.setText(l7_days);
                    binding.settingsDays8.setText(l8_days);

                    binding.settingsValue4.setText(l4_value);
                    binding.settingsValue5.setText(l5_value);
                    binding.settingsValue6.setText(l6_value);
                    binding.settingsValue7.setText(l7_value);
                    binding.settingsValue8.setText(l8_value);
                }
            }

            @Override
            public void onCancelled(@NonNull  DatabaseError error) {

            }
        });

        binding.settingsSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update();
            }
        });

        binding.settingsUpdateProBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users are loaded asynchronously; nothing to pass on until they arrive
                if (userList.isEmpty()) {
                    return;
                }

                Intent intent = new Intent(SettingsActivity.this, AddMemberActivity.class);
                // Every extra comes from the first user in the server's list, and any users after
                // index 0 go unused. The "id" extra carries the username and "sponser_id" carries
                // the introducer, not the sponsor field.
                intent.putExtra("name", userList.get(0).getName());
                intent.putExtra("email", userList.get(0).getEmail());
                intent.putExtra("phone", userList.get(0).getPhone());
                intent.putExtra("id", userList.get(0).getUsername());
                intent.putExtra("sponser_id", userList.get(0).getIntroducer());
                intent.putExtra("password", userList.get(0).getPassword());
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so the user list is fetched again each time the screen comes back.
        getusers();
    }

    private void getusers() {

        // The anonymous subclass overrides nothing, so this POST carries no parameters.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/infoallapi.php",
                response -> {

                    // Cleared before parsing. A reply that is not JSON, or whose status is not
                    // "true", leaves the list empty, and the update-profile button then does
                    // nothing.
                    userList.clear();

                    try {
                        JSONObject jsonObjRes = new JSONObject(response);
                        // Only the exact string "true" reads the "grid" array. Each element needs
                        // all seven keys; getString throws on a missing one, and the catch then
                        // ends the loop while keeping the users parsed so far.
                        if (jsonObjRes.getString("status").equals("true")){
                            JSONArray jsonArray = jsonObjRes.getJSONArray("grid");
                            for (int i=0;i<jsonArray.length();i++){
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String username = jsonObject.getString("username");
                                String name = jsonObject.getString("name");
                                String email = jsonObject.getString("email");
                                String introducer = jsonObject.getString("introducer");
                                String sponsor = jsonObject.getString("sponsor");
                                String phone = jsonObject.getString("phone");
                                String password = jsonObject.getString("password");

                                // Arguments follow the UserModel constructor order, with an empty
                                // string in the slot before the password.
                                userList.add(new UserModel(username, name, email, introducer, sponsor, phone, "", password));
                            }

                        }

                    } catch (JSONException e) {
                        //Check if valid JSON response
                        e.printStackTrace();
                    }

                },
                error -> helper.makeAlert(SettingsActivity.this, "", getResources().getString(R.string.something_went_wrong))) {


        };

        // The reply arrives later through the shared queue, so userList stays empty until then.
        MySingleton.getInstance(SettingsActivity.this).addToRequestQueue(stringRequest);
    }

    private void update() {
        // Only the level 4 to 7 inputs are read; the level 8 inputs are shown but not saved here.
        String days4 = binding.settingsDays4.getText().toString();
        String days5 = binding.settingsDays5.getText().toString();
        String days6 = binding.settingsDays6.getText().toString();
        String days7 = binding.settingsDays7.getText().toString();
        String value4 = binding.settingsValue4.getText().toString();
        String value5 = binding.settingsValue5.getText().toString();
        String value6 = binding.settingsValue6.getText().toString();
        String value7 = binding.settingsValue7.getText().toString();

        // All eight inputs must be non-empty. A single blank one, for example days6, cancels the
        // whole save and shows a toast instead. The values are stored as the strings typed.
        if (!days4.isEmpty() && !days5.isEmpty() && !days6.isEmpty() && !days7.isEmpty() && !value4.isEmpty() && !value5.isEmpty() && !value6.isEmpty() && !value7.isEmpty()){
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("l4_days",binding.settingsDays4.getText().toString());
            hashMap.put("l5_days",binding.settingsDays5.getText().toString());
            hashMap.put("l6_days",binding.settingsDays6.getText().toString());
            hashMap.put("l7_days",binding.settingsDays7.getText().toString());

            hashMap.put("l4_value",binding.settingsValue4.getText().toString());
            hashMap.put("l5_value",binding.settingsValue5.getText().toString());
            hashMap.put("l6_value",binding.settingsValue6.getText().toString());
            hashMap.put("l7_value",binding.settingsValue7.getText().toString());
            // updateChildren changes only these eight keys and leaves l8_value, l8_days and any
            // other children as they were. The value listener then writes the saved values back
            // into the inputs.
            settingsdbref.updateChildren(hashMap);
            // The toast appears as soon as the write is issued; it does not wait for the write to
            // finish.
            Toast.makeText(SettingsActivity.this, "Updated", Toast.LENGTH_SHORT).show();
        }
        else {
            Toast.makeText(SettingsActivity.this, "Please Enter All Values", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the attach in onCreate, since onStop does not detach this listener.
        settingsdbref.removeEventListener(settingsListener);
    }
}
