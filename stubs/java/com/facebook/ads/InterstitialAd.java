/*
 * Stand-in for the Audience Network SDK's InterstitialAd: loads are answered with
 * AdError.NO_FILL on the main looper, so it is never loaded and show() shows nothing.
 */
package com.facebook.ads;

import android.content.Context;

import java.util.EnumSet;

public final class InterstitialAd implements Ad {
    private final NoFillLoad load = new NoFillLoad(this);
    private final String placementId;
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    /**
     * cacheFlags is ignored, unlike the SDK, where the flags choose which assets a load caches.
     */
    public void loadAd(EnumSet<CacheFlag> cacheFlags) {
        load.start(adListener);
    }

    /**
     * The config's listener hears of this load.
     */
    public void loadAd(InterstitialLoadAdConfig loadConfig) {
        adListener = loadConfig.adListener;
        load.start(adListener);
    }

    /**
     * This always gives false, while the SDK's gives true once a load has succeeded.
     */
    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    /**
     * Nothing is loaded, so nothing is shown.
     */
    public boolean show() {
        return false;
    }

    /**
     * A no-fill answer still pending is not delivered.
     */
    public void destroy() {
        load.cancel();
    }

    public static final class InterstitialLoadAdConfig {
        private final InterstitialAdListener adListener;

        private InterstitialLoadAdConfig(InterstitialAdListener adListener) {
            this.adListener = adListener;
        }
    }

    public static final class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener adListener;

        private InterstitialAdLoadConfigBuilder() {
        }

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(adListener);
        }
    }
}
