/*
 * Declares a one-method callback reporting whether a native ad loaded, with its ad type.
 */
package com.free.videoplayer.saxvideoplayer.bestplayer.CommonFold;

public interface NativeAdViewInter {
    public void nativeloadads(boolean isLoaded, String addtype);
}
