/*
 * Wraps a Facebook AdView banner. A constructor flag chooses how forwardingListener is attached:
 * set directly on the view, or carried in a load config that setListener builds and each loadAd
 * passes. An empty placement id aborts the load and reports placementIdError through
 * forwardingListener.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public final class FacebookBannerWrapper extends AbstractFacebookAdWrapper {

    private final AdView adView;
    private AdView.AdViewLoadConfig loadConfig;
    /**
     * Fixed at construction. When true, the listener lives only in loadConfig, so setListener must
     * run before loadAd; otherwise the plain loadAd runs with no listener attached by this class.
     */
    private boolean loadConfigEnabled;

    @Override
    public Ad getAd() {
        // The banner view itself serves as the Ad reported in errors and timeouts.
        return getAdView();
    }

    public FacebookBannerWrapper(Context context, String placementId, AdSize adSize) {
        this(context, placementId, adSize, false);
    }

    public FacebookBannerWrapper(Context context, String placementId, AdSize adSize, boolean loadConfigEnabled) {
        adView = new AdView(context, placementId, adSize);
        this.loadConfigEnabled = loadConfigEnabled;
    }

    public AdView getAdView() {
        return adView;
    }

    @Override
    public void setListener(AdListener adListener) {
        super.setListener(adListener);
        if (loadConfigEnabled) {
            // A new config is built on every call and replaces the previous one.
            loadConfig = getAdView().buildLoadAdConfig().withAdListener(forwardingListener).build();
        } else {
            getAdView().setAdListener(forwardingListener);
        }
    }

    @Override
    public boolean isAdInvalidated() {
        return getAdView().isAdInvalidated();
    }

    @Override
    public void destroy() {
        super.destroy();
        getAdView().destroy();
    }

    public void loadAd() {
        if (TextUtils.isEmpty(getPlacementId())) {
            onLoadAborted();
            forwardingListener.onError(getAdView(), placementIdError);
        } else {
            if (loadConfigEnabled && loadConfig != null) {
                getAdView().loadAd(loadConfig);
            } else {
                getAdView().loadAd();
            }
            // Load tracking starts after either form of the load call.
            onLoadStarted();
        }
    }

    public String getPlacementId() {
        return getAdView().getPlacementId();
    }
}
