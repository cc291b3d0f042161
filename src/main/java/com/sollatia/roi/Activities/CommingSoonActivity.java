package com.sollatia.roi.Activities;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.sollatia.roi.R;

/**
 * Tells that a feature is not there yet; the back arrow closes it.
 */
public class CommingSoonActivity extends AppCompatActivity {
    ImageView cross_back_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comming_soon);
        cross_back_iv = findViewById(R.id.cross_back_iv);
        cross_back_iv.setOnClickListener(v -> finish());
    }
}
