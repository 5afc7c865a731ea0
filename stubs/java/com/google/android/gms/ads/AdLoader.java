/*
 * Stand-in for the Google Mobile Ads SDK's AdLoader: every load, of one ad or several, is
 * answered "no fill" (code 3) on the main looper. No native ad ever fills.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class AdLoader {
    private final NoFillLoad load = new NoFillLoad();

    private AdLoader(AdListener adListener) {
        load.setAdListener(adListener);
    }

    public boolean isLoading() {
        return load.isLoading();
    }

    public void loadAd(AdRequest adRequest) {
        load.start();
    }

    /**
     * The count is ignored here; the real loader asks for up to that many ads.
     */
    public void loadAds(AdRequest adRequest, int maxNumberOfAds) {
        load.start();
    }

    public void loadAd(PublisherAdRequest adRequest) {
        load.start();
    }

    /**
     * The format listeners are not kept: no ad is ever handed to them.
     */
    public static class Builder {
        private AdListener adListener;

        /**
         * Both arguments are dropped here; the real Builder keeps them for its requests.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            return this;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adListener);
        }
    }
}
