/*
 * Wraps an Ad Manager PublisherInterstitialAd with AbstractPublisherAdWrapper. The ad gets
 * innerListener, and the client listener is stored in the parent. A load with an empty ad unit id
 * reports 9002. Loaded and loading state come from the SDK ad. destroy only cancels and resets the
 * wrapper's own state and does not call into the SDK ad.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public final class PublisherInterstitialWrapper extends AbstractPublisherAdWrapper<PublisherInterstitialAd> {

    private final PublisherInterstitialAd publisherInterstitialAd;

    public PublisherInterstitialWrapper(final Context context) {
        publisherInterstitialAd = new PublisherInterstitialAd(context);
    }

    public PublisherInterstitialAd getPublisherInterstitialAd() {
        return publisherInterstitialAd;
    }

    @Override
    public void setAdListener(AdListener adListener) {
        super.setAdListener(adListener);
        // Needed before loadAd; without it, the ad's events never reach innerListener.
        getPublisherInterstitialAd().setAdListener(innerListener);
    }

    public String getAdUnitId() {
        return getPublisherInterstitialAd().getAdUnitId();
    }

    public void setAdUnitId(String adUnitId) {
        getPublisherInterstitialAd().setAdUnitId(adUnitId);
    }

    public final void loadAd(PublisherAdRequest adRequest) {
        if (TextUtils.isEmpty(getAdUnitId())) {
            onLoadAborted();
            // The 9002 failure goes through innerListener, taking the same dispatch path as SDK
            // failures.
            innerListener.onAdFailedToLoad(9002);
        } else {
            getPublisherInterstitialAd().loadAd(adRequest);
            onLoadStarted();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public boolean isLoaded() {
        // handleTimeout reads this, so a timeout after the SDK reports loaded sends no 9001.
        return getPublisherInterstitialAd().isLoaded();
    }

    @Override
    public boolean isLoading() {
        return getPublisherInterstitialAd().isLoading();
    }

    public void show() {
        getPublisherInterstitialAd().show();
    }
}
