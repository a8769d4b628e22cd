/*
 * Loads and shows interstitial, banner and native ads from one of two ad SDKs. The SDK is chosen
 * on each call by the static ads_display value, which, like the static unit ids, has to be filled
 * in before any ad call. An instance built with an InterstitialAdView loads an interstitial at
 * once. CallinterstitialadsShowing then stores a position, tag and type, and either shows the
 * loaded ad or hands those values straight back through InterstitialAdView.position. After an ad
 * is dismissed, the next one loads and the same stored values are handed back. Native ads load
 * asynchronously into instance fields, which the getters read after
 * NativeAdViewInter.nativeloadads reports success. Small helpers for connectivity, snackbars and
 * the exit screen sit alongside.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer.CommonFold;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.free.videoplayer.saxvideoplayer.bestplayer.R;
import com.free.videoplayer.saxvideoplayer.bestplayer.activity.ExitScreen;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class Method {
    public static String api_url = "http://203.0.113.10:5123/";

    /**
     * Shared list read by MoreAppScreen. Java leaves this static null until something assigns it,
     * and MoreAppScreen shows an empty grid while it is null or empty.
     */
    public static ArrayList<AppList> appListArrayList;
    /**
     * Only the exact, case-sensitive strings "admob" and "facebook" are matched by the ad methods.
     * With null or any other value nothing loads, and CallinterstitialadsShowing always hands back
     * at once.
     */
    public static String privacy_url, ads_display;
    public static String admobbanner_id, admobinstrial_id, admobnative_id, admobvideoad_id;
    public static String Facebookbanner_id, Facebookinstrial_id, Facebooknative_id, Facebookvideoad_id;

    private Context context;
    /**
     * Receiver of the stored position, tag and type. It is null after the one-argument
     * constructor, and then callPosition does nothing.
     */
    private InterstitialAdView interstitialAdView;
    private InterstitialAd mInterstitialAd;
    private com.facebook.ads.InterstitialAd fbInterstitialAd;
    /**
     * Holds at most one ad, because each successful native load clears the list before adding.
     */
    private ArrayList<UnifiedNativeAd> nativeAds = new ArrayList<>();
    private NativeAd fbNativeAd;

    /**
     * Set by CallinterstitialadsShowing and passed on unchanged by callPosition, either right away
     * or later from an interstitial's dismiss callback.
     */
    private int position;
    private String tagName, adtype;

    public interface CallSnackActionListner {
        void onsnackbarclick();
    }

    /**
     * Loads no interstitial, so CallinterstitialadsShowing on this instance finds nothing loaded
     * and ends in callPosition, which does nothing without a view.
     */
    public Method(Context context) {
        this.context = context;
    }

    public Method(Context context, InterstitialAdView interstitialAdView) {
        this.context = context;
        this.interstitialAdView = interstitialAdView;
        // Loads immediately, so ads_display and the interstitial ids must already be set when this
        // constructor runs.
        loadInterstitialAd();
    }

    /**
     * Each call replaces the ad object and listener with new ones. If ads_display matches neither
     * SDK, both fields keep whatever they held before.
     */
    private void loadInterstitialAd() {
        if ("admob".equals(ads_display)) {
            mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId(admobinstrial_id);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // A failure is only logged. The object stays non-null but unloaded, so a later
                    // show request falls through to callPosition.
                    Log.e("admobinterstitial", "failed  ::  " + errorCode);
                }

                @Override
                public void onAdClosed() {
                    // The reload starts before control goes back to the caller, so an ad may be
                    // ready for the next show request.
                    loadInterstitialAd();
                    callPosition();
                }
            });
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        } else if ("facebook".equals(ads_display)) {
            fbInterstitialAd = new com.facebook.ads.InterstitialAd(context, Facebookinstrial_id);
            fbInterstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    loadInterstitialAd();
                    callPosition();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("fbinterstitial", "failed  ::  " + adError.getErrorMessage());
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
            fbInterstitialAd.loadAd();
        }
    }

    private void callPosition() {
        if (interstitialAdView != null) {
            interstitialAdView.position(position, tagName, adtype);
        }
    }

    public void CallinterstitialadsShowing(int position, String tagName, String adtype, boolean show) {
        this.position = position;
        this.tagName = tagName;
        this.adtype = adtype;
        // The ad is shown only when the flag is set, the SDK matches and the ad has loaded. In
        // that case callPosition runs later, from the dismiss callback. Otherwise it runs now:
        // with show false, the caller always continues immediately.
        if (show && "admob".equals(ads_display) && mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else if (show && "facebook".equals(ads_display) && fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
            fbInterstitialAd.show();
        } else {
            callPosition();
        }
    }

    /**
     * Nothing is added to banner_ll until an ad loads, and only then is the layout's old content
     * removed. A failed load leaves the layout as it was.
     */
    public void CallbanneradsShowing(final LinearLayout banner_ll) {
        if ("admob".equals(ads_display)) {
            final AdView adView = new AdView(context);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(admobbanner_id);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    banner_ll.removeAllViews();
                    banner_ll.addView(adView);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.e("admobbanner", "failed  ::  " + errorCode);
                }
            });
            adView.loadAd(new AdRequest.Builder().build());
        } else if ("facebook".equals(ads_display)) {
            final com.facebook.ads.AdView fbAdView = new com.facebook.ads.AdView(context, Facebookbanner_id, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            fbAdView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("fbbanner", "failed  ::  " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    banner_ll.removeAllViews();
                    banner_ll.addView(fbAdView);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            fbAdView.loadAd();
        }
    }

    /**
     * Only success reaches nativeAdViewInter. A failed load is just logged, so the caller is never
     * told.
     */
    public void CallnativeadsShowing(Activity activity, final NativeAdViewInter nativeAdViewInter) {
        if ("admob".equals(ads_display)) {
            AdLoader adLoader = new AdLoader.Builder(activity, admobnative_id)
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            // Clearing first keeps only the latest ad, which is what getNativeAds
                            // returns.
                            nativeAds.clear();
                            nativeAds.add(unifiedNativeAd);
                            nativeAdViewInter.nativeloadads(true, "admob");
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Log.e("admobnative", "failed  ::  " + errorCode);
                        }
                    })
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());
        } else if ("facebook".equals(ads_display)) {
            final NativeAd nativeAd = new NativeAd(activity, Facebooknative_id);
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("fbnative", "failed  ::  " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Assigned only on success. Until then getFbNativeAd returns null or the
                    // previously loaded ad.
                    fbNativeAd = nativeAd;
                    nativeAdViewInter.nativeloadads(true, "facebook");
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            nativeAd.loadAd();
        }
    }

    public ArrayList<UnifiedNativeAd> getNativeAds() {
        return nativeAds;
    }

    public NativeAd getFbNativeAd() {
        return fbNativeAd;
    }

    /**
     * Returns without touching the layout when no ad has loaded. Otherwise it replaces the
     * layout's content with a single TextView holding the ad's headline.
     */
    public void ShowFbNativeAd(Activity activity, LinearLayout nativead_ll) {
        if (fbNativeAd == null) {
            return;
        }
        TextView headline = new TextView(activity);
        headline.setText(fbNativeAd.getAdHeadline());
        nativead_ll.removeAllViews();
        nativead_ll.addView(headline);
    }

    /**
     * The adView layout must contain the ad_headline, ad_body and ad_call_to_action views. They
     * are registered with the ad view before setNativeAd binds the ad.
     */
    public void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView body = adView.findViewById(R.id.ad_body);
        Button callToAction = adView.findViewById(R.id.ad_call_to_action);
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(callToAction);
        headline.setText(nativeAd.getHeadline());
        body.setText(nativeAd.getBody());
        callToAction.setText(nativeAd.getCallToAction());
        adView.setNativeAd(nativeAd);
    }

    /**
     * Returns false when the connectivity service is missing, there is no active network, or the
     * network is not connected.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return networkInfo != null && networkInfo.isConnected();
    }

    public void snackbar_CommonView(Activity activity, View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public void snackbarwith_ActionView(Activity activity, View view, String message, String action, final CallSnackActionListner listner) {
        // LENGTH_INDEFINITE keeps the snackbar on screen until it is dismissed or its action is
        // tapped. A tap calls listner, so listner must not be null.
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(action, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listner.onsnackbarclick();
            }
        });
        snackbar.show();
    }

    public void Commonexitdialog(Activity activity, boolean b) {
        Intent intent = new Intent(activity, ExitScreen.class);
        // NEW_TASK together with CLEAR_TASK removes the app's existing activities from the task,
        // leaving ExitScreen alone in it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
