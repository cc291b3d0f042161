package com.sollatia.roi.Activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.sollatia.roi.R;

/**
 * Shows the page of the "url" extra (a product's direct-buy link) inside the app.
 */
public class OpenWebViewActivity extends AppCompatActivity {
    WebView view_popup_wb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_web_view);
        view_popup_wb = findViewById(R.id.view_popup_wb);
        // Links the page opens stay in this view instead of going to a browser.
        view_popup_wb.setWebViewClient(new WebViewClient());
        view_popup_wb.getSettings().setJavaScriptEnabled(true);
        view_popup_wb.loadUrl(getIntent().getStringExtra("url"));
    }
}
