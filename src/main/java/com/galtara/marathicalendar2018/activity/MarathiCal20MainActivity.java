/*
 * Home screen of the app: five image buttons lead to the product list, the store rating page, the
 * more-apps grid, a share sheet and the privacy page, while a native ad and a banner fill the
 * layout's ad containers. onCreate reads the StartApp id from the application object, so that
 * object must already hold it when this screen opens. The back key does not leave at once; it
 * offers a dialog whose Rate Us choice replays the rate button's own click, so both paths share
 * the same online check and store fallback.
 */
package com.galtara.marathicalendar2018.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.galtara.marathicalendar2018.MarathiCal20App;
import com.galtara.marathicalendar2018.R;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import ads.BannerAds;
import ads.NativeAds;

public class MarathiCal20MainActivity extends AppCompatActivity {

    private ImageView startButton;
    private ImageView rateButton;
    private ImageView moreAppsButton;
    private ImageView shareButton;
    private ImageView privacyButton;

    private MarathiCal20App app;

    /**
     * Each listener reads a button field, so this must run after bindViews has filled them; called
     * earlier it would throw on a null button.
     */
    private void setupClickListeners() {
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MarathiCal20MainActivity.this, MarathiCal20ProductListActivity.class));
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                // Offline here also covers the case where isOnline caught an exception, which has
                // already shown its own toast before this one.
                if (!MarathiCal20App.isOnline(getApplicationContext(), connMgr)) {
                    Toast.makeText(MarathiCal20MainActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                } else {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // The market scheme opens the store app directly; with no app to handle it,
                    // startActivity throws ActivityNotFoundException and the web page for the same
                    // package opens instead.
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                }
            }
        });

        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MarathiCal20MainActivity.this, MarathiCal20MoreAppsActivity.class));
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text names the app and a store link built from the running package, so a
                // different package name changes the shared link with no edit here.
                String share = "Download " + getString(R.string.app_name) + " App At :" + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, share);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });

        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MarathiCal20MainActivity.this, MarathiCal20PrivacyPolicy.class));
            }
        });
    }

    private void bindViews() {
        startButton = findViewById(R.id.ivStart);
        rateButton = findViewById(R.id.ivRate);
        moreAppsButton = findViewById(R.id.ivMore);
        shareButton = findViewById(R.id.ivShare);
        privacyButton = findViewById(R.id.ivPrivacy);
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle(getString(R.string.app_name));
        b.setMessage("Thanks for using the application. If You Like " + getString(R.string.app_name) + " App Please Rate Us! Your feedback is important for us!");
        b.setPositiveButton("Rate Us", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // performClick runs the rate listener from setupClickListeners, including its
                // connectivity check and web fallback.
                rateButton.performClick();
            }
        });
        b.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // finishAffinity closes this activity together with the activities below it in the
                // task that share its affinity.
                finishAffinity();
            }
        });
        b.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.marathical20activity_main);
        app = (MarathiCal20App) getApplicationContext();

        // If StartApp setup throws, finish only marks the activity to close; the rest of onCreate
        // still runs, so the views, listeners and ads below are still set up.
        try {
            StartAppSDK.init(this, app.getStartAppId(), false);
            StartAppAd.disableSplash();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

        bindViews();
        setupClickListeners();

        NativeAds.loadNativeAd(this, getLayoutInflater(), findViewById(R.id.nativeAdContainer),"");

        BannerAds.loadBanner(this, findViewById(R.id.bannerAdContainer));
    }
}
