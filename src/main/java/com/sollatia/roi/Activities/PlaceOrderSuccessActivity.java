/*
 * Shows a confirmation layout with one button, which starts MainActivity and finishes this screen
 * so that pressing Back does not return here.
 */
package com.sollatia.roi.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.sollatia.roi.MainActivity;
import com.sollatia.roi.R;

public class PlaceOrderSuccessActivity extends AppCompatActivity {
    Button home_back_btn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_order_success);
        home_back_btn = findViewById(R.id.home_back_btn);
        home_back_btn.setOnClickListener(v -> {
           Intent i=new Intent(PlaceOrderSuccessActivity.this, MainActivity.class);
            startActivity(i);
            finish();
        });
    }
}
