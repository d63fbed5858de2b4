// Stand-in for the AdMob SDK (see README): only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/** A banner: a plain labelled strip once loaded. */
public class AdView extends TextView {

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unlike the real SDK, which fetches ads over the network, this stub fills whenever the ad
     * unit id matches ca-app-pub-digits/digits.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!MobileAds.isAdUnitId(adUnitId)) {
                adListener.onAdFailedToLoad(new LoadAdError(adUnitId));
                return;
            }
            setText("AdMob banner " + adUnitId);
            setGravity(Gravity.CENTER);
            setBackgroundColor(Color.rgb(0xFF, 0xE0, 0x82));
            setTextColor(Color.BLACK);
            setMinHeight((int) (adSize.heightDp * getResources().getDisplayMetrics().density));
            adListener.onAdLoaded();
        });
    }
}
