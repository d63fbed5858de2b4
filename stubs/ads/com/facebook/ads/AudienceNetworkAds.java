// Stand-in for the Audience Network SDK (see README): only the members the app calls.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class AudienceNetworkAds {

    /** The stand-in has nothing to start; it only says it was asked. */
    public static void initialize(Context context) {
        Log.i("AudienceNetworkAds", "stand-in initialized for " + context.getPackageName());
    }

    /** The stand-in's rule: an ad loads when its placement id has Audience Network's form. */
    static boolean isPlacementId(String placementId) {
        return placementId.matches("\\d+_\\d+");
    }
}
