package com.galtara.marathicalendar2018;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.util.ArrayList;

import model.MoreApp;
import model.Product;

/**
 * Application-wide holder for ad ids, the product list and an update flag; activities reach it by
 * casting getApplicationContext(), so the manifest must name this class as the application.
 */
public class MarathiCal20App extends Application {

    /**
     * Static lists live as long as the process and are shared by every caller; nothing here clears
     * them.
     */
    public static ArrayList<MoreApp> appList = new ArrayList<>();
    public static ArrayList<String> appNames = new ArrayList<>();
    private boolean updateRequired = false;
    private String nativeAdId = "";
    private String admobInterstitialIds = "";
    private String bannerAdId = "";
    private String appUrl = "";
    private String interstitialAdId = "";
    private String facebookBannerId = "";
    private String startAppId = "";
    private int cacheSize = 0;
    private ArrayList<Product> products = new ArrayList<>();

    /**
     * Returns true when either Wi-Fi or the mobile network is in any state but DISCONNECTED, so
     * CONNECTING also counts as online. Any exception shows a toast and yields false.
     */
    public static boolean isOnline(Context context, ConnectivityManager connMgr) {
        boolean conn = false;
        try{
            NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // A missing network type counts as disconnected
            boolean wifiDown = wifi == null || wifi.getState() == NetworkInfo.State.DISCONNECTED;
            boolean mobileDown = mobile == null || mobile.getState() == NetworkInfo.State.DISCONNECTED;
            // Offline only when both are down; one live link is enough.
            if(!(wifiDown && mobileDown))
                conn = true;
        }catch (Exception e) {
            Toast.makeText(context, "Something Wrong", Toast.LENGTH_SHORT).show();
        }
        return conn;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getInterstitialAdId() {
        return interstitialAdId;
    }

    public void setInterstitialAdId(String interstitialAdId) {
        this.interstitialAdId = interstitialAdId;
    }

    public String getFacebookBannerId() {
        return facebookBannerId;
    }

    public void setFacebookBannerId(String facebookBannerId) {
        this.facebookBannerId = facebookBannerId;
    }

    public String getNativeAdId() {
        return nativeAdId;
    }

    public void setNativeAdId(String nativeAdId) {
        this.nativeAdId = nativeAdId;
    }

    public String getAdmobInterstitialIds() {
        return admobInterstitialIds;
    }

    public void setAdmobInterstitialIds(String admobInterstitialIds) {
        this.admobInterstitialIds = admobInterstitialIds;
    }

    public String getBannerAdId() {
        return bannerAdId;
    }

    public void setBannerAdId(String bannerAdId) {
        this.bannerAdId = bannerAdId;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
    }

    public ArrayList<Product> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<Product> products) {
        this.products = products;
    }

    public String getStartAppId() {
        return startAppId;
    }

    public void setStartAppId(String startAppId) {
        this.startAppId = startAppId;
    }

    /**
     * Set by the splash screen from the ads config; when true the splash asks for the app update
     * and shows its dialog instead of opening the main screen.
     */
    public boolean isUpdateRequired() {
        return updateRequired;
    }

    public void setUpdateRequired(boolean updateRequired) {
        this.updateRequired = updateRequired;
    }

    // Accepts a value but keeps nothing
    public void setExtraValue(String value) {
    }
}
