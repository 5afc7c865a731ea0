/*
 * Part of the Audience Network stand-in: the load that its ads share. A load is answered with
 * AdError.NO_FILL on the main looper, to the listener the ad had when it asked.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

final class NoFillLoad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Ad ad;
    private AdListener adListener;
    private final Runnable noFill = new Runnable() {
        @Override
        public void run() {
            if (adListener != null)
                adListener.onError(ad, AdError.NO_FILL);
        }
    };

    NoFillLoad(Ad ad) {
        this.ad = ad;
    }

    void start(AdListener adListener) {
        this.adListener = adListener;
        handler.post(noFill);
    }

    /**
     * A no-fill answer still pending is not delivered.
     */
    void cancel() {
        handler.removeCallbacks(noFill);
    }
}
