// Stand-in for the StartApp SDK (see README): only the members the app calls.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

/** An interstitial: showAd reports it displayed, then hidden, as if the user closed it. */
public class StartAppAd extends Ad {

    public StartAppAd(Context context) {
    }

    /** The stand-in shows no splash ad, so there is nothing to turn off. */
    public static void disableSplash() {
    }

    public void showAd(AdDisplayListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (StartAppSDK.appId == null || StartAppSDK.appId.isEmpty()) {
                Log.i("StartApp", "ad not displayed: no app id");
                listener.adNotDisplayed(this);
                return;
            }
            Log.i("StartApp", "ad displayed for app " + StartAppSDK.appId);
            listener.adDisplayed(this);
            listener.adHidden(this);
        });
    }
}
