/*
 * Lists the products held by the application object and opens one per tap, putting an interstitial
 * ad before every second opening. onProductClicked counts taps and stores the tapped product in
 * selectedProduct; odd taps open it at once, while even taps show an ad and leave the opening to
 * the ad's close or failure callback. Ads are tried in order: AdMob if one is held, then Facebook
 * if loaded, then StartApp. A fresh AdMob ad is requested after each odd tap's opening, and a
 * Facebook ad is requested only when that AdMob load fails.
 */
package com.galtara.marathicalendar2018.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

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

import adapter.ProductAdapter;

import ads.BannerAds;
import ads.ProductArranger;

import model.Product;

public class MarathiCal20ProductListActivity extends AppCompatActivity implements ProductAdapter.OnProductClickListener {

    private static final String TAG = MarathiCal20ProductListActivity.class.getSimpleName();

    private RecyclerView productRecycler;
    private ProductAdapter productAdapter;

    private MarathiCal20App app;
    /**
     * Holds a loaded AdMob ad between an odd tap and the next even one; it is cleared on load
     * failure, once the ad shows or when it fails to show, so each even tap needs a fresh load.
     */
    private com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitial;
    private InterstitialAd facebookInterstitial;
    private StartAppAd startAppAd;

    private Product selectedProduct;
    /**
     * Counts taps since this screen was created and is never reset; its parity picks between
     * opening directly and showing an ad.
     */
    private int clickCount = 0;

    private void setupRecyclerView() {
        productRecycler = findViewById(R.id.rcvProductContainer);
        productRecycler.setLayoutManager(new LinearLayoutManager(this));
    }

    private void loadFacebookInterstitial() {
        InterstitialAd.InterstitialAdLoadConfigBuilder config = facebookInterstitial.buildLoadAdConfig();
        config.withAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Closing the Facebook ad is the only one of its callbacks that opens the product;
                // the others do nothing.
                openSelectedProduct();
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
        });
        facebookInterstitial.loadAd(config.build());
    }


    private void loadAdmobInterstitial() {

        // With no AdMob id nothing is loaded, and since Facebook loading hangs off the AdMob
        // failure callback, even taps then fall through to StartApp.
        if (app.getAdmobInterstitialIds().isEmpty()) return;

        AdRequest adRequest = new AdRequest.Builder().build();

        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, app.getAdmobInterstitialIds(), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Handle the error
                Log.i(TAG, adError.getMessage());
                admobInterstitial = null;
                // Facebook is loaded as the fallback here, so it can be ready for the coming even
                // tap when the AdMob request fails.
                loadFacebookInterstitial();
            }

            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                MarathiCal20ProductListActivity.this.admobInterstitial = interstitialAd;
                Log.i(TAG, "onAdLoaded");
            }
        });

    }

    private void openSelectedProduct() {

        // Trace: tap 1 makes clickCount 1, so the product opens and an AdMob ad is requested; tap
        // 2 shows that ad and this method runs again from the ad callback with count 2, loading
        // nothing; tap 3 opens and requests again.
        if (clickCount % 2 == 1) {
            loadAdmobInterstitial();
        }

        // getType must not be null here; any type other than PRODUCT opens the second list,
        // passing the whole product as a Parcelable under the key product.
        if (selectedProduct.getType().equals("PRODUCT")) {

            Intent intent = new Intent(this, MarathiCal20WebActivity.class);
            intent.putExtra("link", selectedProduct.getWebLink());
            startActivity(intent);

        } else {

            Bundle bundle = new Bundle();
            bundle.putParcelable("product", selectedProduct);

            Intent intent = new Intent(this, MarathiCal20SecondProductListActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    private void setupProducts(ArrayList<Product> products) {

        // The list is copied so whatever arrange does to it leaves the application's own list
        // unchanged.
        ArrayList<Product> productArrayList = new ArrayList<>();
        productArrayList.addAll(products);

        ProductArranger<Product> productArranger = new ProductArranger<>(2, 1, 8);
        productArranger.arrange(productArrayList, new Product(1));

        productAdapter = new ProductAdapter(this, productArrayList, this);
        productRecycler.setAdapter(productAdapter);
        // Sets the off-screen view cache to the adapter's product count so rows scrolled away are
        // kept rather than rebound.
        productRecycler.setItemViewCacheSize(productAdapter.getProductCount());
    }

    @Override
    public void onProductClicked(Product product) {

        clickCount++;
        selectedProduct = product;

        // Even counts are ad clicks: 2, 4, 6 and so on. The product then opens from the ad's
        // dismiss or failure callback, not here.
        if (clickCount % 2 == 0) {
            // The AdMob callback is attached just before show so that dismissal and show failure
            // both lead to openSelectedProduct with the product stored above.
            if (admobInterstitial != null) {

                admobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.d("TAG", "The ad was dismissed.");
                        openSelectedProduct();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        // Called when fullscreen content failed to show.
                        Log.d("TAG", "The ad failed to show.");
                        admobInterstitial = null;
                        openSelectedProduct();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        admobInterstitial = null;
                        Log.d("TAG", "The ad was shown.");
                    }
                });

                // Show the ad.
                admobInterstitial.show(MarathiCal20ProductListActivity.this);

            } else if (facebookInterstitial.isAdLoaded()) {
                facebookInterstitial.show();
            } else {
                // StartApp is the last resort; both its hidden and not-displayed callbacks open
                // the product, so the tap still opens it when no ad appears.
                startAppAd.showAd(new AdDisplayListener() {

                    @Override
                    public void adHidden(com.startapp.sdk.adsbase.Ad ad) {
                        openSelectedProduct();
                    }

                    @Override
                    public void adDisplayed(com.startapp.sdk.adsbase.Ad ad) {

                    }

                    @Override
                    public void adClicked(com.startapp.sdk.adsbase.Ad ad) {

                    }

                    @Override
                    public void adNotDisplayed(com.startapp.sdk.adsbase.Ad ad) {
                        openSelectedProduct();
                    }
                });

            }
        } else {
            openSelectedProduct();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.marathical20activity_product_list);

        app = (MarathiCal20App) getApplicationContext();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.app_name));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The Facebook ad is created here but loaded only later, from the AdMob failure path.
        facebookInterstitial = new InterstitialAd(this, app.getInterstitialAdId());
        startAppAd = new StartAppAd(this);

        setupRecyclerView();
        setupProducts(app.getProducts());
        BannerAds.loadBanner(this, findViewById(R.id.bannerAdContainer));

    }

    @Override
    protected void onDestroy() {
        // Releases the Facebook ad before the activity is torn down.
        facebookInterstitial.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
