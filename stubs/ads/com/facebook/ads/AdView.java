// Stand-in for the Audience Network SDK (see README): only the members the app calls.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/** A banner: a plain labelled strip once loaded. */
public class AdView extends TextView implements Ad {

    private final String placementId;
    private final AdSize adSize;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unlike the real SDK, which fetches ads over the network, this stub fills whenever the
     * placement id has the digits_digits form.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!AudienceNetworkAds.isPlacementId(placementId)) {
                adListener.onError(this, new AdError("No fill for placement '" + placementId + "'"));
                return;
            }
            setText("Audience Network banner " + placementId);
            setGravity(Gravity.CENTER);
            setBackgroundColor(Color.rgb(0xB3, 0xE5, 0xFC));
            setTextColor(Color.BLACK);
            setMinHeight((int) (adSize.heightDp * getResources().getDisplayMetrics().density));
            adListener.onAdLoaded(this);
        });
    }
}
