/*
 * Runs the startup chain: it initializes the ad SDKs, waits two seconds, checks connectivity, then
 * makes chained POST requests with Volley whose URLs come from native methods in the native-lib
 * library. The custom-ads response fills the static app lists and then starts the ads-config
 * request unless a JSONException occurs. The ads-config response stores ad ids and flags on the
 * MarathiCal20App object, then either starts the update check or parses the product tree from an
 * asset file and opens MarathiCal20MainActivity. Each step starts from the previous step's
 * response callback, so a network error or JSONException ends the chain with a toast.
 */
package com.galtara.marathicalendar2018.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.galtara.marathicalendar2018.MarathiCal20App;
import com.galtara.marathicalendar2018.R;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.MoreApp;
import model.Product;
import util.AdsInitializer;

public class MarathiCal20SplashScreenActivity extends AppCompatActivity {

    static {
        // Runs in a static initializer so the library is loaded before any of the native methods
        // below can be called.
        System.loadLibrary("native-lib");
    }

    private MarathiCal20App app;

    /**
     * Three of these return request URLs and ProductList returns the asset file name of the
     * product JSON; their values come from native code.
     */
    public native String CustomAdsUrl();
    public native String AdsUrl();
    public native String AppUpdateUrl();
    public native String ProductList();

    /**
     * The response must be a JSON object whose "success" is "yes" and whose "data" array holds one
     * string of fields separated by four asterisks; otherwise the method returns silently.
     */
    private void loadAdsConfig() {
        final StringRequest request = new StringRequest(Request.Method.POST, AdsUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    final JSONObject jsonSingle = new JSONObject(response);
                    String status_single = jsonSingle.getString("success");
                    if(!status_single.equals("yes"))
                    {
                        return;
                    }

                    JSONArray jsonMultiple = jsonSingle.getJSONArray("data");
                    String str = jsonMultiple.getString(0);

                    if(str==null || str.equals(""))
                    {
                        return;
                    }
                    Log.e("TAG","str :: "+str);

                    // Fields by index: 0 update flag, lowercased before comparing with "yes"; 1
                    // extra value; 2 native ad id; 3 AdMob interstitial id; 4 banner id; 5
                    // Facebook banner id; 6 app URL; 7 interstitial id; 8 StartApp id. At least
                    // nine fields are needed; split drops trailing empty strings, so an empty last
                    // field also leaves too few, and indexing then throws
                    // ArrayIndexOutOfBoundsException, which is not a JSONException.
                    String sarr[] = str.split("\\*\\*\\*\\*");
                    app.setUpdateRequired(sarr[0].toLowerCase().equals("yes"));
                    app.setExtraValue(sarr[1]);
                    app.setNativeAdId(sarr[2]);
                    app.setAdmobInterstitialIds(sarr[3]);
                    app.setBannerAdId(sarr[4]);
                    app.setFacebookBannerId(sarr[5]);
                    app.setAppUrl(sarr[6]);
                    app.setInterstitialAdId(sarr[7]);
                    app.setStartAppId(sarr[8]);


                    // On the update path products are not loaded and the main screen is not
                    // started; only the update dialog appears.
                    if (app.isUpdateRequired())
                        checkAppUpdate();
                    else {
                        // A failure to read or parse the product asset is only printed, and the
                        // main screen starts anyway without setProducts having been called.
                        try {
                            loadProductsFromAssets();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        startActivity(new Intent(MarathiCal20SplashScreenActivity.this, MarathiCal20MainActivity.class));
                    }

                }catch (JSONException e1) {
                    Toast.makeText(MarathiCal20SplashScreenActivity.this,"Something Wrong", Toast.LENGTH_SHORT).show();
                }

            }
        }, error -> onAdsConfigError(error));
        Volley.newRequestQueue(getApplicationContext()).add(request);
    }

    /**
     * Parses entries separated by "^^", each holding icon, link and name separated by "**".
     * Entries with an empty or missing field are skipped. Accepted entries are appended to the
     * static appList and appNames, which stay index-aligned.
     */
    private void loadCustomAdsConfig() {
        final StringRequest request = new StringRequest(Request.Method.POST, CustomAdsUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonSingle = new JSONObject(response);
                    String status_single = jsonSingle.getString("success");
                    if (status_single.equals("yes")) {
                        JSONArray jsonMultiple = jsonSingle.getJSONArray("data");
                        String str = jsonMultiple.getString(0);
                        if (str != null && !str.equals("")) {
                            // Example: "i1**p1**n1^^i2**p2" yields one entry with icon i1, package
                            // p1 and name n1; the second piece has only two fields and is skipped.
                            String arr[] = str.split("\\^\\^");
                            for (String anArr : arr) {
                                MoreApp moreApp = new MoreApp();

                                String sarr[] = anArr.split("\\*\\*");
                                if (sarr.length < 3 || sarr[0].equals("") || sarr[1].equals("") || sarr[2].equals(""))
                                    continue;

                                moreApp.setAppIcon(sarr[0]);
                                moreApp.setAppPackage(sarr[1]);
                                moreApp.setAppName(sarr[2].trim());

                                MarathiCal20App.appList.add(moreApp);
                                MarathiCal20App.appNames.add(sarr[2].trim());
                            }
                        }

                    }

                    // Runs whether or not "success" was "yes", so an empty or rejected custom-ads
                    // list still moves on to the ads config.
                    loadAdsConfig();

                } catch (JSONException e1) {
                    e1.printStackTrace();
                    Toast.makeText(MarathiCal20SplashScreenActivity.this,"Something Wrong", Toast.LENGTH_SHORT).show();
                }

            }
        }, error -> onCustomAdsConfigError(error));
        Volley.newRequestQueue(getApplicationContext()).add(request);
    }

    /**
     * Shown for any VolleyError, including server errors and timeouts, not only missing
     * connectivity; the chain stops here.
     */
    private void onAdsConfigError(VolleyError error) {
        Toast.makeText(MarathiCal20SplashScreenActivity.this,"No Internet Connection", Toast.LENGTH_SHORT).show();
    }

    private void onCustomAdsConfigError(VolleyError error) {
        Toast.makeText(MarathiCal20SplashScreenActivity.this,"No Internet Connection", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a Product tree depth first. Every entry needs title, type, webLink and a products
     * array, because all four are read before the type check. "PRODUCT" entries are leaves whose
     * child array is ignored; any other type recurses into its products. An entry missing a key
     * throws JSONException, is skipped, and the loop goes on with the next index.
     */
    @NonNull
    private ArrayList<Product> parseProducts(@NonNull JSONArray jsonProducts) {
        final ArrayList<Product> productList = new ArrayList<>();

        for (int i=0; i<jsonProducts.length(); i++) {
            try {
                final JSONObject jsonProduct = jsonProducts.getJSONObject(i);

                final String title = jsonProduct.getString("title");
                final String productType = jsonProduct.getString("type");
                final String webLink = jsonProduct.getString("webLink");
                final JSONArray products = jsonProduct.getJSONArray("products");

                Product product = new Product();
                product.setTitle(title);
                product.setType(productType);
                product.setWebLink(webLink);

                if (productType.equals("PRODUCT")) {
                    productList.add(product);
                } else {
                    product.setProducts(parseProducts(products));
                    productList.add(product);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return productList;
    }

    /**
     * Sizes the buffer from available(), fills it with one read call, decodes it as UTF-8 and
     * stores the parsed tree on the app object; a JSONException from parsing propagates to the
     * caller.
     */
    private void loadProductsFromAssets() throws Exception {

        String json = null;
        try {
            InputStream is = getAssets().open(ProductList());
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            // An IOException is only printed, so json stays null and the JSONArray constructor
            // below receives null.
            ex.printStackTrace();
        }

        JSONArray jsonArray = new JSONArray(json);

        app.setProducts(parseProducts(jsonArray));
    }

    /**
     * Expects "data"[0] as fields separated by four asterisks: field 0 is split on a colon and its
     * second part becomes the dialog message, field 1 is the button label, and field 2 is the
     * package id. Example: "a:b****Update****pkg" shows message b and button Update, and the
     * button opens the store page for pkg.
     */
    private void checkAppUpdate() {
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, AppUpdateUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonSingle = new JSONObject(response);
                            String status_single = jsonSingle.getString("success");
                            if (status_single.equals("yes")) {
                                JSONArray jsonMultiple = jsonSingle.getJSONArray("data");
                                String dbData = jsonMultiple.getString(0);

                                String sarr[] = dbData.split("\\*\\*\\*\\*");
                                String ver_code[] = sarr[0].split(":");

                                final String appId = sarr[2];
                                final String updateVerCode = ver_code[1];
                                final String des = sarr[1];

                                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MarathiCal20SplashScreenActivity.this);
                                dialogBuilder.setTitle("Update!");
                                dialogBuilder.setMessage(updateVerCode);
                                dialogBuilder.setPositiveButton(des, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(@NonNull DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        try {
                                            // Tries the Play Store market scheme first and falls
                                            // back to the web page when no installed activity
                                            // handles it.
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId)));
                                        } catch (ActivityNotFoundException e) {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appId)));
                                        }
                                    }
                                });
                                // Not cancelable, so back presses and outside taps leave it open;
                                // the button is the only way to close it, and this path never
                                // opens the main screen.
                                dialogBuilder.setCancelable(false);
                                final AlertDialog alertDialog = dialogBuilder.create();
                                alertDialog.show();

                            }
                        } catch (JSONException e1) {
                            Toast.makeText(MarathiCal20SplashScreenActivity.this,"Something Wrong", Toast.LENGTH_SHORT).show();
                        }

                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(@NonNull VolleyError error) {
                        // Any request failure ends the update check with this toast and no dialog.
                        Toast.makeText(MarathiCal20SplashScreenActivity.this,"Something Wrong", Toast.LENGTH_SHORT).show();
                    }
                }
        );
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.marathical20activity_splace_screen);

        app = (MarathiCal20App) getApplicationContext();

        // The callback only logs each adapter's name, description and latency; onCreate continues
        // without waiting for it.
        MobileAds.initialize(this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                        Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                        for (String adapterClass : statusMap.keySet()) {
                            AdapterStatus status = statusMap.get(adapterClass);
                            Log.d(
                                    "MyApp",
                                    String.format(
                                            "Adapter name: %s, Description: %s, Latency: %d",
                                            adapterClass, status.getDescription(), status.getLatency()));
                        }
                    }
                });

        AdsInitializer.initialize(getApplicationContext());

        // Keeps the splash visible for 2000 ms before the connectivity check; the no-argument
        // Handler posts to the main thread's Looper, since onCreate runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                // When offline only a toast appears, and nothing in this class retries, so the
                // splash screen stays.
                if (!MarathiCal20App.isOnline(getApplicationContext(), connectivityManager)) {
                    Toast.makeText(MarathiCal20SplashScreenActivity.this,"No Internet Connection", Toast.LENGTH_SHORT).show();
                } else {
                    loadCustomAdsConfig();
                }
            }
        }, 2000);
    }
}
