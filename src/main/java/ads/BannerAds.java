/*
 * Fills a banner container with an AdMob banner and, if that fails to load, with an Audience
 * Network banner, taking both ids from the application object. A banner is added only from its own
 * loaded callback, after the container is emptied, so the container keeps whatever it held until a
 * banner arrives. When both networks fail, each error is only logged.
 */
package ads;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.galtara.marathicalendar2018.MarathiCal20App;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * Shows a banner in the given container: AdMob first and, when it fails to load, Audience Network,
 * the same order as the interstitials.
 */
public class BannerAds {

    private static final String TAG = BannerAds.class.getSimpleName();

    public static void loadBanner(Activity activity, RelativeLayout container) {
        // The cast requires the application to be MarathiCal20App, which supplies both banner ids.
        MarathiCal20App app = (MarathiCal20App) activity.getApplicationContext();

        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(app.getBannerAdId());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Emptying the container first keeps at most one banner in it, even when the same
                // container is loaded again.
                container.removeAllViews();
                container.addView(adView);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.i(TAG, loadAdError.getMessage());
                // The Audience Network request starts only from this failure callback, so the two
                // networks never load at the same time for one container.
                loadFacebookBanner(activity, container, app.getFacebookBannerId());
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    private static void loadFacebookBanner(Activity activity, RelativeLayout container, String placementId) {
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(activity, placementId,
                com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // The error is only logged, and the container keeps its earlier contents.
                Log.i(TAG, adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                container.removeAllViews();
                container.addView(adView);
            }

            // Clicks and impressions need no handling here.
            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        adView.loadAd();
    }
}
