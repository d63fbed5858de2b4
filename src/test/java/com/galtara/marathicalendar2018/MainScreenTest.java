/*
 * Robolectric tests that start the app through Host, which runs a stub HTTP server for each test,
 * and drive the main screen by tapping its buttons. They check the activity each button opens, the
 * share and rate intents, the back-press dialog, the more-apps grid built from the server's
 * "moreapps" data, its error toast, and the privacy page loaded from the assets. setUp follows the
 * splash screen to the main activity, so every test starts there.
 */
package com.galtara.marathicalendar2018;

import static com.galtara.marathicalendar2018.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galtara.marathicalendar2018.activity.MarathiCal20MainActivity;
import com.galtara.marathicalendar2018.activity.MarathiCal20MoreAppsActivity;
import com.galtara.marathicalendar2018.activity.MarathiCal20PrivacyPolicy;
import com.galtara.marathicalendar2018.activity.MarathiCal20ProductListActivity;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import model.MoreApp;

/** The main screen, and the More Apps and Privacy screens its buttons open. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The store link that both the rate button and the back dialog's positive button are expected
     * to open while a store app can handle it.
     */
    private static final String MARKET = "market://details?id=com.galtara.marathicalendar2018";

    @Rule
    public final Host host = new Host();

    private MarathiCal20MainActivity main;

    @Before
    public void setUp() throws Exception {
        // launch starts the splash screen and opens whichever activity it asks for next. Assigning
        // the result to this field casts it to the main activity.
        main = launch();
    }

    @Test
    public void buttonsOpenTheirScreensAndAdsShow() throws Exception {
        // tap takes the intent it opened from the queue, so each assertion sees only its own
        // button's activity.
        assertTrue(tap(main, R.id.ivStart) instanceof MarathiCal20ProductListActivity);
        assertTrue(tap(main, R.id.ivMore) instanceof MarathiCal20MoreAppsActivity);
        assertTrue(tap(main, R.id.ivPrivacy) instanceof MarathiCal20PrivacyPolicy);

        RelativeLayout nativeAd = main.findViewById(R.id.nativeAdContainer);
        RelativeLayout banner = main.findViewById(R.id.bannerAdContainer);
        // Both ads load asynchronously from the stub server. runUntil advances the looper until
        // each container holds exactly one child, and gives up after about 5 s of real time.
        assertTrue(runUntil(() -> nativeAd.getChildCount() == 1 && banner.getChildCount() == 1));
        // NativeAds builds the native ad view as a TextView holding the ad's headline, which is
        // what this reads.
        assertEquals("AdMob native ad ca-app-pub-1111111111111111/3333333333",
                ((TextView) nativeAd.getChildAt(0)).getText().toString());
        // The container holds the AdMob banner, so the Audience Network fallback did not run.
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void shareSendsTheStoreLink() throws Exception {
        main.findViewById(R.id.ivShare).performClick();
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text carries the store's https page, not the market link.
        assertEquals("Download MarathiCal20 App At :\nhttps://play.google.com/store/apps/details?id=com.galtara.marathicalendar2018",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheStoreOrTheWebPageOrSaysOffline() throws Exception {
        main.findViewById(R.id.ivRate).performClick();
        assertEquals(MARKET, nextStarted().getDataString());

        // browserOnly makes Robolectric check that an activity exists for each started intent and
        // installs only an http/https browser. The market link then has nothing to open it, so the
        // app is expected to start the http page instead.
        browserOnly();
        main.findViewById(R.id.ivRate).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.galtara.marathicalendar2018", nextStarted().getDataString());

        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing both network types makes the app see no connection, so the click shows a toast
        // and starts nothing.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        main.findViewById(R.id.ivRate).performClick();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void backAsksToRateOrExit() throws Exception {
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("MarathiCal20", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The positive button rates the app, opening the same market link as the rate button.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MARKET, nextStarted().getDataString());

        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button exits. Finishing may happen only after the looper runs, hence
        // runUntil.
        assertTrue(runUntil(main::isFinishing));
    }

    @Test
    public void moreAppsFillsTheGridAndOpensTheStore() throws Exception {
        // Items are separated by ^^ and fields by **, in the order name, icon URL, package. The
        // middle item's icon is empty, and the grid is expected to show only the other two, with
        // pkg.two at index 1.
        put("moreapps", "One**http://127.0.0.1:8080/app1.png**pkg.one^^Blank****pkg.blank^^Two**http://127.0.0.1:8080/app2.png**pkg.two");
        MarathiCal20MoreAppsActivity moreApps = tap(main, R.id.ivMore);
        // Read right after the tap, this is the dialog the screen shows while it fetches the list,
        // and it must be dismissed once the grid fills.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("More Apps", moreApps.getSupportActionBar().getTitle());

        GridView grid = moreApps.findViewById(R.id.gridView);
        assertTrue(runUntil(() -> grid.getChildCount() == 2));
        assertTrue(shadowOf(loading).hasBeenDismissed());
        assertEquals("pkg.two", ((MoreApp) grid.getAdapter().getItem(1)).getAppPackage());
        View cell = grid.getChildAt(0);
        assertEquals("One", ((TextView) cell.findViewById(R.id.tvAppName)).getText().toString());
        // Glide fetches the icon from the stub server in the background, so the drawable appears
        // only after some looper turns.
        assertTrue(runUntil(() -> ((ImageView) cell.findViewById(R.id.ivAppIcon)).getDrawable() != null));

        // A cell tap opens that app's market page, or the https store page once only a browser is
        // installed.
        grid.performItemClick(cell, 0, 0);
        assertEquals("market://details?id=pkg.one", nextStarted().getDataString());
        browserOnly();
        grid.performItemClick(cell, 0, 0);
        assertEquals("https://play.google.com/store/apps/details?id=pkg.one", nextStarted().getDataString());

        shadowOf(moreApps).clickMenuItem(android.R.id.home);
        assertTrue(moreApps.isFinishing());
    }

    @Test
    public void moreAppsErrorsSaySomethingWrong() throws Exception {
        // answerAll replaces the stub server for the rest of this test: first with an HTTP 500,
        // then with a 200 whose body isn't in the list format. Both cases must end with the toast
        // shown and the loading dialog closed.
        answerAll(500, "down");
        tap(main, R.id.ivMore);
        assertTrue(runUntil(() -> "Something Wrong".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        answerAll(200, "oops");
        // Resetting keeps the second check from passing on the first toast.
        ShadowToast.reset();
        tap(main, R.id.ivMore);
        assertTrue(runUntil(() -> "Something Wrong".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void privacyShowsThePageFromTheAssets() throws Exception {
        MarathiCal20PrivacyPolicy privacy = tap(main, R.id.ivPrivacy);
        assertEquals("Privacy & Policy", privacy.getSupportActionBar().getTitle());
        WebView webView = privacy.findViewById(R.id.webView);
        assertEquals("file:///android_asset/Calender2020privacypolicy.html", shadowOf(webView).getLastLoadedUrl());
        // Opening the asset proves the page the WebView loaded ships with the app.
        privacy.getAssets().open("Calender2020privacypolicy.html").close();
        RelativeLayout banner = privacy.findViewById(R.id.bannerAdContainer);
        assertTrue(runUntil(() -> banner.getChildCount() == 1));

        // The toolbar's up arrow finishes the screen.
        shadowOf(privacy).clickMenuItem(android.R.id.home);
        assertTrue(privacy.isFinishing());
    }
}
