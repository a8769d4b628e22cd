/*
 * Declares a one-method callback invoked with an ad type string when a video ad is clicked.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer.CommonFold;

public interface VideoAd {
    public void videoAdClick(String adtype);
}
