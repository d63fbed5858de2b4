package util;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

/**
 * Starts the Audience Network SDK; AdMob and StartApp are started by the splash and main screens.
 */
public class AdsInitializer {

    public static void initialize(Context context) {
        AudienceNetworkAds.initialize(context);
    }
}
