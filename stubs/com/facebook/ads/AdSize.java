// Stand-in for the Facebook Audience Network SDK class com.facebook.ads.AdSize; there is no ad server behind it.
package com.facebook.ads;

/**
 * Only BANNER_HEIGHT_50 and no dimensions, unlike the SDK's.
 */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
