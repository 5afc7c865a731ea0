/*
 * Routes Google ad events through the base wrapper's timeout dispatch before they reach the
 * client. Subclasses register forwardingListener on the SDK object, and setAdListener stores the
 * client's listener. Load success and failure are wrapped as callbacks for dispatchLoaded or
 * dispatchFailure and are forwarded only when the callback reports no timeout. Clicks,
 * impressions, opens and leave-application events pass straight through.
 */
package unnamed;

import com.google.android.gms.ads.AdListener;

abstract class AbstractAdWrapper<T> extends BaseAdWrapper {
    final AdListener forwardingListener = new ForwardingAdListener();
    private AdListener adListener;

    protected void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    protected void handleTimeout() {
        super.handleTimeout();
        // The base timeout handling runs first. The 9001 failure is sent only when nothing has
        // loaded, so a timeout after a successful load stays silent.
        if (adListener != null && !isLoaded())
            adListener.onAdFailedToLoad(9001);
    }

    @Override
    public void destroy() {
        cancelPending();
        resetState();
    }

    class ForwardingAdListener extends AdListener {
        @Override
        public void onAdLoaded() {
            dispatchLoaded(new PendingCallback() {
                @Override
                protected void onResult(boolean hasTimedOut) {
                    // A result arriving after the timeout was reported is dropped, so the client
                    // never sees both a 9001 failure and a late load.
                    if (adListener != null && !hasTimedOut) {
                        adListener.onAdLoaded();
                    }
                }
            });
        }

        @Override
        public void onAdFailedToLoad(final int errorCode) {
            dispatchFailure(new PendingCallback<Integer>(errorCode) {
                @Override
                protected void onResult(boolean hasTimedOut) {
                    if (adListener != null && !hasTimedOut)
                        adListener.onAdFailedToLoad(value);
                }
            });
        }

        @Override
        public void onAdClicked() {
            if (adListener != null)
                adListener.onAdClicked();
        }

        @Override
        public void onAdClosed() {
            // State is reset before the client is told of the close, so a reload started from
            // onAdClosed begins from a reset wrapper.
            resetState();
            if (adListener != null)
                adListener.onAdClosed();
        }

        @Override
        public void onAdImpression() {
            if (adListener != null)
                adListener.onAdImpression();
        }

        @Override
        public void onAdLeftApplication() {
            if (adListener != null)
                adListener.onAdLeftApplication();
        }

        @Override
        public void onAdOpened() {
            if (adListener != null)
                adListener.onAdOpened();
        }
    }
}
