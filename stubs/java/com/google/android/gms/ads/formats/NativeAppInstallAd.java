/*
 * Stand-in for the Google Mobile Ads SDK's NativeAppInstallAd: only the type and its loaded
 * listener. None is ever made, since no ad ever fills.
 */
package com.google.android.gms.ads.formats;

public abstract class NativeAppInstallAd {

    public interface OnAppInstallAdLoadedListener {

        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
