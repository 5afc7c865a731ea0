/*
 * Applies the same timeout-aware forwarding to Facebook ads. forwardingListener sends onError and
 * onAdLoaded through dispatchFailure and dispatchLoaded, and passes them to the typed client
 * listener Z only when the callback reports no timeout. Clicks and impressions go straight
 * through. Subclasses supply the SDK ad through getAd and its invalidation state through
 * isAdInvalidated, and handleTimeout uses both.
 */
package unnamed;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

abstract class AbstractFacebookAdWrapper<T extends Ad, Z extends AdListener> extends BaseAdWrapper {
    final AdListener forwardingListener = new AdListener() {

        @Override
        public void onError(Ad ad, final AdError error) {
            dispatchFailure(new PendingCallback<AdError>(error) {
                protected void onResult(boolean hasTimedOut) {
                    if (listener != null && !hasTimedOut) {
                        // The error is reported against getAd(), not the ad object the SDK handed
                        // to onError.
                        listener.onError(getAd(), value);
                    }
                }
            });
        }

        @Override
        public void onAdLoaded(final Ad ad) {
            dispatchLoaded(new PendingCallback<Ad>(ad) {
                protected void onResult(boolean hasTimedOut) {
                    if (listener != null && !hasTimedOut) {
                        listener.onAdLoaded(value);
                    }
                }
            });
        }

        @Override
        public void onAdClicked(final Ad ad) {
            if (listener != null) {
                listener.onAdClicked(ad);
            }
        }

        @Override
        public void onLoggingImpression(final Ad ad) {
            if (listener != null) {
                listener.onLoggingImpression(ad);
            }
        }
    };
    /**
     * Shared by subclasses when the placement id is empty; 9002 is the same code the Google
     * wrappers use for an empty ad unit id.
     */
    static final AdError placementIdError = new AdError(9002, "Placement ID cannot be empty");
    private static final AdError timeoutError = new AdError(9001, "Ad request timed out.");
    Z listener;

    public void setListener(Z listener) {
        this.listener = listener;
    }

    public abstract T getAd();

    @Override
    protected void handleTimeout() {
        super.handleTimeout();
        // timeoutError (9001) goes out when nothing has loaded, and also when a loaded ad has
        // since been invalidated.
        if (listener != null && (!isLoaded() || isAdInvalidated())) {
            listener.onError(getAd(), timeoutError);
        }
    }

    public abstract boolean isAdInvalidated();

    @Override
    public void destroy() {
        cancelPending();
        resetState();
    }
}
