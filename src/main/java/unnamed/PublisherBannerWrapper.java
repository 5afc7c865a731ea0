/*
 * Wraps an Ad Manager PublisherAdView with AbstractPublisherAdWrapper. The view gets
 * innerListener, and the client listener is kept in the parent. loadAd refuses an empty ad unit id
 * with 9002 before starting load tracking. setAdSizes passes one or more sizes to the view, and
 * destroy cancels pending work before destroying the view.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public final class PublisherBannerWrapper extends AbstractPublisherAdWrapper<PublisherAdView> {

    private final PublisherAdView publisherAdView;

    public PublisherBannerWrapper(final Context context) {
        publisherAdView = new PublisherAdView(context);
    }

    public PublisherAdView getPublisherAdView() {
        return publisherAdView;
    }

    @Override
    protected void handleTimeout() {
        super.handleTimeout();
    }

    @Override
    public void setAdListener(AdListener adListener) {
        super.setAdListener(adListener);
        // Registering innerListener here is the only link from the view's events to the wrapper,
        // so call this before loadAd.
        getPublisherAdView().setAdListener(innerListener);
    }

    public String getAdUnitId() {
        return getPublisherAdView().getAdUnitId();
    }

    public void setAdUnitId(String adUnitId) {
        getPublisherAdView().setAdUnitId(adUnitId);
    }

    public void setAdSizes(AdSize... adSizes) {
        getPublisherAdView().setAdSizes(adSizes);
    }

    public void loadAd(PublisherAdRequest adRequest) {
        if (TextUtils.isEmpty(getAdUnitId())) {
            onLoadAborted();
            // The 9002 failure goes through innerListener, taking the same dispatch path as SDK
            // failures.
            innerListener.onAdFailedToLoad(9002);
        } else {
            getPublisherAdView().loadAd(adRequest);
            onLoadStarted();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        getPublisherAdView().destroy();
    }

    @Override
    public boolean isLoading() {
        // Loading state comes from the view rather than from the base tracking.
        return getPublisherAdView().isLoading();
    }
}
