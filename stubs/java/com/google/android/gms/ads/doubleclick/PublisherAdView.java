/*
 * Stand-in for the Google Mobile Ads SDK's PublisherAdView: an empty view whose loads are
 * answered "no fill" (code 3) on the main looper. No ad ever fills.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.NoFillLoad;
import com.google.android.gms.ads.AdSize;

public final class PublisherAdView extends FrameLayout {
    private final NoFillLoad load = new NoFillLoad();
    private String adUnitId;

    public PublisherAdView(Context context) {
        super(context);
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

    /**
     * The view stays empty, so the sizes are not used.
     */
    public void setAdSizes(AdSize... adSizes) {
    }

    public void loadAd(PublisherAdRequest adRequest) {
        // Loads with no ad sizes or ad unit id set, where the real view throws
        // IllegalStateException.
        load.start();
    }

    public boolean isLoading() {
        return load.isLoading();
    }

    /**
     * A no-fill answer still pending is not delivered.
     */
    public void destroy() {
        load.cancel();
    }
}
