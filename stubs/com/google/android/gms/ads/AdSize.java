// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.AdSize; there is no ad server behind it.
package com.google.android.gms.ads;

/**
 * Only BANNER, without width or height, unlike the SDK's.
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
