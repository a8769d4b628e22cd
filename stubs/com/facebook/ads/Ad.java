// Stand-in for the Facebook Audience Network SDK interface com.facebook.ads.Ad; there is no ad server behind it.
package com.facebook.ads;

/**
 * Declares nothing, unlike the SDK's Ad, which has destroy().
 */
public interface Ad {
}
