/*
 * Holds two forms on one screen, sign-in and joining, switched by toggling which layout is
 * visible. Sign-in checks that both fields are filled, then posts them to the login API. On a
 * "true" status it saves or clears the remembered credentials through Validate, records the
 * session in the login preferences, and opens the admin or member home as a new task. Joining is
 * only checked locally, then its details and a time-based uid go on to JoinActivity; nothing is
 * sent to the server here. new Validate(this) runs before the remembered fields are read through
 * Validate's static helpers.
 */
package com.sollatia.roi.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.sollatia.roi.Admin.AdminMainActivity;
import com.sollatia.roi.Helper.Constants;
import com.sollatia.roi.Helper.MySingleton;
import com.sollatia.roi.Helper.Validate;
import com.sollatia.roi.Helper.helper;
import com.sollatia.roi.MainActivity;
import com.sollatia.roi.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in with member id and password, with "remember me"; and the joining form, whose details go
 * on to JoinActivity for the payment step.
 */
public class LoginOtpActivity extends AppCompatActivity {
    EditText user_id_et, password_et;
    EditText enter_user_id_et, enter_name_et, enter_email_et, enter_phone_et, enter_password_et, confirm_password_et;
    CheckBox remeber_me_cb, terms_cb;
    TextView login_btn, register_now_tv, register_step_btn, login_now_tv;
    LinearLayout login_layout, reg_layout;
    SharedPreferences sharedPreferences;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_otp);
        // This is the same preference file that SplashActivity and the team screens read for the
        // session.
        sharedPreferences = getSharedPreferences(Validate.LOGGED_IN_STATUS_DB, MODE_PRIVATE);
        new Validate(this);

        user_id_et = findViewById(R.id.user_id_et);
        password_et = findViewById(R.id.password_et);
        remeber_me_cb = findViewById(R.id.remeber_me_cb);
        login_btn = findViewById(R.id.login_btn);
        register_now_tv = findViewById(R.id.register_now_tv);
        login_layout = findViewById(R.id.login_layout);
        reg_layout = findViewById(R.id.reg_layout);
        enter_user_id_et = findViewById(R.id.enter_user_id_et);
        enter_name_et = findViewById(R.id.enter_name_et);
        enter_email_et = findViewById(R.id.enter_email_et);
        enter_phone_et = findViewById(R.id.enter_phone_et);
        enter_password_et = findViewById(R.id.enter_password_et);
        confirm_password_et = findViewById(R.id.confirm_password_et);
        terms_cb = findViewById(R.id.terms_cb);
        register_step_btn = findViewById(R.id.register_step_btn);
        login_now_tv = findViewById(R.id.login_now_tv);

        // The remembered id and password are filled in only when REMEMBER_ME is exactly "yes".
        if (Validate.RetrieveSharedprefrenceString(Validate.REMEMBER_ME).equals("yes")) {
            user_id_et.setText(Validate.RetrieveSharedprefrenceString(Validate.LOGIN_EMAIL));
            password_et.setText(Validate.RetrieveSharedprefrenceString(Validate.LOGIN_PASS));
            remeber_me_cb.setChecked(true);
        }

        register_now_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login_layout.setVisibility(View.GONE);
                reg_layout.setVisibility(View.VISIBLE);
            }
        });
        login_now_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reg_layout.setVisibility(View.GONE);
                login_layout.setVisibility(View.VISIBLE);
            }
        });

        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the id is trimmed; the password is sent exactly as typed, spaces included.
                String user_id = user_id_et.getText().toString().trim();
                String password = password_et.getText().toString();
                if (user_id.isEmpty() || password.isEmpty()) {
                    Toast.makeText(LoginOtpActivity.this, "Please Enter Valid Data", Toast.LENGTH_SHORT).show();
                } else {
                    Login(user_id, password);
                }
            }
        });

        register_step_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sponsor_id = enter_user_id_et.getText().toString().trim();
                String name = enter_name_et.getText().toString();
                String email = enter_email_et.getText().toString();
                String phone = enter_phone_et.getText().toString();
                String password = enter_password_et.getText().toString();
                String confirm_password = confirm_password_et.getText().toString();

                // The checks run in order and stop at the first failure: empty fields, then
                // length, then match, then terms. Only the length is tested, so "abc123" passes.
                if (sponsor_id.isEmpty() || name.isEmpty() || email.isEmpty() || phone.isEmpty() || password.isEmpty() || confirm_password.isEmpty()) {
                    Toast.makeText(LoginOtpActivity.this, "Please Enter Valid Data", Toast.LENGTH_SHORT).show();
                } else if (password.length() < 6) {
                    Toast.makeText(LoginOtpActivity.this, "Password should be 6 digits", Toast.LENGTH_SHORT).show();
                } else if (!password.equals(confirm_password)) {
                    Toast.makeText(LoginOtpActivity.this, "Password should be match", Toast.LENGTH_SHORT).show();
                } else if (!terms_cb.isChecked()) {
                    Toast.makeText(LoginOtpActivity.this, getString(R.string.Please_accept), Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(LoginOtpActivity.this, JoinActivity.class);
                    // uid is the current time in milliseconds as text. It is made here, before any
                    // account exists, and travels with the other details.
                    intent.putExtra("uid", "" + System.currentTimeMillis());
                    intent.putExtra("name", name);
                    intent.putExtra("email", email);
                    intent.putExtra("phone", phone);
                    intent.putExtra("password", password);
                    intent.putExtra("sponsor_id", sponsor_id);
                    startActivity(intent);
                }
            }
        });
    }

    private void Login(String user_id, String password) {
        // Both callbacks dismiss this dialog. In onResponse that happens first, so a JSON parse
        // failure still leaves it closed.
        progressDialog = ProgressDialog.show(this, "", "Please wait...", true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.API_Login_Api,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getString("status").equals("true")) {
                                // The checkbox is read when the reply arrives, not when the button
                                // was pressed. Unchecked calls removeSharedPrefrence instead of
                                // saving.
                                if (remeber_me_cb.isChecked()) {
                                    Validate.saveSharedprefrenceString(Validate.REMEMBER_ME, "yes");
                                    Validate.saveSharedprefrenceString(Validate.LOGIN_EMAIL, user_id);
                                    Validate.saveSharedprefrenceString(Validate.LOGIN_PASS, password);
                                } else {
                                    Validate.removeSharedPrefrence();
                                }
                                // Admin is decided only by the id equalling Constants.ADMIN_ID,
                                // not by the reply. Members get an empty string, so
                                // SplashActivity's "yes" check sends them to the member home.
                                boolean admin = user_id.equals(Constants.ADMIN_ID);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString(Validate.LOGGED_IN_STATUS, "yes");
                                editor.putString(Validate.LOGGED_USERID, user_id);
                                editor.putString(Validate.LOGGED_AS_ADMIN, admin ? "yes" : "");
                                editor.apply();
                                Intent intent = new Intent(LoginOtpActivity.this, admin ? AdminMainActivity.class : MainActivity.class);
                                // Clearing the task removes this screen and everything below it,
                                // so back from the home screen does not return to sign-in.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            } else {
                                // A status other than "true" leaves the session untouched and
                                // shows the server's message.
                                helper.showSnakeBar(LoginOtpActivity.this, object.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                helper.makeAlert(LoginOtpActivity.this, "", getResources().getString(R.string.something_went_wrong));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The member id from the first field is sent under the name username.
                params.put("username", user_id);
                params.put("password", password);
                return params;
            }
        };
        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
}
