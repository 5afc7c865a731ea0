package com.android.appsupport.internal.ads;

/**
 * Stand-in for the maker's ad library callback. An ad flow calls onAdShown when an ad shows,
 * then onAdClosed, onComplete and onFinished when it is over; with no ad, only the last two.
 */
public abstract class AdCallback {

    public void onComplete() {
    }

    public void onAdShown() {
    }

    public void onAdClosed() {
    }

    public void onFinished() {
    }
}
