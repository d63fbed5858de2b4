// Stand-in for the AdMob SDK (see README): only the members the app calls.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    /** The failure for an ad unit id that is not of AdMob's form. */
    public LoadAdError(String adUnitId) {
        super("No fill: '" + adUnitId + "' is not an AdMob ad unit id");
    }
}
