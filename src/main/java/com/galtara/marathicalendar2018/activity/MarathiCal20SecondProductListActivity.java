/*
 * Shows the child products of a Product passed in the launching Intent as a list, and opens each
 * clicked product's web link in MarathiCal20WebActivity. Every click goes through
 * onProductClicked, which counts clicks. On each even-numbered click it first shows an
 * interstitial from AdMob, then Audience Network, then StartApp, taking whichever is ready first,
 * and the link opens once that ad closes or fails. AdMob loading starts in openWebPage on
 * odd-numbered clicks, and an AdMob load failure starts the Audience Network load. clickCount and
 * selectedProduct are shared between the click handler and the ad callbacks that later call
 * openWebPage.
 */
package com.galtara.marathicalendar2018.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galtara.marathicalendar2018.MarathiCal20App;
import com.galtara.marathicalendar2018.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

import java.util.ArrayList;
import java.util.Objects;

import adapter.ProductAdapter;
import model.Product;
import ads.BannerAds;
import ads.ProductArranger;

public class MarathiCal20SecondProductListActivity extends AppCompatActivity implements ProductAdapter.OnProductClickListener {

    private RecyclerView recyclerView;
    private ProductAdapter productAdapter;
    private MarathiCal20App app;
    /**
     * Holds a loaded AdMob interstitial. It is null until a load succeeds, and set back to null
     * once the ad has shown or failed to show, so each loaded ad is shown at most once.
     */
    private com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitial;
    /**
     * Audience Network interstitial, created in onCreate and destroyed in onDestroy; in this class
     * it is loaded only after an AdMob load fails.
     */
    private InterstitialAd interstitialAd;
    /**
     * StartApp ad, used as the last option when neither other interstitial is ready.
     */
    private StartAppAd startAppAd;
    /**
     * Product whose link openWebPage opens; it is set before any ad is shown, so callbacks that
     * fire after the ad closes still know which link to open.
     */
    private Product selectedProduct;
    /**
     * Clicks since the activity was created; odd values start an AdMob load in openWebPage, even
     * values show an ad first.
     */
    private int clickCount = 0;

    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.rcvProductContainer);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * The listener's only active callback, onInterstitialDismissed, opens the selected link;
     * showing happens later in onProductClicked once isAdLoaded reports true.
     */
    private void loadInterstitialAd() {
        InterstitialAd.InterstitialAdLoadConfigBuilder loadAdConfig =
                interstitialAd.buildLoadAdConfig()
                .withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        openWebPage();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                })
                        ;

        interstitialAd.loadAd(loadAdConfig.build());
    }

    /**
     * The ad arrives asynchronously, so it is available on the next even-numbered click only if
     * the load has finished by then.
     */
    private void loadAdmobInterstitial() {

        // With no AdMob unit id configured, nothing is requested and admobInterstitial stays null.
        if (app.getAdmobInterstitialIds().isEmpty()) return;
        AdRequest adRequest = new AdRequest.Builder().build();

        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, app.getAdmobInterstitialIds(), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.i("zzz",loadAdError.getMessage());
                admobInterstitial = null;
                // Fall back to the Audience Network interstitial
                loadInterstitialAd();
            }

            @Override
            public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                // Kept for the next even-numbered click, which shows it and then clears it.
                admobInterstitial = ad;
                Log.i("zzz","onAdLoaded");
            }
        });
    }

    /**
     * Worked example: click 1 gives clickCount 1, so an AdMob load starts and the link opens at
     * once; click 2 gives clickCount 2, so an ad shows, and when it closes this method runs with
     * an even count and starts no load; click 3 loads again.
     */
    private void openWebPage() {
        if (clickCount % 2 == 1) {
            loadAdmobInterstitial();
        }

        Intent intent = new Intent(this, MarathiCal20WebActivity.class);
        intent.putExtra("link", selectedProduct.getWebLink());
        startActivity(intent);
    }

    /**
     * Reorders the parent's child list in place with ProductArranger, passing a new Product(1) as
     * the second argument, then binds the list with this activity as the click listener.
     */
    private void setupProductList(@NonNull Product parent) {
        final ArrayList<Product> productList = parent.getProducts();
        final ProductArranger<Product> productArranger = new
                ProductArranger<>(2, 1,
                8);

        productArranger.arrange(productList, new Product(1));

        productAdapter = new ProductAdapter(this, productList, this);

        recyclerView.setAdapter(productAdapter);
        // RecyclerView keeps up to this many off-screen item views, so sizing it to the product
        // count avoids rebinding items while scrolling.
        recyclerView.setItemViewCacheSize(productAdapter.getProductCount());
    }

    @Override
    public void onProductClicked(Product product) {
        // Incremented before the parity check, so the first click counts as 1 and shows no ad.
        clickCount++;
        selectedProduct = product;
        // Every second click shows an interstitial before the link is opened
        if (clickCount % 2 == 0) {
            // Priority order: a loaded AdMob ad, then a loaded Audience Network ad, then StartApp.
            if (admobInterstitial != null) {
                // The callback is set before show so that dismissal and show failure both reach
                // openWebPage.
                admobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.d("TAG", "The ad was dismissed.");
                        openWebPage();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
                        // Called when ad fails to show; the link opens anyway.
                        Log.d("TAG", "The ad failed to show.");
                        admobInterstitial = null;
                        openWebPage();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Cleared once shown so the same ad object is not shown twice; a fresh one
                        // loads on the next odd-numbered click.
                        admobInterstitial = null;
                        Log.d("TAG", "The ad was shown.");
                    }
                });
                admobInterstitial.show(MarathiCal20SecondProductListActivity.this);
            } else if (interstitialAd.isAdLoaded()) {
                // The link opens from onInterstitialDismissed in the listener set up by
                // loadInterstitialAd.
                interstitialAd.show();
            } else {
                // Both adHidden and adNotDisplayed open the link, so in this branch the click
                // reaches the web page whether or not an ad appears.
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(com.startapp.sdk.adsbase.Ad ad) {
                        openWebPage();
                    }

                    @Override
                    public void adDisplayed(com.startapp.sdk.adsbase.Ad ad) {

                    }

                    @Override
                    public void adClicked(com.startapp.sdk.adsbase.Ad ad) {

                    }

                    @Override
                    public void adNotDisplayed(com.startapp.sdk.adsbase.Ad ad) {
                        openWebPage();
                    }
                });
            }
        } else {
            openWebPage();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.marathical20activity_product_list);

        app = ((MarathiCal20App) getApplicationContext());

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.app_name));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Created here but not loaded; loading waits for an AdMob load failure.
        interstitialAd = new InterstitialAd(this, app.getInterstitialAdId());
        startAppAd = new StartAppAd(this);

        setupRecyclerView();
        // The launching Intent must carry a Parcelable Product under "product"; requireNonNull
        // makes a missing one fail here with a NullPointerException.
        final Product product  = getIntent().getExtras().getParcelable("product");
        setupProductList(Objects.requireNonNull(product));

        BannerAds.loadBanner(MarathiCal20SecondProductListActivity.this,
                findViewById(R.id.bannerAdContainer));

    }

    @Override
    protected void onDestroy() {
        // Releases the Audience Network ad before the activity is torn down.
        interstitialAd.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar Up arrow finishes this activity, returning to the one below it.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
