/*
 * Shows the splash layout for two seconds, then chooses the first real screen from the login
 * preferences. It finishes so that back never returns here.
 */
package com.sollatia.roi.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.sollatia.roi.Admin.AdminMainActivity;
import com.sollatia.roi.Helper.Validate;
import com.sollatia.roi.MainActivity;
import com.sollatia.roi.R;

/**
 * The launcher: shows the logo a moment, then opens the admin panel or the home screen for a
 * stored login, or the onboarding slider when no one is logged in.
 */
public class SplashActivity extends AppCompatActivity {
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        sharedPreferences = getSharedPreferences(Validate.LOGGED_IN_STATUS_DB, MODE_PRIVATE);

        // The choice is made when the 2000 ms delay ends on the main thread, so it reads the
        // preferences as they are at that moment.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent;
                // Admin is checked only inside a logged-in session. LOGGED_IN_STATUS "yes" with
                // LOGGED_AS_ADMIN "yes" opens the admin panel, and "yes" with anything else opens
                // the home screen. Any other status, including none stored, opens onboarding.
                if (sharedPreferences.getString(Validate.LOGGED_IN_STATUS, "").equals("yes")) {
                    if (sharedPreferences.getString(Validate.LOGGED_AS_ADMIN, "").equals("yes")) {
                        intent = new Intent(SplashActivity.this, AdminMainActivity.class);
                    } else {
                        intent = new Intent(SplashActivity.this, MainActivity.class);
                    }
                } else {
                    intent = new Intent(SplashActivity.this, OnBoardActivity.class);
                }
                startActivity(intent);
                finish();
            }
        }, 2000);
    }
}
