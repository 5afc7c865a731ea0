/*
 * Wraps a Google AdView banner. The client's listener is stored in the parent while the view gets
 * forwardingListener, so load results pass the timeout dispatch. The ad unit id and size go
 * straight to the view. A load with an empty ad unit id is refused with 9002.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public final class BannerAdWrapper extends AbstractAdWrapper<AdView> {

    private final AdView adView;

    public BannerAdWrapper(final Context context) {
        adView = new AdView(context);
    }

    public AdView getAdView() {
        return adView;
    }

    @Override
    public void setAdListener(AdListener adListener) {
        super.setAdListener(adListener);
        // This call is what connects the view to forwardingListener. Without it, the wrapper never
        // receives the view's events.
        getAdView().setAdListener(forwardingListener);
    }

    public String getAdUnitId() {
        return getAdView().getAdUnitId();
    }

    public void setAdUnitId(String adUnitId) {
        getAdView().setAdUnitId(adUnitId);
    }

    public void setAdSize(AdSize adSize) {
        getAdView().setAdSize(adSize);
    }

    public void loadAd(AdRequest adRequest) {
        if (TextUtils.isEmpty(getAdUnitId())) {
            onLoadAborted();
            // The 9002 failure goes through forwardingListener, so it takes the same dispatch path
            // as SDK failures.
            forwardingListener.onAdFailedToLoad(9002);
        } else {
            getAdView().loadAd(adRequest);
            onLoadStarted();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        getAdView().destroy();
    }

    @Override
    public boolean isLoading() {
        // Loading state is read from the view, not from the base wrapper's tracking.
        return getAdView().isLoading();
    }
}
