package ads;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtara.marathicalendar2018.MarathiCal20App;
import com.galtara.marathicalendar2018.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

/**
 * Shows an AdMob native ad, with the app's native ad id, in the given container.
 */
public class NativeAds {

    /**
     * @param placement the callers pass ""; the ad unit id always comes from the app
     */
    public static void loadNativeAd(Activity activity, LayoutInflater inflater, RelativeLayout container, String placement) {
        MarathiCal20App app = (MarathiCal20App) activity.getApplicationContext();

        AdLoader adLoader = new AdLoader.Builder(activity, app.getNativeAdId())
                .forNativeAd(nativeAd -> {
                    TextView adView = (TextView) inflater.inflate(R.layout.marathical20native_ad, container, false);
                    adView.setText(nativeAd.getHeadline());
                    container.removeAllViews();
                    container.addView(adView);
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
