/*
 * Part of the Google Mobile Ads stand-in: the load that its ad classes share. A load is answered
 * "no fill" (code 3) on the main looper, and is no longer loading when the listener hears of it.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class NoFillLoad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable noFill = new Runnable() {
        @Override
        public void run() {
            loading = false;
            if (adListener != null)
                adListener.onAdFailedToLoad(3);
        }
    };
    private AdListener adListener;
    private boolean loading;

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void start() {
        loading = true;
        handler.post(noFill);
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * A no-fill answer still pending is not delivered.
     */
    public void cancel() {
        handler.removeCallbacks(noFill);
        loading = false;
    }
}
