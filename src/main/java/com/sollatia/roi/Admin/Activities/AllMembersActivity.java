/*
 * Shows every member returned by a server listing in a scrollable list, with search,
 * pull-to-refresh and a button to add members. onCreate wires the views and builds the adapter
 * over an empty list. onStart turns the refresh spinner on and calls getusers, so the list reloads
 * each time the screen comes back, for example after AddMemberActivity closes. getusers refills
 * the shared list from the reply's "grid" array and stops the spinner in both its success and
 * error paths. Search text goes to the adapter's filter on every change and on submit.
 */
package com.sollatia.roi.Admin.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.sollatia.roi.Admin.Adapters.AllMembersAdapter;
import com.sollatia.roi.Helper.MySingleton;
import com.sollatia.roi.Helper.helper;
import com.sollatia.roi.Models.UserModel;
import com.sollatia.roi.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllMembersActivity extends AppCompatActivity {
    /**
     * Backing list shared with the adapter. getusers clears and refills this same instance, so the
     * adapter never has to be replaced.
     */
    List<UserModel> list;
    AllMembersAdapter allUserAdapter;
    RecyclerView allusers_rv;
    public SwipeRefreshLayout alluser_refresh;
    ImageView alluser_back_iv, alluser_add_iv;
    SearchView searchuser_sv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_members);
        // SetUI Components ID's
        alluser_refresh=findViewById(R.id.alluser_refresh);
        alluser_add_iv=findViewById(R.id.alluser_add_iv);
        searchuser_sv = findViewById(R.id.searchuser_sv);
        // Both submitting and each text change filter the adapter; returning false lets SearchView
        // also perform its default handling.
        searchuser_sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                // allUserAdapter is assigned later in onCreate, but this callback only runs once
                // the user types, after onCreate has returned.
                allUserAdapter.getFilter().filter(text);

                return false;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                allUserAdapter.getFilter().filter(text);
                return false;
            }

        });
        alluser_back_iv=findViewById(R.id.alluser_back_iv);
        alluser_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        alluser_add_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AllMembersActivity.this, AddMemberActivity.class);
                startActivity(intent);
            }
        });
        // Created before the first fetch, so the list is empty until getusers gets an answer.
        list = new ArrayList<>();
        allusers_rv = findViewById(R.id.allusers_rv);
        allUserAdapter = new AllMembersAdapter(list, this);
        allusers_rv.setLayoutManager(new LinearLayoutManager(this));
        allusers_rv.setAdapter(allUserAdapter);

    }
    private void getusers() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://members-api.example/infoallapi.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The spinner stops as soon as any reply arrives, before the body is
                        // parsed.
                        alluser_refresh.setRefreshing(false);
                        // Emptied before parsing so that a refresh replaces the rows rather than
                        // appending to them.
                        list.clear();
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getString("status").equals("true"))
                            {
                                // Each grid entry needs all seven keys read below. A missing key
                                // throws JSONException, which ends the loop and keeps the entries
                                // added so far.
                                JSONArray jsonArray = object.getJSONArray("grid");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String id = jsonObject.getString("username");
                                    String name = jsonObject.getString("name");
                                    String email = jsonObject.getString("email");
                                    String introducer = jsonObject.getString("introducer");
                                    String sponser_id = jsonObject.getString("sponsor");
                                    String phone = jsonObject.getString("phone");
                                    String password = jsonObject.getString("password");
                                    // The server's "username" becomes the model id, and the
                                    // seventh argument is passed as an empty string.
                                    UserModel userModel = new UserModel(id, name, email, introducer, sponser_id, phone, "",password);
                                    list.add(userModel);
                                    // The adapter is notified after every row is added, not once
                                    // after the loop.
                                    allUserAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                alluser_refresh.setRefreshing(false);
                helper.makeAlert(AllMembersActivity.this, "", AllMembersActivity.this.getResources().getString(R.string.something_went_wrong));
            }
        }) {
        };
        MySingleton.getInstance(AllMembersActivity.this).addToRequestQueue(stringRequest);
    }

    @Override
    protected void onStart() {
        super.onStart();
        alluser_refresh.setRefreshing(true);
        getusers();
        // setOnRefreshListener keeps a single listener, so setting it again on each onStart
        // replaces the previous one.
        alluser_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getusers();
            }
        });
    }
}
