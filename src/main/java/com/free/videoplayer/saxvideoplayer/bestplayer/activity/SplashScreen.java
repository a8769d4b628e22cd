/*
 * Shows the splash while fetching ad unit IDs and a privacy URL for this app's package name, then
 * moves on to StartScreen. onCreate builds a Method helper with interstitialAdView as its listener
 * and calls LoadAdsdata, which either shows a retry snackbar when offline or posts the request. A
 * parsed response goes into Method's static fields and into PrefManager, while a parse error or
 * HTTP failure reloads the last saved values instead. Both paths end by requesting the "splash"
 * interstitial stage, whose callback starts StartScreen.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.free.videoplayer.saxvideoplayer.bestplayer.CommonFold.InterstitialAdView;
import com.free.videoplayer.saxvideoplayer.bestplayer.CommonFold.Method;
import com.free.videoplayer.saxvideoplayer.bestplayer.CommonFold.PrefManager;
import com.free.videoplayer.saxvideoplayer.bestplayer.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashScreen extends AppCompatActivity implements Method.CallSnackActionListner {
    PrefManager pref;
    ImageView splash_img;
    LinearLayout splash_ll;
    private Method oMethod;
    /**
     * Listener handed to Method in onCreate; it acts only on the "splash" stage, which both the
     * success and fallback paths request, and ignores any other stage string.
     */
    InterstitialAdView interstitialAdView= new InterstitialAdView() {@Override
    public void position(int possition,String interstitialadstage,String adtype) {
        switch (interstitialadstage) {
            case "splash": {
                Intent oIntent = new Intent(SplashScreen.this, StartScreen.class);
                startActivity(oIntent);
                // finishAffinity closes this activity and those below it in the task, so back from
                // StartScreen does not return to the splash.
                finishAffinity();
                break;
            }
        }
    }
    };

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.activity_splash_screen);
        pref = new PrefManager(this);
        splash_ll= findViewById(R.id.splash_ll);

        // Lets content extend behind the system bars while keeping the layout insets stable.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Must exist before LoadAdsdata runs, because that method does nothing when oMethod is
        // null.
        oMethod = new Method(this,this.interstitialAdView);
        this.splash_img = findViewById(R.id.splash);
        LoadAdsdata();
    }

    /**
     * With no connection it shows a snackbar whose "Try Again" action calls onsnackbarclick, which
     * reruns this method; with a connection it goes on to getAdsIdData.
     */
    public void LoadAdsdata() {
        if (this.oMethod == null || !this.oMethod.isNetworkAvailable(getApplicationContext())) {
            if (this.oMethod != null) {
                this.splash_ll = findViewById(R.id.splash_ll);
                this.oMethod.snackbarwith_ActionView(this, this.splash_ll, "No Internet Connection!", "Try Again", this);
                return;
            }
            return;
        }
        getAdsIdData();
    }

    /**
     * Posts pkg_name with a 60 second timeout; both outcomes of AsynchronouseData end in the
     * interstitial request.
     */
    public void getAdsIdData() {
        RequestParams oRequestParams = new RequestParams();
        AsyncHttpClient oHttpClient = new AsyncHttpClient(false, 80, 443);
        oHttpClient.setTimeout(60000);
        oRequestParams.put("pkg_name", getPackageName());
        oHttpClient.post(Method.api_url + "Api_Manage.php", oRequestParams, new AsynchronouseData());
    }

    @Override
    public void onsnackbarclick() {
        LoadAdsdata();
    }

    /**
     * Fallback for a failed or unparsable fetch: it restores every ad ID, the display type and the
     * privacy URL from the last saved values, which also overwrites any static fields a partial
     * parse had already changed.
     */
    public void on_responsecallerror() {
        this.pref = new PrefManager(this);
        Method.Facebookbanner_id = this.pref.getStringvalue("FB_BANNER");
        Method.Facebookinstrial_id = this.pref.getStringvalue("FB_INTERSTITIAL");
        Method.Facebooknative_id = this.pref.getStringvalue("FB_NATIVE");
        Method.Facebookvideoad_id = this.pref.getStringvalue("FB_VIDEOAD");
        Method.admobbanner_id = this.pref.getStringvalue("ADMOB_BANNER");
        Method.admobinstrial_id = this.pref.getStringvalue("ADMOB_INTERSTITIAL");
        Method.admobnative_id = this.pref.getStringvalue("ADMOB_NATIVE");
        Method.admobvideoad_id = this.pref.getStringvalue("ADMOB_VIDEOAD");
        Method.ads_display = this.pref.getStringvalue("AD_DISPLAY_TYPE");
        Method.privacy_url = this.pref.getStringvalue("PRIVACY_URL");
        // Waits one second before the "splash" request, against half a second on the success path.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                SplashScreen.this.oMethod.CallinterstitialadsShowing(0, "splash", "0", true);
            }
        }, 1000);
    }

    class AsynchronouseData extends AsyncHttpResponseHandler {
        public void onStart() {
            super.onStart();
        }

        public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
            try {
                // Expects a JSON array of objects; a non-array body or a missing key throws here
                // or in getString and drops into on_responsecallerror.
                JSONArray oJsonArray = new JSONArray(new String(bytes));
                // Every element overwrites the same statics and keys, so with several elements the
                // last one wins; an empty array changes nothing but still reaches the
                // interstitial.
                for (int i = 0; i < oJsonArray.length(); i++) {
                    JSONObject oJsonObject = oJsonArray.getJSONObject(i);
                    Method.Facebookbanner_id = oJsonObject.getString("fbBanner");
                    Method.Facebookinstrial_id = oJsonObject.getString("fbPopUp");
                    Method.Facebooknative_id = oJsonObject.getString("fbnative");
                    Method.Facebookvideoad_id = oJsonObject.getString("fbvideoad");
                    Method.admobbanner_id = oJsonObject.getString("banner");
                    Method.admobinstrial_id = oJsonObject.getString("popUp");
                    Method.admobnative_id = oJsonObject.getString("native");
                    Method.admobvideoad_id = oJsonObject.getString("videoad");
                    Method.ads_display= oJsonObject.getString("displayAd");
                    Method.privacy_url = oJsonObject.getString("privacypolicy_url");

                    // Preferences are written only after all ten getString calls for this element
                    // succeeded, so saved values come from one complete element.
                    pref=new PrefManager(SplashScreen.this);
                    if (pref != null) {

                        pref.setStringprefrence("ADMOB_BANNER", Method.admobbanner_id);
                        pref.setStringprefrence("ADMOB_INTERSTITIAL", Method.admobinstrial_id);
                        pref.setStringprefrence("ADMOB_NATIVE", Method.admobnative_id);
                        pref.setStringprefrence("ADMOB_VIDEOAD", Method.admobvideoad_id);

                        pref.setStringprefrence("FB_BANNER", Method.Facebookbanner_id);
                        pref.setStringprefrence("FB_INTERSTITIAL", Method.Facebookinstrial_id);
                        pref.setStringprefrence("FB_NATIVE", Method.Facebooknative_id);
                        pref.setStringprefrence("FB_VIDEOAD", Method.Facebookvideoad_id);
                        pref.setStringprefrence("AD_DISPLAY_TYPE", Method.ads_display);
                        pref.setStringprefrence("PRIVACY_URL", Method.privacy_url);
                    }
                }
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        SplashScreen.this.oMethod.CallinterstitialadsShowing(0, "splash", "0", true);
                    }
                }, 500);
            } catch (Exception e) {
                Log.e("getincatch", "catch  ::  " + e.getMessage());
                SplashScreen.this.on_responsecallerror();
            }
        }

        /**
         * Network errors, timeouts and non-2xx statuses land here and fall back to the cached
         * values.
         */
        public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
            Log.e("getincatch", "failure  ::  " + throwable.getMessage());
            SplashScreen.this.on_responsecallerror();
        }
    }
}
