/*
 * Stand-in for the Audience Network SDK's AdView: an empty banner view whose loads are answered
 * with AdError.NO_FILL on the main looper. No ad ever fills.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public final class AdView extends RelativeLayout implements Ad {
    private final NoFillLoad load = new NoFillLoad(this);
    private final String placementId;
    private AdListener adListener;

    /**
     * adSize is ignored and the view stays empty, unlike the SDK, where the banner takes the named
     * size.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    public void loadAd() {
        load.start(adListener);
    }

    /**
     * The config's listener hears of this load.
     */
    public void loadAd(AdViewLoadConfig loadConfig) {
        adListener = loadConfig.adListener;
        load.start(adListener);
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

    public static final class AdViewLoadConfig {
        private final AdListener adListener;

        private AdViewLoadConfig(AdListener adListener) {
            this.adListener = adListener;
        }
    }

    public static final class AdViewLoadConfigBuilder {
        private AdListener adListener;

        private AdViewLoadConfigBuilder() {
        }

        public AdViewLoadConfigBuilder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(adListener);
        }
    }
}
