/*
 * Collects member details in a form and submits them to a server, either creating a new member or
 * updating an existing one. onCreate picks the mode: when the launching intent carries a "name"
 * extra, it prefills the form, locks the sponsor field and shows the update button instead of the
 * register button. Each button checks the fields, then calls CreateUser or UpdateUser. Those
 * methods post the form through the shared Volley queue in MySingleton while a progress dialog
 * covers the screen. A reply whose "status" is "true" shows its message and closes the screen; any
 * other status shows the message through helper.showSnakeBar.
 */
package com.sollatia.roi.Admin.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputEditText;
import com.sollatia.roi.Helper.MySingleton;
import com.sollatia.roi.Helper.helper;
import com.sollatia.roi.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddMemberActivity extends AppCompatActivity {
    /**
     * Form inputs. Both request builders read them again inside getParams, so what is sent is the
     * widget text at the moment Volley builds the body, not a copy taken when the button was
     * clicked.
     */
    TextInputEditText enter_user_id_et, enter_name_et, enter_password_et, confirm_password_et, enter_email_et, enter_phone_et;
    /**
     * Filled only in edit mode, from the intent extras. After the form is prefilled, only id is
     * used again, as the "username" parameter of UpdateUser.
     */
    String name, email, password, sponser_id, phone, id;
    TextView register_step_btn, update_member_step_btn,add_member_tv;
    ImageView cross_back_iv;
    /**
     * Shared by both requests and replaced on each call; the success and error callbacks dismiss
     * whichever dialog was shown last.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member);
        // Set UI Id
        enter_user_id_et = findViewById(R.id.add_memberenter_user_id_et);
        enter_name_et = findViewById(R.id.add_memberenter_name_et);
        enter_password_et = findViewById(R.id.add_memberenter_password_et);
        confirm_password_et = findViewById(R.id.add_memberconfirm_password_et);
        enter_email_et = findViewById(R.id.add_memberenter_email_et);
        enter_phone_et = findViewById(R.id.add_memberenter_phone_et);
        add_member_tv = findViewById(R.id.add_member_tv);
        update_member_step_btn = findViewById(R.id.update_member_step_btn);
        register_step_btn = findViewById(R.id.add_member_step_btn);
        // Edit mode depends on the "name" extra alone. Any other extra that is absent comes back
        // null, and setText then shows an empty field for it.
        if(getIntent()!=null && getIntent().getStringExtra("name")!= null){
            name=getIntent().getStringExtra("name");
            email=getIntent().getStringExtra("email");
            phone=getIntent().getStringExtra("phone");
            id=getIntent().getStringExtra("id");
            sponser_id=getIntent().getStringExtra("sponser_id");
            password=getIntent().getStringExtra("password");
            enter_name_et.setText(name);
            enter_email_et.setText(email);
            enter_phone_et.setText(phone);
            enter_user_id_et.setText(sponser_id);
            enter_password_et.setText(password);
            confirm_password_et.setText(password);
            // The sponsor field is disabled, made unfocusable and given no input type so it cannot
            // be changed while editing, yet UpdateUser still sends its text as "sponsor".
            enter_user_id_et.setEnabled(false);
            enter_user_id_et.setFocusable(false);
            enter_user_id_et.setInputType(InputType.TYPE_NULL);
            // Swaps the buttons so that only the update handler can run for an existing member.
            register_step_btn.setVisibility(View.GONE);
            update_member_step_btn.setVisibility(View.VISIBLE);
            add_member_tv.setText(getString(R.string.update_member));
        }
        // Clicks
        cross_back_iv = findViewById(R.id.add_membercross_back_iv);
        cross_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             finish();
            }
        });
        // User Registration Code
        register_step_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String user_id = enter_user_id_et.getText().toString();
                String enter_name = enter_name_et.getText().toString();
                String user_password = enter_password_et.getText().toString();
                String confirm_password = confirm_password_et.getText().toString();
                String enter_email = enter_email_et.getText().toString();
                String enter_phone = enter_phone_et.getText().toString();

                // Phone is the only field that may be empty when adding. The checks run in order
                // (empty fields, then length, then the confirmation match), and only the first one
                // that fails is reported.
                if (user_id.isEmpty() || user_password.isEmpty() || enter_name.isEmpty() || confirm_password.isEmpty() || enter_email.isEmpty()) {
                    Toast.makeText(AddMemberActivity.this, "Please Enter Valid Data", Toast.LENGTH_SHORT).show();
                } else {
                    // The length check counts any characters, not only digits. For example,
                    // "abc12" with the same confirmation is 5 long and stops here, while "abc123"
                    // passes on to the match check.
                    if (user_password.length() < 6) {
                        Toast.makeText(AddMemberActivity.this, "Password should be 6 digits", Toast.LENGTH_SHORT).show();
                    } else if (!user_password.equals(confirm_password)) {
                        Toast.makeText(AddMemberActivity.this, "Password should be match", Toast.LENGTH_SHORT).show();
                    } else {
                        CreateUser();
                    }
                }
            }
        });
        // User Updation Code
        update_member_step_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String enter_name = enter_name_et.getText().toString();
                String user_password = enter_password_et.getText().toString();
                String confirm_password = confirm_password_et.getText().toString();
                String enter_email = enter_email_et.getText().toString();
                String enter_phone = enter_phone_et.getText().toString();

                // Updating needs only name and email. The password rule is just that both password
                // fields match, so leaving both blank passes and an empty "password" is sent.
                if (enter_name.isEmpty() || enter_email.isEmpty()) {
                    Toast.makeText(AddMemberActivity.this, "Please Enter Valid Data", Toast.LENGTH_SHORT).show();
                } else {
                    if (!user_password.equals(confirm_password)) {
                        Toast.makeText(AddMemberActivity.this, "Password should be match", Toast.LENGTH_SHORT).show();
                    } else {
                        UpdateUser();
                    }
                }
            }
        });
    }
    private void CreateUser() {
        // The indeterminate dialog is shown before queueing so that either callback can dismiss
        // it.
        progressDialog = ProgressDialog.show(this, "", "Please wait...", true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://members-api.example/api.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("API_REG_Api : " + response);
                        progressDialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(response);
                            // getString also turns a JSON boolean into its text, so both "true"
                            // and true count as success; any other value takes the else branch.
                            if (object.getString("status").equals("true")) {
                                String msg = object.getString("message");
                                Toast.makeText(AddMemberActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                                // Closing returns to whichever screen launched this one, which
                                // reloads in its own onStart.
                                finish();
                            } else {
                                String msg = object.getString("message");
                                helper.showSnakeBar(AddMemberActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures arrive here rather than in onResponse, and they always
                // show the same generic alert.
                progressDialog.dismiss();
                helper.makeAlert(AddMemberActivity.this, "", AddMemberActivity.this.getResources().getString(R.string.something_went_wrong));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as form-encoded POST fields; the widget named enter_user_id_et supplies the
                // "sponsor" value.
                Map<String, String> params = new HashMap<>();
                params.put("name", enter_name_et.getText().toString());
                params.put("phone", enter_phone_et.getText().toString());
                params.put("email", enter_email_et.getText().toString());
                params.put("password", enter_password_et.getText().toString());
                params.put("sponsor", enter_user_id_et.getText().toString());
                return params;
            }
        };
        // Queued on the queue held by MySingleton, obtained with this activity as context.
        MySingleton.getInstance(AddMemberActivity.this).addToRequestQueue(stringRequest);
    }
    /**
     * Same flow as CreateUser, but it posts to the edit endpoint and adds the member id so the
     * server can tell which record to change.
     */
    private void UpdateUser() {
        progressDialog = ProgressDialog.show(this, "", "Please wait...", true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://members-api.example/editapi.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("API_Update_Api : " + response);
                        progressDialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getString("status").equals("true")) {
                                String msg = object.getString("message");
                                Toast.makeText(AddMemberActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                String msg = object.getString("message");
                                helper.showSnakeBar(AddMemberActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                helper.makeAlert(AddMemberActivity.this, "", AddMemberActivity.this.getResources().getString(R.string.something_went_wrong));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("name", enter_name_et.getText().toString());
                params.put("phone", enter_phone_et.getText().toString());
                params.put("email", enter_email_et.getText().toString());
                params.put("password", enter_password_et.getText().toString());
                params.put("sponsor", enter_user_id_et.getText().toString());
                // id comes from the intent's "id" extra and stays null if the screen was opened
                // without it.
                params.put("username", id);
                return params;
            }
        };
        MySingleton.getInstance(AddMemberActivity.this).addToRequestQueue(stringRequest);
    }
}
