/*
 * Fetches a list of other apps from a server and shows them in a grid whose cells open each app's
 * store page. onCreate must set up the grid and the loading dialog before loadMoreApps, since the
 * request shows that dialog at once and its callbacks fill the grid. The server URL comes from a
 * native method, and the reply is parsed into MoreApp entries kept in moreApps, which the adapter
 * and the click listener both read by the same position.
 */
package com.galtara.marathicalendar2018.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galtara.marathicalendar2018.R;

import java.util.ArrayList;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONObject;

import adapter.MoreAppsAdapter;

import ads.BannerAds;

import model.MoreApp;

public class MarathiCal20MoreAppsActivity extends AppCompatActivity {

    private GridView gridView;
    private AlertDialog loadingDialog;

    /**
     * Filled only by the response callback; grid positions index straight into it, so entries must
     * keep their order once the adapter is set.
     */
    private ArrayList<MoreApp> moreApps = new ArrayList<>();

    public native String MoreAppsUrl();

    private void setupGridView() {
        gridView = findViewById(R.id.gridView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                MoreApp app = moreApps.get(i);
                try {
                    // Tries the store app first and falls back to the web store page when no
                    // activity handles the market link.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getAppPackage())));
                } catch (ActivityNotFoundException ex) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.getAppPackage())));
                }
            }
        });
    }

    private void setupLoadingDialog() {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setView(R.layout.marathical20loading_dialog);
        loadingDialog = b.create();
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    private void loadMoreApps() {
        showLoadingDialog();

        // The URL comes from the native library loaded in the static block.
        StringRequest req = new StringRequest(Request.Method.POST, MoreAppsUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog cannot be cancelled, so close it whatever the response holds
                hideLoadingDialog();
                // Expected reply: a JSON object whose success field is yes and whose data array
                // holds one string of entries joined by ^^, each entry being name, icon and
                // package joined by **. A missing field throws and ends in the catch; a success
                // value other than yes leaves the grid empty with no message.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("success").equals("yes")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        String appsResponse = jsonArray.getString(0);

                        if (appsResponse != null && !appsResponse.equals("")) {
                            // Example: "A**a.png**p.a^^B**" splits into two entries; the second
                            // splits into just [B], fewer than three fields, so only A is added.
                            // Fields past the third are ignored.
                            String[] apps = appsResponse.split("\\^\\^");

                            for (String appResponse : apps) {
                                String[] appInfo = appResponse.split("\\*\\*");

                                // Blank or missing fields skip the entry.
                                if (appInfo.length < 3 || appInfo[0].equals("") || appInfo[1].equals("") || appInfo[2].equals(""))
                                    continue;

                                MoreApp app = new MoreApp();
                                app.setAppName(appInfo[0]);
                                app.setAppIcon(appInfo[1]);
                                app.setAppPackage(appInfo[2]);
                                moreApps.add(app);
                            }

                            hideLoadingDialog();
                            // The adapter is set only when the data string is non-empty; if every
                            // entry was skipped it still gets an empty list.
                            gridView.setAdapter(new MoreAppsAdapter(MarathiCal20MoreAppsActivity.this, moreApps));
                        }
                    }
                } catch (Exception e) {
                    hideLoadingDialog();
                    Toast.makeText(MarathiCal20MoreAppsActivity.this, "Something Wrong", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadingDialog();
                Toast.makeText(MarathiCal20MoreAppsActivity.this, "Something Wrong", Toast.LENGTH_SHORT).show();
            }
        });

        // A new request queue is built on each call; Volley delivers both listeners on the main
        // thread, so they may touch the dialog, toast and grid directly.
        Volley.newRequestQueue(this).add(req);
    }

    /**
     * Both helpers check isShowing first, so the repeated hide calls along one response path do
     * nothing after the first.
     */
    private void hideLoadingDialog() {
        if (loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    private void showLoadingDialog() {
        if (!loadingDialog.isShowing()) loadingDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.marathical20activity_more_apps);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("More Apps");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setupGridView();
        setupLoadingDialog();
        loadMoreApps();

        BannerAds.loadBanner(this, findViewById(R.id.bannerAdContainer));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    static {
        // Runs once when the class is first initialized, before any instance exists, so
        // MoreAppsUrl is bound by the time onCreate calls it; without it that call throws
        // UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }
}
