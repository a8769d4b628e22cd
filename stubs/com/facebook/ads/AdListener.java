// Stand-in for the Facebook Audience Network SDK interface com.facebook.ads.AdListener; there is no ad server behind it.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
