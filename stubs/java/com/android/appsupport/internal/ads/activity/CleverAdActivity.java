package com.android.appsupport.internal.ads.activity;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;

import com.android.appsupport.internal.ads.AdCallback;

import unnamed.AdLayouts;

/**
 * Stand-in for the maker's ad library base activity, which can't be had. Ads are not rebuilt: no
 * banner or native ad ever fills, and an interstitial exists only once a test's own call to
 * setInterstitialAvailable makes one. Every flow that takes an AdCallback without an ad
 * completes at once; a shown interstitial stays showing until hideAd closes it.
 */
public class CleverAdActivity extends AppCompatActivity {

    private boolean interstitialAvailable;
    private AdCallback showingCallback;
    private boolean adShowing;

    /**
     * Test hook: makes one interstitial loaded, as if the network had filled it.
     */
    public void setInterstitialAvailable(boolean available) {
        interstitialAvailable = available;
    }

    protected void initAds() {
    }

    protected void showBannerAd() {
    }

    protected void setupAdView() {
    }

    protected void loadNativeAd(int parentViewId, String spaceName, AdLayouts.Options options) {
    }

    public boolean isAdShowing() {
        return adShowing;
    }

    /**
     * Closes the showing interstitial, which ends its flow.
     */
    public void hideAd() {
        if (adShowing) {
            adShowing = false;
            AdCallback callback = showingCallback;
            showingCallback = null;
            if (callback != null) {
                callback.onAdClosed();
            }
            complete(callback);
        }
    }

    protected boolean canShowInterstitial(int chance, int interval) {
        return interstitialAvailable;
    }

    public boolean isInterstitialLoaded() {
        return interstitialAvailable;
    }

    protected int getAdChance(int chance, int interval) {
        return chance;
    }

    public void showInterstitial(AdCallback callback) {
        if (interstitialAvailable) {
            interstitialAvailable = false;
            adShowing = true;
            showingCallback = callback;
            if (callback != null) {
                callback.onAdShown();
            }
        } else {
            complete(callback);
        }
    }

    public void showInterstitial(AdCallback callback, int chance) {
        showInterstitial(callback);
    }

    protected void showInterstitialForSlot(AdCallback callback, int slot) {
        showInterstitial(callback);
    }

    protected void finishWithAd(int chance) {
        finish();
    }

    protected void styleDialog(Dialog dialog, int color) {
    }

    protected int getDialogColor() {
        return 0;
    }

    private static void complete(AdCallback callback) {
        if (callback != null) {
            callback.onComplete();
            callback.onFinished();
        }
    }
}
