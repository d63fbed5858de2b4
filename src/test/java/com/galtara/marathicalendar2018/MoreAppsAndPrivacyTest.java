package com.galtara.marathicalendar2018;

import static com.galtara.marathicalendar2018.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtara.marathicalendar2018.activity.MarathiCal20MainActivity;
import com.galtara.marathicalendar2018.activity.MarathiCal20MoreAppsActivity;
import com.galtara.marathicalendar2018.activity.MarathiCal20PrivacyPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import model.MoreApp;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsAndPrivacyTest {

    private MarathiCal20MainActivity main;

    @Before
    public void setUp() throws Exception {
        startServer();
        main = launch();
    }

    @After
    public void tearDown() {
        stopServer();
    }

    @Test
    public void moreAppsFillsTheGridAndOpensTheStore() throws Exception {
        put("moreapps", "One**http://127.0.0.1:8080/app1.png**pkg.one^^Blank****pkg.blank^^Two**http://127.0.0.1:8080/app2.png**pkg.two");
        MarathiCal20MoreAppsActivity moreApps = tap(main, R.id.ivMore);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("More Apps", moreApps.getSupportActionBar().getTitle());

        GridView grid = moreApps.findViewById(R.id.gridView);
        assertTrue(runUntil(() -> grid.getChildCount() == 2));
        assertTrue(shadowOf(loading).hasBeenDismissed());
        assertEquals("pkg.two", ((MoreApp) grid.getAdapter().getItem(1)).getAppPackage());
        View cell = grid.getChildAt(0);
        assertEquals("One", ((TextView) cell.findViewById(R.id.tvAppName)).getText().toString());
        assertTrue(runUntil(() -> ((ImageView) cell.findViewById(R.id.ivAppIcon)).getDrawable() != null));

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
        answerAll(500, "down");
        tap(main, R.id.ivMore);
        assertTrue(runUntil(() -> "Something Wrong".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        answerAll(200, "oops");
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
        privacy.getAssets().open("Calender2020privacypolicy.html").close();
        RelativeLayout banner = privacy.findViewById(R.id.bannerAdContainer);
        assertTrue(runUntil(() -> banner.getChildCount() == 1));

        shadowOf(privacy).clickMenuItem(android.R.id.home);
        assertTrue(privacy.isFinishing());
    }
}
