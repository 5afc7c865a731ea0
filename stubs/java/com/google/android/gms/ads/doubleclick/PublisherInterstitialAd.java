/*
 * Stand-in for the Google Mobile Ads SDK's PublisherInterstitialAd: loads are answered "no fill"
 * (code 3) on the main looper, so it is never loaded and show() shows nothing.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;

public final class PublisherInterstitialAd {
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

    public PublisherInterstitialAd(Context context) {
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

    public void loadAd(PublisherAdRequest adRequest) {
        loading = true;
        handler.post(noFill);
    }

    public boolean isLoaded() {
        return false;
    }

    public boolean isLoading() {
        return loading;
    }

    public void show() {
    }
}
