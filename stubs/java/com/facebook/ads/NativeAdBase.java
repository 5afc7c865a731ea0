/*
 * Stand-in for the Audience Network SDK's NativeAdBase: loads are answered with AdError.NO_FILL
 * on the main looper, so a native ad is never loaded. No ad ever fills.
 */
package com.facebook.ads;

import android.content.Context;

public abstract class NativeAdBase implements Ad {
    private final NoFillLoad load = new NoFillLoad(this);
    private final String placementId;
    private NativeAdListener adListener;

    /**
     * The context is not kept in this stub; the real ad uses it to load and render.
     */
    NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd() {
        load.start(adListener);
    }

    /**
     * The config's listener hears of this load.
     */
    public void loadAd(NativeLoadAdConfig loadConfig) {
        adListener = loadConfig.adListener;
        load.start(adListener);
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    /**
     * A no-fill answer still pending is not delivered.
     */
    public void destroy() {
        load.cancel();
    }

    public static final class NativeLoadAdConfig {
        private final NativeAdListener adListener;

        private NativeLoadAdConfig(NativeAdListener adListener) {
            this.adListener = adListener;
        }
    }

    public static final class NativeAdLoadConfigBuilder {
        private NativeAdListener adListener;

        private NativeAdLoadConfigBuilder() {
        }

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(adListener);
        }
    }
}
