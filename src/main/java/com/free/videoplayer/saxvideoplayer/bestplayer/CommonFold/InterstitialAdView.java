/*
 * Declares a one-method callback that receives an integer position with a tag name and an ad type.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer.CommonFold;

public interface InterstitialAdView {
    public void position(int position, String tagName, String adtype);
}
