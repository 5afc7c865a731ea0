/*
 * Wraps a Facebook NativeAd and registers the inherited nativeAdListener. Media downloads reach
 * the client directly, and other events go through forwardingListener's timeout-aware dispatch.
 * setListener requires a NativeAdListener. loadConfigEnabled decides whether that listener is set
 * on the ad or carried in a load config used by loadAd. An empty placement id aborts with
 * placementIdError.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;

public final class FacebookNativeWrapper extends AbstractFacebookNativeWrapper {

    private final NativeAd nativeAd;
    private NativeAdBase.NativeLoadAdConfig loadConfig;
    /**
     * When true, the listener is attached only through loadConfig, so setNativeAdListener must run
     * before loadAd for any event to arrive.
     */
    private boolean loadConfigEnabled;

    @Override
    public void setListener(AdListener adListener) {
        // A listener of any other type fails the cast with a ClassCastException.
        setNativeAdListener((NativeAdListener) adListener);
    }

    @Override
    public Ad getAd() {
        return getNativeAd();
    }

    public FacebookNativeWrapper(Context context, String placementId) {
        this(context, placementId, false);
    }

    public FacebookNativeWrapper(Context context, String placementId, boolean loadConfigEnabled) {
        nativeAd = new NativeAd(context, placementId);
        this.loadConfigEnabled = loadConfigEnabled;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAdListener(NativeAdListener adListener) {
        super.setListener(adListener);
        if (loadConfigEnabled) {
            // Rebuilt on every call, so the latest listener replaces the previous config.
            loadConfig = getNativeAd().buildLoadAdConfig().withAdListener(nativeAdListener).build();
        } else {
            getNativeAd().setAdListener(nativeAdListener);
        }
    }

    public void loadAd() {
        if (TextUtils.isEmpty(getPlacementId())) {
            onLoadAborted();
            // placementIdError goes through forwardingListener, so it passes the same timeout
            // check as SDK errors.
            forwardingListener.onError(getNativeAd(), placementIdError);
        } else {
            if (loadConfigEnabled && loadConfig != null) {
                getNativeAd().loadAd(loadConfig);
            } else {
                getNativeAd().loadAd();
            }
            onLoadStarted();
        }
    }

    @Override
    public boolean isAdInvalidated() {
        return getNativeAd().isAdInvalidated();
    }

    @Override
    public boolean isLoaded() {
        // handleTimeout consults this SDK flag together with isAdInvalidated.
        return getNativeAd().isAdLoaded();
    }

    @Override
    public void destroy() {
        super.destroy();
        getNativeAd().destroy();
    }

    public String getPlacementId() {
        return getNativeAd().getPlacementId();
    }
}
