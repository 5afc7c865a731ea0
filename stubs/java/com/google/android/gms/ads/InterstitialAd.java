/*
 * Stand-in for the Google Mobile Ads SDK's InterstitialAd: loads are answered "no fill" (code 3)
 * on the main looper, so it is never loaded and show() shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private final NoFillLoad load = new NoFillLoad();
    private String adUnitId;

    public InterstitialAd(Context context) {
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

    public void loadAd(AdRequest adRequest) {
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
