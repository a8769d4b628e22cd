/*
 * Landing screen with a start button, a native ad slot and a grid of other apps fetched for this
 * package name. onCreate creates a Method helper with an interstitial listener and registers a
 * native-ad listener that fills native_ad_container_ll with a Facebook or AdMob ad. It also sends
 * grid clicks to the app store and starts the app-list fetch when online. Tapping start requests
 * the "Start_Local_Activity" interstitial stage, whose callback opens MainScreen. The fetched list
 * lives in the static Method.appListArrayList, which both the grid adapter and the click handler
 * index by position.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.free.videoplayer.saxvideoplayer.bestplayer.CommonFold.AdsApdater;
import com.free.videoplayer.saxvideoplayer.bestplayer.CommonFold.AppList;
import com.free.videoplayer.saxvideoplayer.bestplayer.CommonFold.InterstitialAdView;
import com.free.videoplayer.saxvideoplayer.bestplayer.CommonFold.ItemClickSupport;
import com.free.videoplayer.saxvideoplayer.bestplayer.CommonFold.Method;
import com.free.videoplayer.saxvideoplayer.bestplayer.CommonFold.NativeAdViewInter;
import com.free.videoplayer.saxvideoplayer.bestplayer.CommonFold.Utility;
import com.free.videoplayer.saxvideoplayer.bestplayer.R;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StartScreen extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the AdMob native ad currently shown so it can be destroyed when replaced or when the
     * activity is destroyed.
     */
    public UnifiedNativeAd unifynativeAd;

    LinearLayout native_ad_container_ll;
    private NativeAdViewInter nativeAdViewInter;
    ArrayList<String> items = new ArrayList<>();
    ArrayList<String> labels = new ArrayList<>();
    RecyclerView recyel_view_local;
    public ImageView start;
    private Method oMethod;
    /**
     * Only the "Start_Local_Activity" stage, requested by the start button, leads anywhere; other
     * stages are ignored.
     */
    InterstitialAdView interstitialAdView= new InterstitialAdView() {

        @Override
        public void position(int possition,String interstitialadstage,String adtype) {
            switch (interstitialadstage){
                case "Start_Local_Activity":
                    redirectActivity();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        recyel_view_local = findViewById(R.id.recyel_view);
        oMethod = new Method(this,this.interstitialAdView);
        // Receives which network supplied a native ad; each branch checks that Method actually
        // holds a loaded ad before touching the container.
        this.nativeAdViewInter=new NativeAdViewInter() {
            @Override
            public void nativeloadads(boolean isnativeadLoad, String adstype) {
                if(adstype.equals("facebook")) {
                    if (oMethod != null && oMethod.getFbNativeAd() != null) {
                        native_ad_container_ll = findViewById(R.id.native_ad_container_ll);
                        oMethod.ShowFbNativeAd(StartScreen.this, native_ad_container_ll);
                    }
                }else if(adstype.equals("admob")) {

                    if (oMethod != null && oMethod.getNativeAds().size()>0) {
                        // The previous AdMob ad is destroyed before a new one replaces it.
                        if (unifynativeAd != null) {
                            unifynativeAd.destroy();
                        }
                        native_ad_container_ll = findViewById(R.id.native_ad_container_ll);
                        // Only the first loaded ad in the list is shown.
                        unifynativeAd = oMethod.getNativeAds().get(0);
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                                .inflate(R.layout.ad_unified_admob, null);
                        oMethod.populateUnifiedNativeAdView(unifynativeAd, adView);
                        // Clearing the container first keeps a single ad view in it on repeated
                        // callbacks.
                        native_ad_container_ll.removeAllViews();
                        native_ad_container_ll.addView(adView);
                    }
                }
            }
        };
        ItemClickSupport.addTo(recyel_view_local).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                // Position maps straight into Method.appListArrayList because the adapter is built
                // from that same list in onSuccess.
                String apppackage=Method.appListArrayList.get(position).getPackagename();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+apppackage)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+apppackage)));
                }
            }
        });
        // Registered before the fetch and before the button is wired, so the ad slot can fill
        // independently of the app list.
        oMethod.CallnativeadsShowing(this, this.nativeAdViewInter);

        LoadAdsdata();

        start = findViewById(R.id.start);
        start.setOnClickListener(this);

        Utility.checkPermission(this);
    }
    @Override
    public void onBackPressed() {
        // With a helper present the exit goes through Method's dialog; otherwise ExitScreen starts
        // in a fresh task with the existing one cleared.
        if (this.oMethod != null) {
            oMethod.Commonexitdialog(this, true);
        } else {
            Intent intent = new Intent(StartScreen.this, ExitScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.start:
                // Navigation waits for the interstitial listener above rather than starting
                // MainScreen here.
                oMethod.CallinterstitialadsShowing(0,"Start_Local_Activity", "0", true);
                break;

        }
    }
    private void redirectActivity() {
        // StartScreen is not finished, so back from MainScreen returns here.
        Intent intent = new Intent(StartScreen.this, MainScreen.class);
        startActivity(intent);
    }

    private void bind() {
    }
    /**
     * Unlike the splash there is no retry prompt: offline, the grid simply stays empty.
     */
    public void LoadAdsdata(){
        if(this.oMethod != null && this.oMethod.isNetworkAvailable(getApplicationContext())){
            getLocaAdsData();
        }
    }
    public void getLocaAdsData() {
        RequestParams oRequestParams = new RequestParams();
        AsyncHttpClient oHttpClient = new AsyncHttpClient(false, 80, 443);
        oHttpClient.setTimeout(60000);
        oRequestParams.put("pkg_name", getPackageName());
        oHttpClient.post(Method.api_url + "Api_Sponser.php", oRequestParams, new AsynchronouseData());
    }
    class AsynchronouseData extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                // The list is replaced, not appended to, so each response rebuilds the grid from
                // scratch.
                Method.appListArrayList = new ArrayList<>();
                String ownPackageName = getPackageName();
                JSONArray jsonArray = new JSONArray(new String(responseBody));
                Method.appListArrayList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    AppList objAppList = new AppList();
                    // Entries for this app's own package are skipped; with five entries, one of
                    // them this app, four tiles remain and fill a single row of the four-column
                    // grid.
                    if (!ownPackageName.equals(jsonObject.getString("apppkg"))) {
                        objAppList.setPackagename(jsonObject.getString("apppkg"));
                        objAppList.setName(jsonObject.getString("appname"));
                        objAppList.setLogo(jsonObject.getString("applogo"));
                        Method.appListArrayList.add(objAppList);
                    }
                }

                AdsApdater appslistAdapter = new AdsApdater(getApplicationContext(), Method.appListArrayList);
                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 4, GridLayoutManager.VERTICAL, false);
                recyel_view_local.setLayoutManager(mLayoutManager);
                recyel_view_local.setItemAnimator(new DefaultItemAnimator());
                recyel_view_local.setHasFixedSize(true);
                recyel_view_local.setAdapter(appslistAdapter);
            } catch (Exception e) {
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

        }
    }

    @Override
    protected void onDestroy() {
        if (unifynativeAd != null) {
            unifynativeAd.destroy();
        }
        super.onDestroy();
    }
}
