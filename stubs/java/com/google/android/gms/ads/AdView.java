/*
 * Stand-in for the Google Mobile Ads SDK's AdView: an empty view whose loads are answered "no
 * fill" (code 3) on the main looper. No ad ever fills.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    private final NoFillLoad load = new NoFillLoad();
    private String adUnitId;

    public AdView(Context context) {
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
     * The view stays empty, so the size is not used.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest adRequest) {
        // Loads with no ad size or ad unit id set, where the real AdView throws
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
