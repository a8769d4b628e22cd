// Stand-in for the Facebook Audience Network SDK interface com.facebook.ads.NativeAdListener; there is no ad server behind it.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
