/*
 * Robolectric tests take the splash screen through each of its outcomes. With the update flag off,
 * it loads the custom app list, ad ids and products, then opens the main screen. A flag of Yes
 * shows the update dialog, whose button opens the Play Store. Being offline, a server error or a
 * reply that is not JSON each end in a toast. The last test checks MarathiCal20App.isOnline
 * directly against shadowed WiFi and mobile network states, and JUnit gives each test its own Host
 * rule instance.
 */
package com.galtara.marathicalendar2018;

import static com.galtara.marathicalendar2018.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galtara.marathicalendar2018.activity.MarathiCal20MainActivity;
import com.galtara.marathicalendar2018.activity.MarathiCal20SplashScreenActivity;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import model.Product;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Rule
    public final Host host = new Host();

    @Test
    public void flagNoLoadsListsAndOpensMainScreen() throws Exception {
        // appList and appNames are static on MarathiCal20App, so entries left by an earlier test
        // could remain; clearing them first lets the exact list asserts below hold.
        MarathiCal20App.appList.clear();
        MarathiCal20App.appNames.clear();
        // Of the four ^^-separated entries, the asserts require only the first and last to
        // survive. The entry with an empty first field and the one with an empty name are dropped,
        // and One comes back without its trailing space.
        put("customads", "i1**pkg.one**One ^^**pkg.blank**Blank^^i2**pkg.two**^^i3**pkg.three**Three");
        MarathiCal20MainActivity main = launch();

        assertNotNull(main);
        assertEquals(Arrays.asList("One", "Three"), MarathiCal20App.appNames);
        assertEquals("pkg.three", MarathiCal20App.appList.get(1).getAppPackage());
        MarathiCal20App app = (MarathiCal20App) app();
        assertFalse(app.isUpdateRequired());
        assertEquals("ca-app-pub-1111111111111111/4444444444", app.getAdmobInterstitialIds());
        assertEquals("201234567", app.getStartAppId());
        assertEquals(5, app.getProducts().size());
        Product festivals = app.getProducts().get(3);
        assertEquals("CATEGORY", festivals.getType());
        assertEquals("Diwali", festivals.getProducts().get(2).getTitle());
    }

    @Test
    public void flagYesShowsTheUpdateDialog() throws Exception {
        put("adsconfig", "Yes****0****n****a****b****f****u****i****s");
        Robolectric.buildActivity(MarathiCal20SplashScreenActivity.class).setup();
        // The check goes through runUntil rather than straight after setup(), so the dialog may
        // appear after the splash screen's request has been answered.
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() != null));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        assertEquals("Update!", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("A new version of MarathiCal20 is ready.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Update Now", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clicking Update Now must start an activity for the market: address of this app's
        // package.
        assertEquals("market://details?id=com.galtara.marathicalendar2018", nextStarted().getDataString());

        browserOnly();
        // Clicking a positive AlertDialog button dismisses the dialog, so it is shown again before
        // the second click. With browserOnly() in effect, that click must fall back to the https
        // Play Store address.
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.galtara.marathicalendar2018", nextStarted().getDataString());
    }

    @Test
    public void offlineShowsToastAndSendsNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both links report disconnected, so no activity may start and the toast is the only
        // outcome.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, false));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, false));
        Robolectric.buildActivity(MarathiCal20SplashScreenActivity.class).setup();

        assertNull(nextStarted());
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failingServerShowsNoInternet() throws Exception {
        // A server error leads to the same toast as having no connection at all, not to a message
        // of its own.
        answerAll(500, "down");
        Robolectric.buildActivity(MarathiCal20SplashScreenActivity.class).setup();
        assertTrue(runUntil(() -> "No Internet Connection".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void answerThatIsNotJsonShowsSomethingWrong() throws Exception {
        // A 200 reply whose body is not JSON gets its own toast, distinct from the one for a
        // failed request.
        answerAll(200, "oops");
        Robolectric.buildActivity(MarathiCal20SplashScreenActivity.class).setup();
        assertTrue(runUntil(() -> "Something Wrong".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void onlineWhenEitherLinkIsUp() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        int wifi = ConnectivityManager.TYPE_WIFI, mobile = ConnectivityManager.TYPE_MOBILE;
        // isOnline must be true when either link is connected and false when neither is. A null
        // NetworkInfo for a link, as set below, counts as not connected rather than causing a
        // failure.
        shadowOf(cm).setNetworkInfo(wifi, network(wifi, true));
        shadowOf(cm).setNetworkInfo(mobile, network(mobile, false));
        assertTrue(MarathiCal20App.isOnline(app(), cm));
        shadowOf(cm).setNetworkInfo(wifi, null);
        shadowOf(cm).setNetworkInfo(mobile, network(mobile, true));
        assertTrue(MarathiCal20App.isOnline(app(), cm));
        shadowOf(cm).setNetworkInfo(mobile, network(mobile, false));
        assertFalse(MarathiCal20App.isOnline(app(), cm));
        shadowOf(cm).setNetworkInfo(mobile, null);
        assertFalse(MarathiCal20App.isOnline(app(), cm));
    }

    /**
     * Builds a NetworkInfo whose detailed state and state both follow connected, with subtype 0
     * and marked available, so only the connected flag varies between links.
     */
    private static NetworkInfo network(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }
}
