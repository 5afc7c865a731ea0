/*
 * Does for Ad Manager ads what AbstractAdWrapper does, with innerListener as the listener that
 * subclasses register. Loads and failures go through dispatchLoaded or dispatchFailure and reach
 * the stored client listener only when no timeout was reported. Other events pass straight
 * through, and a close resets state first. A timeout reports 9001 to the client when nothing has
 * loaded.
 */
package unnamed;

import com.google.android.gms.ads.AdListener;

abstract class AbstractPublisherAdWrapper<T> extends BaseAdWrapper {
    final AdListener innerListener = new AdListener() {
        public void onAdLoaded() {
            dispatchLoaded(new PendingCallback() {
                protected void onResult(final boolean hasTimedOut) {
                    if (adListener != null && !hasTimedOut) {
                        adListener.onAdLoaded();
                    }
                }
            });
        }

        public void onAdFailedToLoad(final int errorCode) {
            dispatchFailure(new PendingCallback<Integer>(errorCode) {
                protected void onResult(final boolean hasTimedOut) {
                    // Dropping a result after a timeout keeps the client from seeing both the 9001
                    // failure and the SDK's late outcome.
                    if (adListener != null && !hasTimedOut) {
                        adListener.onAdFailedToLoad(value);
                    }
                }
            });
        }

        public void onAdImpression() {
            if (adListener != null) adListener.onAdImpression();
        }

        public void onAdClicked() {
            if (adListener != null) adListener.onAdClicked();
        }

        public void onAdClosed() {
            // State is reset before notifying, so a reload started from the client's onAdClosed
            // starts from a reset wrapper.
            resetState();
            if (adListener != null) adListener.onAdClosed();
        }

        public void onAdLeftApplication() {
            if (adListener != null) adListener.onAdLeftApplication();
        }

        public void onAdOpened() {
            if (adListener != null) adListener.onAdOpened();
        }
    };
    private AdListener adListener;

    protected void setAdListener(final AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    protected void handleTimeout() {
        super.handleTimeout();
        if (adListener != null && !isLoaded())
            adListener.onAdFailedToLoad(9001);
    }

    @Override
    public void destroy() {
        cancelPending();
        resetState();
    }
}
