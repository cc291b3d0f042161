/*
 * Shows the logged-in user's team in eight lists, one per level. onCreate builds a fresh list,
 * adapter and RecyclerView for each level and hands them to getLevel. getLevel posts the user id
 * and level number to the grid API through the shared Volley queue, then fills that list and the
 * level's count label from the JSON reply. All eight requests go out together and each fills only
 * its own list, so replies may land in any order. LevelViewActivity reuses getLevel with its own
 * views.
 */
package com.sollatia.roi.Activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.sollatia.roi.Adapters.GenealogyAdapter;
import com.sollatia.roi.Helper.Constants;
import com.sollatia.roi.Helper.MySingleton;
import com.sollatia.roi.Helper.Validate;
import com.sollatia.roi.Helper.helper;
import com.sollatia.roi.Models.GenealogyModel;
import com.sollatia.roi.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The logged-in user's team, level 1 to 8 below them, one list each from gridapi.php.
 */
public class GenealogyActivity extends AppCompatActivity {

    /**
     * Position i holds the RecyclerView for level i+1, and LEVEL_COUNTS lines up the same way.
     * Both arrays must keep eight entries in level order.
     */
    static final int[] LEVEL_RVS = {R.id.genealogy_level_one_rv, R.id.genealogy_level_2_rv, R.id.genealogy_level_3_rv,
            R.id.genealogy_level_4_rv, R.id.genealogy_level_5_rv, R.id.genealogy_level_6_rv,
            R.id.genealogy_level_7_rv, R.id.genealogy_level_8_rv};
    static final int[] LEVEL_COUNTS = {R.id.level_1_count, R.id.level_2_count, R.id.level_3_count, R.id.level_4_count,
            R.id.level_5_count, R.id.level_6_count, R.id.level_7_count, R.id.level_8_count};

    ImageView genealogy_back_iv;
    SharedPreferences sharedPreferences;
    String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_genealogy);

        sharedPreferences = getSharedPreferences(Validate.LOGGED_IN_STATUS_DB, 0);
        userid = sharedPreferences.getString(Validate.LOGGED_USERID, "");

        genealogy_back_iv = findViewById(R.id.genealogy_back_iv);
        genealogy_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Levels run 1 to 8 and index the arrays at level - 1, so level 3 uses LEVEL_RVS[2] and
        // LEVEL_COUNTS[2].
        for (int level = 1; level <= 8; level++) {
            List<GenealogyModel> list = new ArrayList<>();
            GenealogyAdapter adapter = new GenealogyAdapter(list, this);
            RecyclerView recyclerView = findViewById(LEVEL_RVS[level - 1]);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
            // The list and adapter are new for each level, so one level's rows never mix with
            // another's.
            getLevel(this, userid, level, list, adapter, findViewById(LEVEL_COUNTS[level - 1]));
        }
    }

    /** Fills one level's list and count from gridapi.php; the admin's level view shares it. */
    public static void getLevel(AppCompatActivity activity, String userid, int level, List<GenealogyModel> list,
                                RecyclerView.Adapter<?> adapter, TextView count_tv) {
        // The parameters come from getParams below: username is the user id and level is its
        // number as text. Volley runs both callbacks on the main thread, so they update the views
        // directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.API_gridapi,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("API_gridapi : " + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // status is compared with the string "true". Any other value shows the
                            // server's message and leaves the list and count unchanged.
                            if (object.getString("status").equals("true")) {
                                count_tv.setText("Level " + level + " : " + object.getString("count"));
                                JSONArray jsonArray = object.getJSONArray("grid");
                                // Rows are appended, not replaced, so calling getLevel twice with
                                // one list would show each member twice.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    GenealogyModel model = new GenealogyModel();
                                    model.setUsername(jsonObject.getString("username"));
                                    model.setName(jsonObject.getString("name"));
                                    model.setIntroducer(jsonObject.getString("introducer"));
                                    model.setDate_registration(jsonObject.getString("date_registration"));
                                    list.add(model);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                helper.showSnakeBar(activity, object.getString("message"));
                            }
                        } catch (JSONException e) {
                            // A reply that is not the expected JSON is only logged; that level
                            // stays empty and no message appears.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Each failed request calls makeAlert on its own, so a lost connection can
                        // raise it once for each of the eight levels.
                        helper.makeAlert(activity, "", activity.getString(R.string.something_went_wrong));
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("username", userid);
                params.put("level", "" + level);
                return params;
            }
        };
        MySingleton.getInstance(activity).addToRequestQueue(stringRequest);
    }
}
