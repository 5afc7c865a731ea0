package com.android.appsupport.internal.ads.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.android.appsupport.internal.ads.AdCallback;
import com.android.appsupport.internal.ads.AdNetwork;

import java.util.List;

/**
 * Stand-in for the maker's ad library splash activity, which can't be had. Ads are not rebuilt:
 * it never asks for a splash ad, and the splash interstitial completes at once as "no ad".
 */
public class SplashAdActivity extends AppCompatActivity {

    protected final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareAds();
    }

    protected void prepareAds() {
    }

    protected List<AdNetwork> getSplashAdNetworks() {
        return null;
    }

    protected boolean shouldShowAd(int chance, int interval) {
        return false;
    }

    protected void showSplashInterstitial(AdCallback callback, List<AdNetwork> networks) {
        if (callback != null) {
            callback.onComplete();
            callback.onFinished();
        }
    }
}
