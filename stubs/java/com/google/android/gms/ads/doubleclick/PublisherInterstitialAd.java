/*
 * Stand-in for the Google Mobile Ads SDK's PublisherInterstitialAd: loads are answered "no fill"
 * (code 3) on the main looper, so it is never loaded and show() shows nothing.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.NoFillLoad;

public final class PublisherInterstitialAd {
    private final NoFillLoad load = new NoFillLoad();
    private String adUnitId;

    public PublisherInterstitialAd(Context context) {
    }

    public void setAdListener(AdListener adListener) {
        load.setAdListener(adListener);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(PublisherAdRequest adRequest) {
        // Loads with no ad unit id set, where the real one throws IllegalStateException.
        load.start();
    }

    public boolean isLoaded() {
        return false;
    }

    public boolean isLoading() {
        return load.isLoading();
    }

    public void show() {
    }
}
