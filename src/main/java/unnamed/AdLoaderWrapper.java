/*
 * Wraps a Google AdLoader.Builder so native-ad loads pass through the base wrapper's timeout and
 * dispatch handling. LoaderBuilderWrapper stores the client's listeners and configures the builder
 * with its own intermediary listeners. It builds the AdLoader lazily on the first load and then
 * starts load tracking. build() returns an AdLoaderWrapper that only delegates to it. Loaded ads
 * reach the client through per-format listeners routed through dispatchLoaded, and failures go
 * through filteringListener. An empty ad unit id aborts with 9002, and a builder that yields no
 * loader reports 0.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class AdLoaderWrapper {

    /**
     * Every method checks this for null. With a null loader, the status queries return false and
     * the loads only log an error.
     */
    private final LoaderBuilderWrapper loader;

    private AdLoaderWrapper(final LoaderBuilderWrapper loader) {
        this.loader = loader;
    }

    public boolean isLoading() {
        return loader != null && loader.isLoading();
    }

    public boolean isReady() {
        return loader != null && loader.isReady();
    }

    public boolean isLoaded() {
        return loader != null && loader.isLoaded();
    }

    public void loadAd(final AdRequest request) {
        if (loader != null)
            loader.loadAd(request);
        else
            AdLogger.logError("AdRequest, AdLoader.Builder must not be null");
    }

    public void loadAd(final AdRequest request, final int count) {
        if (loader != null)
            loader.loadAd(request, count);
        else
            AdLogger.logError("AdRequest, AdLoader.Builder must not be null: " + count);
    }

    public void loadAd(final PublisherAdRequest request) {
        if (loader != null)
            loader.loadAd(request);
        else
            AdLogger.logError("PublisherAdRequest, AdLoader.Builder must not be null");
    }

    public static class LoaderBuilderWrapper extends AbstractAdWrapper<AdLoader.Builder> {
        private final String adUnitId;
        private final AdLoader.Builder builder;
        /**
         * The builder receives this in place of the client's AdListener. It is created in the
         * constructor because its override calls the enclosing instance's isLoading.
         */
        final AdListener filteringListener;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener unifiedNativeAdLoadedListener;
        /**
         * The builder calls this for unified native ads. Each ad goes through dispatchLoaded, so
         * the client listener held in unifiedNativeAdLoadedListener sees it only if no timeout was
         * reported.
         */
        private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener unifiedNativeAdListenerImpl = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(final UnifiedNativeAd ad) {
                dispatchLoaded(new PendingCallback<UnifiedNativeAd>(ad) {
                    protected void onResult(final boolean hasTimedOut) {
                        if (unifiedNativeAdLoadedListener != null && !hasTimedOut) {
                            unifiedNativeAdLoadedListener.onUnifiedNativeAdLoaded(value);
                        }
                    }
                });
            }
        };
        private NativeContentAd.OnContentAdLoadedListener contentAdLoadedListener;
        /**
         * Same timeout-aware routing for content ads, delivering to contentAdLoadedListener.
         */
        private final NativeContentAd.OnContentAdLoadedListener contentAdListenerImpl = new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(final NativeContentAd ad) {
                dispatchLoaded(new PendingCallback<NativeContentAd>(ad) {
                    protected void onResult(final boolean hasTimedOut) {
                        if (contentAdLoadedListener != null && !hasTimedOut) {
                            contentAdLoadedListener.onContentAdLoaded(value);
                        }
                    }
                });
            }
        };
        /**
         * buildLoader sets this on the first load, and destroy clears it. While it is set,
         * isLoading asks the SDK loader instead of the base state.
         */
        private AdLoader adLoader;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallAdLoadedListener;
        /**
         * Same timeout-aware routing for app-install ads, delivering to
         * appInstallAdLoadedListener.
         */
        private final NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallAdListenerImpl = new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(final NativeAppInstallAd ad) {
                dispatchLoaded(new PendingCallback<NativeAppInstallAd>(ad) {
                    protected void onResult(final boolean hasTimedOut) {
                        if (appInstallAdLoadedListener != null && !hasTimedOut) {
                            appInstallAdLoadedListener.onAppInstallAdLoaded(value);
                        }
                    }
                });
            }
        };
        /**
         * Makes buildLoader call the builder's build only once until destroy clears it. The next
         * load after destroy then builds a new AdLoader from the same builder.
         */
        private boolean built;

        public LoaderBuilderWrapper(final Context context, final String adUnitId) {
            // Failures are dropped while the loader is still loading; loaded events come through the format listeners
            filteringListener = new ForwardingAdListener() {
                @Override
                public void onAdFailedToLoad(final int errorCode) {
                    // A failure is dispatched only when isLoading() is false; while the AdLoader
                    // still reports loading, the failure is ignored.
                    if (!isLoading()) super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLoaded() {
                }
            };
            this.adUnitId = adUnitId;
            // The builder is created even for an empty ad unit id. The empty id is rejected only
            // when a load is attempted.
            builder = new AdLoader.Builder(context, adUnitId);
        }

        @Deprecated
        public AdLoader.Builder getBuilder() {
            return builder;
        }

        @Deprecated
        public String getAdUnitId() {
            return adUnitId;
        }

        @Override
        @Deprecated
        protected void handleTimeout() {
            super.handleTimeout();
        }

        @Override
        @Deprecated
        public boolean isLoaded() {
            return super.isLoaded();
        }

        @Override
        @Deprecated
        public boolean isLoading() {
            // Before the first load, or after destroy, the base wrapper's own loading state
            // answers.
            return adLoader != null ? adLoader.isLoading() : super.isLoading();
        }

        @Override
        @Deprecated
        public void destroy() {
            // After the base cancels and resets, dropping the loader and the built flag makes the
            // next loadAd build a new AdLoader from the already configured builder.
            super.destroy();
            adLoader = null;
            built = false;
        }

        @Override
        @Deprecated
        protected final void setAdListener(final AdListener adListener) {
            super.setAdListener(adListener);
        }

        /**
         * Returns this, so it can be chained with the with/for builder calls.
         */
        public LoaderBuilderWrapper setTimeout(final long timeout) {
            setTimeoutDuration(timeout);
            return this;
        }

        /**
         * The client's listener is stored, but the builder receives filteringListener, so failures
         * pass the loading filter and the timeout dispatch.
         */
        public LoaderBuilderWrapper withAdListener(final AdListener adListener) {
            super.setAdListener(adListener);
            getBuilder().withAdListener(filteringListener);
            return this;
        }

        /**
         * Each format follows one pattern: the client's listener is stored, and the builder gets
         * the intermediary that applies the timeout check.
         */
        public LoaderBuilderWrapper forUnifiedNativeAd(final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            unifiedNativeAdLoadedListener = listener;
            getBuilder().forUnifiedNativeAd(unifiedNativeAdListenerImpl);
            return this;
        }

        @Deprecated
        public LoaderBuilderWrapper forContentAd(final NativeContentAd.OnContentAdLoadedListener listener) {
            contentAdLoadedListener = listener;
            getBuilder().forContentAd(contentAdListenerImpl);
            return this;
        }

        @Deprecated
        public LoaderBuilderWrapper forAppInstallAd(final NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            appInstallAdLoadedListener = listener;
            getBuilder().forAppInstallAd(appInstallAdListenerImpl);
            return this;
        }

        /**
         * Calls getBuilder().build() only on the first call after construction or destroy. Later
         * calls return the cached adLoader, which stays null if building produced none.
         */
        private AdLoader buildLoader() {
            if (!built) {
                built = true;
                adLoader = getBuilder().build();
            }
            return adLoader;
        }

        /**
         * Returns a facade over this instance, not an AdLoader. The SDK loader itself is built on
         * the first loadAd.
         */
        public AdLoaderWrapper build() {
            return new AdLoaderWrapper(this);
        }

        public void loadAd(final AdRequest adRequest) {
            // An empty or null id aborts and reports 9002 through filteringListener. Because that
            // listener drops failures while isLoading() is true, whether the client hears of it
            // depends on the loading state at that moment.
            if (TextUtils.isEmpty(getAdUnitId())) {
                onLoadAborted();
                filteringListener.onAdFailedToLoad(9002);
            } else {
                adLoader = buildLoader();
                // A null loader is reported as error 0, which AdErrorMessages describes as an
                // internal error, and onLoadStarted is then not called.
                if (adLoader != null) {
                    adLoader.loadAd(adRequest);
                    onLoadStarted();
                } else
                    filteringListener.onAdFailedToLoad(0);
            }
        }

        /**
         * Same flow as the single-request load, plus a requested ad count.
         */
        public void loadAd(final AdRequest adRequest, final int count) {
            if (TextUtils.isEmpty(getAdUnitId())) {
                onLoadAborted();
                filteringListener.onAdFailedToLoad(9002);
            } else {
                adLoader = buildLoader();
                if (adLoader != null) {
                    // Several ads are requested only for counts from 1 to 5
                    if (count > 0 && count < 6)
                        adLoader.loadAds(adRequest, count);
                    else
                        adLoader.loadAd(adRequest);
                    // Reached by both branches. For example, count 3 goes through loadAds and
                    // count 0 or 6 through loadAd, so timeout tracking covers either form.
                    onLoadStarted();
                } else
                    filteringListener.onAdFailedToLoad(0);
            }
        }

        /**
         * PublisherAdRequest variant of the same flow, with the same validation, lazy build and
         * error codes.
         */
        public void loadAd(final PublisherAdRequest adRequest) {
            if (TextUtils.isEmpty(getAdUnitId())) {
                onLoadAborted();
                filteringListener.onAdFailedToLoad(9002);
            } else {
                adLoader = buildLoader();
                if (adLoader != null) {
                    adLoader.loadAd(adRequest);
                    onLoadStarted();
                } else
                    filteringListener.onAdFailedToLoad(0);

            }
        }
    }
}
