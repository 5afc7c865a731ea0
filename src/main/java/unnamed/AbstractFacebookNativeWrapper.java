/*
 * Gives native Facebook wrappers a NativeAdListener to register with the SDK. onMediaDownloaded
 * goes directly to the client listener, and the four shared events are delegated to
 * forwardingListener, so load results still pass the timeout dispatch.
 */
package unnamed;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

abstract class AbstractFacebookNativeWrapper<T extends Ad> extends AbstractFacebookAdWrapper<T, NativeAdListener> {
    final NativeAdListener nativeAdListener = new NativeAdListener() {
        public void onMediaDownloaded(final Ad ad) {
            if (listener != null) {
                listener.onMediaDownloaded(ad);
            }
        }

        public void onError(final Ad ad, final AdError error) {
            forwardingListener.onError(ad, error);
        }

        public void onAdLoaded(final Ad ad) {
            forwardingListener.onAdLoaded(ad);
        }

        public void onAdClicked(final Ad ad) {
            forwardingListener.onAdClicked(ad);
        }

        public void onLoggingImpression(final Ad ad) {
            forwardingListener.onLoggingImpression(ad);
        }
    };
}
