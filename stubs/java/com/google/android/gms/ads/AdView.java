/*
 * Stand-in for the Google Mobile Ads SDK's AdView: an empty view whose loads are answered "no
 * fill" (code 3) on the main looper. No ad ever fills.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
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
    private String adUnitId;
    private boolean loading;

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * The view stays empty, so the size is not used.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest adRequest) {
        loading = true;
        handler.post(noFill);
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * A no-fill answer still pending is not delivered.
     */
    public void destroy() {
        handler.removeCallbacks(noFill);
        loading = false;
    }
}
