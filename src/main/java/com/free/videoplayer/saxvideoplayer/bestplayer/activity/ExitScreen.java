/*
 * Shows the exit confirmation: a yes button that ends the process, a no button that returns to
 * MainScreen, a native ad slot, and a four-column grid of other apps taken from
 * Method.appListArrayList. onCreate builds a Method, binds the buttons, then hands Method a
 * NativeAdViewInter callback that fills the ad container with either a Facebook or an AdMob native
 * ad, depending on the type string it reports. The grid adapter and its click handler read the
 * same static list, so a tapped position maps to the entry shown there. The AdMob ad held in
 * unifynativeAd is destroyed when it is replaced and when the activity is destroyed.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.free.videoplayer.saxvideoplayer.bestplayer.CommonFold.AdsApdater;
import com.free.videoplayer.saxvideoplayer.bestplayer.CommonFold.ItemClickSupport;
import com.free.videoplayer.saxvideoplayer.bestplayer.CommonFold.Method;
import com.free.videoplayer.saxvideoplayer.bestplayer.CommonFold.NativeAdViewInter;
import com.free.videoplayer.saxvideoplayer.bestplayer.R;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class ExitScreen extends AppCompatActivity implements View.OnClickListener {
    public TextView yes_tv, no_tv;
    RecyclerView recyel_view_local;
    Method oMethod;
    private NativeAdViewInter nativeAdViewInter;
    /**
     * Holds the AdMob ad currently shown, so it can be destroyed before a replacement or in
     * onDestroy.
     */
    public UnifiedNativeAd unifynativeAd;
    LinearLayout native_ad_container_ll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);

        oMethod = new Method(this);
        bind();

        native_ad_container_ll = findViewById(R.id.nativead_ll);
        nativeAdViewInter = new NativeAdViewInter() {
            @Override
            public void nativeloadads(boolean isLoaded, String addtype) {

                // Type strings other than "facebook" and "admob" leave the container untouched.
                if (addtype.equals("facebook")) {
                    if (oMethod != null && oMethod.getFbNativeAd() != null) {
                        native_ad_container_ll = findViewById(R.id.nativead_ll);
                        oMethod.ShowFbNativeAd(ExitScreen.this, native_ad_container_ll);
                    }
                } else if (addtype.equals("admob")) {
                    if (oMethod != null && oMethod.getNativeAds().size() > 0) {

                        // Releases the ad shown before before taking the first one from Method's
                        // list, so repeated callbacks don't keep old ads alive.
                        if (unifynativeAd != null) {
                            unifynativeAd.destroy();
                        }
                        unifynativeAd = oMethod.getNativeAds().get(0);
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                                .inflate(R.layout.ad_unified_admob, null);
                        oMethod.populateUnifiedNativeAdView(unifynativeAd, adView);
                        // Emptying the container first keeps exactly one ad view in it when the
                        // callback runs more than once.
                        native_ad_container_ll.removeAllViews();
                        native_ad_container_ll.addView(adView);
                    }
                }
            }
        };
        oMethod.CallnativeadsShowing(this, nativeAdViewInter);

        recyel_view_local = findViewById(R.id.recyel_view);
        ItemClickSupport.addTo(recyel_view_local).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                // Positions index the same static list that the adapter below is given, so the
                // entry matches the tapped cell.
                String packageName = Method.appListArrayList.get(position).getPackagename();
                try {
                    // Tries the market: scheme first and falls back to the web store page when no
                    // activity can handle it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        });
        // With a null or empty list no adapter is set, so the grid stays empty and the click
        // listener never fires.
        if (Method.appListArrayList != null && Method.appListArrayList.size() > 0) {
            AdsApdater adapter = new AdsApdater(getApplicationContext(), Method.appListArrayList);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 4, GridLayoutManager.VERTICAL, false);
            recyel_view_local.setLayoutManager(gridLayoutManager);
            recyel_view_local.setItemAnimator(new DefaultItemAnimator());
            recyel_view_local.setAdapter(adapter);
        }
    }

    private void bind() {
        yes_tv = findViewById(R.id.yes);
        yes_tv.setOnClickListener(this);
        no_tv = findViewById(R.id.no);
        no_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yes:
                // Ends the whole process at once rather than finishing activities one by one.
                System.exit(0);
                break;
            case R.id.no:
                // Declining opens a fresh MainScreen and closes this screen, so it isn't left on
                // the back stack.
                ExitScreen.this.startActivity(new Intent(ExitScreen.this, MainScreen.class));
                ExitScreen.this.finish();
                break;
        }
    }

    /**
     * Back does nothing here, which leaves the yes and no buttons as the only ways out.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        // Releases the held AdMob ad before the activity goes away.
        if (unifynativeAd != null) {
            unifynativeAd.destroy();
        }
        super.onDestroy();
    }
}
