/*
 * Shows a privacy page bundled in the app's assets inside a WebView, under a toolbar with an up
 * arrow, with a banner ad below.
 */
package com.galtara.marathicalendar2018.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galtara.marathicalendar2018.R;

import ads.BannerAds;

public class MarathiCal20PrivacyPolicy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception in this setup ends in a toast and skips the steps after the one that
        // failed, but the activity stays open.
        try {
            setContentView(R.layout.marathical20activity_privacy_policy);
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("Privacy & Policy");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            WebView webView = findViewById(R.id.webView);
            webView.loadUrl("file:///android_asset/Calender2020privacypolicy"+".html");
            BannerAds.loadBanner(this, findViewById(R.id.bannerAdContainer));
        }catch (Exception e){
            Toast.makeText(this, "Something Wrong", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
