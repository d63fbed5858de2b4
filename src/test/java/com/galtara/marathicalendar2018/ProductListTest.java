/*
 * Robolectric tests of the product lists, the web screen and the interstitial shown on list
 * clicks, each run against Host's stub server, plus unit checks of ProductArranger and of
 * Product's parcel round-trip. The interstitial checks follow one pattern: a first click opens its
 * row at once, and a second click opens its row only after an ad has shown. Which network showed
 * the ad is read from the log tag it wrote. The fallback tests call put to rewrite the ads config
 * before launch, which decides which network ends up showing.
 */
package com.galtara.marathicalendar2018;

import static com.galtara.marathicalendar2018.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtara.marathicalendar2018.activity.MarathiCal20SecondProductListActivity;
import com.galtara.marathicalendar2018.activity.MarathiCal20WebActivity;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import ads.ProductArranger;
import model.Product;

@RunWith(RobolectricTestRunner.class)
public class ProductListTest {

    /**
     * A template for the ads config. String.format puts its first argument in every %1$s slot and
     * its second in the %2$s slot.
     */
    private static final String ADS = "no****0****ca-app-pub-1/3****%1$s****%1$s****1_2****u****%2$s****201234567";

    @Rule
    public final Host host = new Host();

    @Test
    public void listOpensProductsAndCategoriesWithAdMobOnTheSecondClick() throws Exception {
        Activity list = tap(launch(), R.id.ivStart);
        assertEquals("MarathiCal20", ((androidx.appcompat.app.AppCompatActivity) list).getSupportActionBar().getTitle());
        // The arranger puts a placeholder at index 2, so the third row is an ad and reads as null.
        assertEquals(Arrays.asList("January 2020", "February 2020", null, "March 2020", "Festivals 2020", "April 2020"), rows(list));
        // The ad row is a RelativeLayout that gains one child when the native ad loads.
        assertTrue(runUntil(() -> ((RelativeLayout) row(list, 2)).getChildCount() == 1));

        // Row 4 is a category, so the second click carries the Product to the second list screen
        // instead of a web link.
        Intent product = secondClickOpens(list, 4, "AdMob");
        assertEquals(MarathiCal20SecondProductListActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("Festivals 2020", product.<Product>getParcelableExtra("product").getTitle());

        Activity second = open(product);
        // The second screen arranges its children the same way, with an ad at index 2.
        assertEquals(Arrays.asList("Gudi Padwa", "Ganesh Chaturthi", null, "Diwali"), rows(second));
        assertEquals("https://example.com/festivals/diwali", secondClickOpens(second, 3, "AdMob").getStringExtra("link"));
    }

    @Test
    public void clickStillOpensWhenTheAdMobAdFailsToShow() throws Exception {
        Activity list = tap(launch(), R.id.ivStart);
        Intent product = expiredAdClickOpens(list, 4);
        assertEquals("Festivals 2020", product.<Product>getParcelableExtra("product").getTitle());
        assertEquals("https://example.com/festivals/diwali", expiredAdClickOpens(open(product), 3).getStringExtra("link"));
    }

    @Test
    public void audienceNetworkWhenAdMobFailsForInterstitialAndBanner() throws Exception {
        // Written before launch so the app reads this config. The test expects Audience Network to
        // show both the interstitial and the banner.
        put("adsconfig", String.format(ADS, "bad", "1_3"));
        Activity list = tap(launch(), R.id.ivStart);
        secondClickOpens(list, 1, "AudienceNetwork");
        RelativeLayout banner = list.findViewById(R.id.bannerAdContainer);
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void startAppWhenNeitherLoads() throws Exception {
        put("adsconfig", String.format(ADS, "bad", "bad"));
        Activity list = tap(launch(), R.id.ivStart);
        // With neither network showing, StartApp logs the ad. After StartAppSDK.init, a second
        // round must log, as its second entry, that the ad was not displayed.
        secondClickOpens(list, 1, "StartApp");
        StartAppSDK.init(list, "", false);
        secondClickOpens(list, 1, "StartApp");
        assertTrue(ShadowLog.getLogsForTag("StartApp").get(1).msg.startsWith("ad not displayed"));
    }

    @Test
    public void webScreenLoadsItsLink() throws Exception {
        Activity list = tap(launch(), R.id.ivStart);
        // Row 0 is a product, so the first click opens the web screen at once, with no ad.
        row(list, 0).performClick();
        Activity web = open(nextStarted());
        assertEquals("https://example.com/calendar/2020-01", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        shadowOf(web).clickMenuItem(android.R.id.home);
        assertTrue(web.isFinishing());
    }

    @Test
    public void arrangerPlacesAdsBetweenItemsOnly() {
        // With (2, 1, 8): 2 items never reach index 2, so no ad. For 10 items the ad goes in at 2,
        // making the size 11, and the next place, 11, is not below 11. For 11 items the size
        // becomes 12, so 11 qualifies and item 10 follows the second ad.
        assertEquals("0 1", arranged(2));
        assertEquals("0 1 ad 2 3 4 5 6 7 8 9", arranged(10));
        assertEquals("0 1 ad 2 3 4 5 6 7 8 9 ad 10", arranged(11));
        assertEquals("", arranged(0));
    }

    @Test
    public void productParcelKeepsChildren() {
        Product child = new Product();
        child.setTitle("Diwali");
        child.setType("PRODUCT");
        child.setWebLink("https://example.com/diwali");
        Product parent = new Product();
        parent.setTitle("Festivals");
        parent.setType("CATEGORY");
        parent.setProducts(new ArrayList<>(Arrays.asList(child)));

        Parcel parcel = Parcel.obtain();
        parent.writeToParcel(parcel, 0);
        // Rewinding is needed, or createFromParcel would start reading at the end of the written
        // data.
        parcel.setDataPosition(0);
        Product copy = Product.CREATOR.createFromParcel(parcel);

        assertEquals("CATEGORY", copy.getType());
        assertEquals("https://example.com/diwali", copy.getProducts().get(0).getWebLink());
        // The view type is parcelled too, so a child stays a product row.
        assertEquals(Product.VIEW_TYPE_PRODUCT, copy.getProducts().get(0).getViewType());
    }

    /**
     * Click 1 opens the first row at once and loads an interstitial; the second click, on the given
     * row, opens only once the network's ad has shown and closed.
     */
    private static Intent secondClickOpens(Activity list, int position, String network) throws Exception {
        row(list, 0).performClick();
        assertEquals(MarathiCal20WebActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Counting this tag's entries before the click lets the check below require exactly one
        // new entry from this network.
        int shown = ShadowLog.getLogsForTag(network).size();
        row(list, position).performClick();
        // Nothing is started right after the click, because the row opens only once the ad closes.
        assertNull(shadowOf(app()).peekNextStartedActivity());
        Intent opened = nextStarted();
        assertEquals(shown + 1, ShadowLog.getLogsForTag(network).size());
        return opened;
    }

    /** As secondClickOpens, but the loaded AdMob ad waits an hour, so it has expired when shown. */
    private static Intent expiredAdClickOpens(Activity list, int position) throws Exception {
        row(list, 0).performClick();
        nextStarted();
        // Advancing the app's clock by an hour lets the loaded ad expire before the second click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        row(list, position).performClick();
        return nextStarted();
    }

    private static String arranged(int size) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < size; i++) list.add(String.valueOf(i));
        new ProductArranger<String>(2, 1, 8).arrange(list, "ad");
        return String.join(" ", list);
    }

    private static View row(Activity list, int position) {
        RecyclerView recycler = list.findViewById(R.id.rcvProductContainer);
        // findViewHolderForAdapterPosition returns null for a row that isn't laid out, so the
        // position must be on screen.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Each row's title, null for an ad row. */
    private static List<String> rows(Activity list) {
        List<String> titles = new ArrayList<>();
        RecyclerView recycler = list.findViewById(R.id.rcvProductContainer);
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // Ad rows are RelativeLayouts and product rows are TextViews, which is how a null
            // marks an ad.
            titles.add(row instanceof TextView ? ((TextView) row).getText().toString() : null);
        }
        return titles;
    }
}
