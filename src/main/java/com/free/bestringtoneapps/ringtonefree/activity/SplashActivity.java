/*
 * Launch screen that draws edge to edge, then either waits five seconds and tries a splash
 * interstitial or goes straight to MainActivity. Whether the ad is tried depends on a stored
 * SPLASH_AD flag, AdPolicy and the inherited shouldShowAd check. The ad's onComplete callback
 * leads on to MainActivity, and onAdShown stores the flag. Both routes to MainActivity pass
 * through goToMain.
 */
package com.free.bestringtoneapps.ringtonefree.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.appsupport.internal.ads.AdCallback;
import com.android.appsupport.internal.ads.AdNetwork;
import com.android.appsupport.internal.ads.activity.SplashAdActivity;
import com.free.bestringtoneapps.ringtonefree.R;

import java.util.Arrays;
import java.util.List;

import unnamed.ActivityUtils;
import unnamed.AdPolicy;
import unnamed.PrefUtils;

public class SplashActivity extends SplashAdActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupFullscreenWindow();

        NativeLoader.native_setup(this);

        setContentView(R.layout.activify_splash);

        // An ad is tried when the flag is unset and policy does not skip ads, or when
        // shouldShowAd(50, 4) agrees; otherwise MainActivity opens at once.
        boolean showAdNow = !PrefUtils.getBoolean(this, "SPLASH_AD", false) && !AdPolicy.isAdSkipped(this);
        if (showAdNow || shouldShowAd(50, 4)) {
            // Try to show splash ad after 5s
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed task can run after the user has left, so isGone is checked
                    // first, and any error from the ad call is swallowed.
                    if (!ActivityUtils.isGone(SplashActivity.this)) {
                        try {
                            showSplashAd();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }, 5000);
        } else {
            goToMain();
        }
    }

    @Override
    protected void prepareAds() {
        super.prepareAds();
    }

    @Override
    protected List<AdNetwork> getSplashAdNetworks() {
        // Networks for the base splash class; the interstitial below is given only FAN and MAD.
        return Arrays.asList(AdNetwork.ADM, AdNetwork.FAN, AdNetwork.MAD);
    }

    private void showSplashAd() {
        showSplashInterstitial(new AdCallback() {
            @Override
            public void onComplete() {
                goToMain();
            }

            @Override
            public void onAdShown() {
                PrefUtils.putString(SplashActivity.this, "SPLASH_AD", "true");
            }
        }, Arrays.asList(AdNetwork.FAN, AdNetwork.MAD));
    }

    private void goToMain() {
        try {
            startActivity(new Intent(this, MainActivity.class));
            // Finishing drops the splash from the back stack, so Back from MainActivity does not
            // return here; launch errors are ignored.
            finish();
        } catch (Throwable ignored) {
        }
    }

    protected void setupFullscreenWindow() {
        try {
            Window window = getWindow();
            if (window != null) {
                // From Lollipop the layout extends under transparent status and navigation bars;
                // on KitKat only the status bar turns translucent; older releases keep the default
                // window.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.TRANSPARENT);
                    window.setNavigationBarColor(Color.TRANSPARENT);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
            }
        } catch (Throwable ignored) {
        }
    }
}
