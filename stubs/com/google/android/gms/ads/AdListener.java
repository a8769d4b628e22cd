// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.AdListener; there is no ad server behind it.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Lacks the SDK's onAdOpened and onAdClicked.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }

    // Every load in the stand-ins ends here: no fill, reported on the main thread.
    static void postNoFill(final AdListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }
}
