// Stand-in for the AdMob SDK (see README): only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {

    /** Reports this stand-in as the one adapter, ready, on the main thread. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        long start = SystemClock.uptimeMillis();
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(
                new InitializationStatus(Collections.singletonMap(MobileAds.class.getName(),
                        new AdapterStatus("Stand-in adapter ready",
                                (int) (SystemClock.uptimeMillis() - start))))));
    }

    /** The stand-in's rule: an ad loads when its unit id has AdMob's form. */
    public static boolean isAdUnitId(String adUnitId) {
        return adUnitId.matches("ca-app-pub-\\d+/\\d+");
    }
}
