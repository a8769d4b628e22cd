// Stand-in for the Facebook Audience Network SDK class com.facebook.ads.NativeAd; there is no ad server behind it.
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    private NativeAdListener adListener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        AdError.postNoFill(adListener, this);
    }

    public String getAdHeadline() {
        return null;
    }
}
