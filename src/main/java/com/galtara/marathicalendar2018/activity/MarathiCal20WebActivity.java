/*
 * Loads the URL from the "link" extra into a WebView. It reuses the privacy-policy layout, shows
 * the app name in a toolbar with an up arrow, and loads a banner into that layout's banner
 * container.
 */
package com.galtara.marathicalendar2018.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galtara.marathicalendar2018.R;

import ads.BannerAds;

/**
 * Opens the "link" extra in a WebView, laid out like the privacy screen.
 */
public class MarathiCal20WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.marathical20activity_privacy_policy);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.app_name));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        WebView webView = findViewById(R.id.webView);
        webView.loadUrl(getIntent().getStringExtra("link"));
        // The banner is requested after the page load starts, and the two fill independently.
        BannerAds.loadBanner(this, findViewById(R.id.bannerAdContainer));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home. Finishing returns to the
        // screen that opened this one, and the call is still passed on to super.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
