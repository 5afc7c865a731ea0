/*
 * Stand-in for the Google Mobile Ads SDK's PublisherAdView: an empty view whose loads are
 * answered "no fill" (code 3) on the main looper. No ad ever fills.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public final class PublisherAdView extends FrameLayout {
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

    public PublisherAdView(Context context) {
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
     * The view stays empty, so the sizes are not used.
     */
    public void setAdSizes(AdSize... adSizes) {
    }

    public void loadAd(PublisherAdRequest adRequest) {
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
