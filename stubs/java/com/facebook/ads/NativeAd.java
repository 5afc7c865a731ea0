/*
 * Stand-in for the Audience Network SDK's NativeAd: a NativeAdBase for one placement. No ad ever
 * fills.
 */
package com.facebook.ads;

import android.content.Context;

public final class NativeAd extends NativeAdBase {

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }
}
