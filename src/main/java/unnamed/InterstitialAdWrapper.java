/*
 * Wraps a Google InterstitialAd with the AbstractAdWrapper forwarding. The ad gets
 * forwardingListener, the client listener is stored in the parent, and loads go through the
 * empty-id check and timeout tracking. Loaded and loading state are read from the SDK ad, and show
 * passes straight through.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public final class InterstitialAdWrapper extends AbstractAdWrapper<InterstitialAd> {

    private final InterstitialAd interstitialAd;

    public InterstitialAdWrapper(final Context context) {
        interstitialAd = new InterstitialAd(context);
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    @Override
    public void setAdListener(AdListener adListener) {
        super.setAdListener(adListener);
        // Only this call connects forwardingListener to the ad, so it must run before loadAd for
        // any result to reach the client.
        getInterstitialAd().setAdListener(forwardingListener);
    }

    public String getAdUnitId() {
        return getInterstitialAd().getAdUnitId();
    }

    public void setAdUnitId(String adUnitId) {
        getInterstitialAd().setAdUnitId(adUnitId);
    }

    public final void loadAd(AdRequest adRequest) {
        if (TextUtils.isEmpty(getAdUnitId())) {
            onLoadAborted();
            // The 9002 failure goes through forwardingListener and takes the same dispatch path as
            // SDK failures.
            forwardingListener.onAdFailedToLoad(9002);
        } else {
            getInterstitialAd().loadAd(adRequest);
            onLoadStarted();
        }
    }

    @Override
    public boolean isLoaded() {
        // handleTimeout uses this, so a timeout after the SDK has loaded sends no 9001.
        return getInterstitialAd().isLoaded();
    }

    @Override
    public boolean isLoading() {
        return getInterstitialAd().isLoading();
    }

    public void show() {
        getInterstitialAd().show();
    }
}
