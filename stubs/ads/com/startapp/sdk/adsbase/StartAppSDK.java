// Stand-in for the StartApp SDK (see README): only the members the app calls.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {

    static String appId = "";

    public static void init(Context context, String appId, boolean returnAdsEnabled) {
        StartAppSDK.appId = appId;
    }
}
