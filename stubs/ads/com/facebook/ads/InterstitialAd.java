// Stand-in for the Audience Network SDK (see README): only the members the app calls.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/** An interstitial: show() reports it displayed, then dismissed, as if the user closed it. */
public class InterstitialAd implements Ad {

    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    /**
     * No network request is made, unlike the real SDK; the fill depends only on the placement id's
     * form.
     */
    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            if (AudienceNetworkAds.isPlacementId(placementId)) {
                loaded = true;
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError("No fill for placement '" + placementId + "'"));
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Unlike the real SDK, which reports dismissal only when the user closes the ad, this stub
     * reports displayed and dismissed together.
     */
    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            Log.i("AudienceNetwork", "interstitial shown for " + placementId);
            listener.onInterstitialDisplayed(this);
            listener.onInterstitialDismissed(this);
        });
        return true;
    }

    /** Releases the ad: it loads and shows no more, and calls its listener no more. */
    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    public static class InterstitialAdLoadConfigBuilder {

        private InterstitialAdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }

    public static class InterstitialLoadAdConfig {

        private final InterstitialAdListener listener;

        private InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }
}
