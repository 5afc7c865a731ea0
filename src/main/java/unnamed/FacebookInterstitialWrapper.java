/*
 * Wraps a Facebook InterstitialAd with the forwarding of AbstractFacebookAdWrapper, and adds the
 * displayed and dismissed events. The SDK receives interstitialListener. Displayed and dismissed
 * events go to the client listener cast to InterstitialAdListener, and dismissal resets state
 * first. Error, load, click and impression events are handed to forwardingListener for
 * timeout-aware dispatch. loadConfigEnabled decides whether that listener is set on the ad or
 * carried in a load config. Loaded state comes from the SDK ad.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.EnumSet;

public final class FacebookInterstitialWrapper extends AbstractFacebookAdWrapper {

    /**
     * The SDK receives this rather than forwardingListener, because only this listener type
     * carries the display and dismiss events.
     */
    private final InterstitialAdListener interstitialListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            // setListener stores listeners only through setInterstitialAdListener as
            // InterstitialAdListener values, so the cast matches what was stored.
            if (listener != null) {
                ((InterstitialAdListener) listener).onInterstitialDisplayed(ad);
            }
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            // State is reset first, so the client can start the next interstitial load from
            // onInterstitialDismissed.
            resetState();
            if (listener != null) {
                ((InterstitialAdListener) listener).onInterstitialDismissed(ad);
            }
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            forwardingListener.onError(ad, adError);
        }

        @Override
        public void onAdLoaded(Ad ad) {
            forwardingListener.onAdLoaded(ad);
        }

        @Override
        public void onAdClicked(Ad ad) {
            forwardingListener.onAdClicked(ad);
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            forwardingListener.onLoggingImpression(ad);
        }
    };
    private InterstitialAd interstitialAd;
    private InterstitialAd.InterstitialLoadAdConfig loadConfig;
    /**
     * Fixed at construction. When true, interstitialListener is attached only through loadConfig,
     * so a listener must be set before loadAd for events to arrive.
     */
    private boolean loadConfigEnabled;

    @Override
    public void setListener(AdListener adListener) {
        // The listener must be an InterstitialAdListener; any other AdListener fails the cast with
        // a ClassCastException.
        setInterstitialAdListener((InterstitialAdListener) adListener);
    }

    @Override
    public Ad getAd() {
        return getInterstitialAd();
    }

    public FacebookInterstitialWrapper(Context context, String placementId) {
        this(context, placementId, false);
    }

    public FacebookInterstitialWrapper(Context context, String placementId, boolean loadConfigEnabled) {
        interstitialAd = new InterstitialAd(context, placementId);
        this.loadConfigEnabled = loadConfigEnabled;
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public void setInterstitialAdListener(InterstitialAdListener adListener) {
        // The parent call stores the client listener. The SDK then gets interstitialListener,
        // either directly or inside a newly built loadConfig.
        super.setListener(adListener);
        if (loadConfigEnabled) {
            loadConfig = getInterstitialAd().buildLoadAdConfig().withAdListener(interstitialListener).build();
        } else {
            getInterstitialAd().setAdListener(interstitialListener);
        }
    }

    @Override
    public boolean isAdInvalidated() {
        return getInterstitialAd().isAdInvalidated();
    }

    @Override
    public void destroy() {
        super.destroy();
        getInterstitialAd().destroy();
    }

    @Override
    public boolean isLoaded() {
        // Uses the SDK's loaded flag, so handleTimeout's check reflects the interstitial's real
        // state.
        return getInterstitialAd().isAdLoaded();
    }

    /**
     * flags go to the SDK unchanged with the plain load; loadConfig is used instead when enabled
     * and built by setInterstitialAdListener. An empty or null placement id aborts and reports
     * placementIdError through forwardingListener.
     */
    public void loadAd(EnumSet<CacheFlag> flags) {
        if (TextUtils.isEmpty(getPlacementId())) {
            onLoadAborted();
            forwardingListener.onError(getInterstitialAd(), placementIdError);
        } else {
            if (loadConfigEnabled && loadConfig != null) {
                getInterstitialAd().loadAd(loadConfig);
            } else {
                getInterstitialAd().loadAd(flags);
            }
            onLoadStarted();
        }
    }

    public String getPlacementId() {
        return getInterstitialAd().getPlacementId();
    }

    public boolean show() {
        // Returns whatever the SDK's show reports.
        return getInterstitialAd().show();
    }
}
