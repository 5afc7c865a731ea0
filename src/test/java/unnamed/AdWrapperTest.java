/*
 * Tests the ad wrappers under Robolectric by recording every listener callback in order in heard
 * and comparing the whole list. The SDK's answer arrives as a task posted to the main looper, so
 * each test drives time with idleFor: 0 ms runs what is due, and larger values reach the 10 s load
 * timeout. The tests cover no-fill replies, the 9002 report for empty ids, the 9001 timeout, and
 * results that come too late after it. They also check what the loaded flag reads in callbacks and
 * that destroy cancels pending work. Some tests call a wrapper's forwarding or filtering listener
 * directly to play the SDK's part.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdWrapperTest {
    /**
     * Expected outputs of AdErrorMessages.describeError, which joins a message with its code.
     */
    private static final String NO_FILL = "No fill, errorCode= 3";
    private static final String EMPTY_ID = "Ad unit Id is empty or null, customErrorCode= 9002";
    private static final String TIMED_OUT = "Ad Timed out, customErrorCode= 9001";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Collects callbacks from every listener in the order they fire, so one equality check covers
     * both content and order.
     */
    private final List<String> heard = new ArrayList<>();
    private final AdListener listener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            heard.add(AdErrorMessages.describeError(errorCode));
        }

        @Override
        public void onAdLoaded() {
            heard.add("loaded");
        }
    };
    /**
     * Also records the ad object it was given, for assertSame checks.
     */
    private final FacebookListener facebookListener = new FacebookListener();

    /**
     * The README's example.
     */
    @Test
    public void interstitialHearsNoFill() {
        InterstitialAdWrapper interstitial = new InterstitialAdWrapper(context);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitial.setAdListener(listener);
        interstitial.loadAd(new AdRequest.Builder().build());
        // No time needs to pass: the no-fill is already posted and only has to be run.
        idleFor(0);

        assertEquals(Arrays.asList(NO_FILL), heard);
        assertFalse(interstitial.isLoaded());
    }

    @Test
    public void publisherBannerHearsNoFill() {
        PublisherBannerWrapper banner = new PublisherBannerWrapper(context);
        banner.setAdUnitId("/0000/banner");
        banner.setAdListener(listener);
        banner.loadAd(new PublisherAdRequest.Builder().build());
        // Loading stays true from the request until the answer is delivered.
        assertTrue(banner.isLoading());
        idleFor(0);

        assertEquals(Arrays.asList(NO_FILL), heard);
        assertFalse(banner.isLoading());
    }

    @Test
    public void adLoaderDropsAFailureWhileStillLoadingThenHearsNoFill() {
        AdLoaderWrapper.LoaderBuilderWrapper builder = new AdLoaderWrapper.LoaderBuilderWrapper(context, "unit")
                .withAdListener(listener)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        heard.add("native ad");
                    }
                });
        AdLoaderWrapper loader = builder.build();
        // Requests three ads, so the loader keeps loading after a single failure.
        loader.loadAd(new AdRequest.Builder().build(), 3);
        assertTrue(loader.isLoading());
        // One of the three ads fails while the loader still loads the others
        builder.filteringListener.onAdFailedToLoad(2);
        assertTrue(heard.isEmpty());
        idleFor(0);

        // Only the final answer is reported, once.
        assertEquals(Arrays.asList(NO_FILL), heard);
        assertFalse(loader.isLoading());
    }

    @Test
    public void facebookInterstitialWithLoadConfigHearsNoFill() {
        FacebookInterstitialWrapper interstitial = new FacebookInterstitialWrapper(context, "placement", true);
        interstitial.setListener(facebookListener);
        interstitial.loadAd(EnumSet.of(CacheFlag.ALL));
        idleFor(0);

        assertEquals(Arrays.asList("1001 No fill"), heard);
        // The error callback receives the wrapper's own interstitial object.
        assertSame(interstitial.getInterstitialAd(), facebookListener.ad);
    }

    @Test
    public void emptyIdsReport9002WithoutAskingTheSdk() {
        // No ad unit id is set on the banner or the publisher interstitial, and the loader and the
        // Facebook native wrapper get "".
        BannerAdWrapper banner = new BannerAdWrapper(context);
        banner.setAdListener(listener);
        banner.loadAd(new AdRequest.Builder().build());
        PublisherInterstitialWrapper publisher = new PublisherInterstitialWrapper(context);
        publisher.setAdListener(listener);
        publisher.loadAd(new PublisherAdRequest.Builder().build());
        new AdLoaderWrapper.LoaderBuilderWrapper(context, "").withAdListener(listener).build()
                .loadAd(new AdRequest.Builder().build());
        FacebookNativeWrapper facebookNative = new FacebookNativeWrapper(context, "");
        facebookNative.setListener(facebookListener);
        facebookNative.loadAd();
        // An SDK asked would answer no-fill here
        idleFor(0);

        // Each wrapper reports in call order after idling. The Facebook wrapper uses its own
        // message for the same code.
        assertEquals(Arrays.asList(EMPTY_ID, EMPTY_ID, EMPTY_ID, "9002 Placement ID cannot be empty"), heard);
        assertSame(facebookNative.getNativeAd(), facebookListener.ad);
    }

    @Test
    public void noAnswerWithinTheTimeoutReports9001AndTheLateResultIsDropped() {
        InterstitialAdWrapper interstitial = new InterstitialAdWrapper(context);
        interstitial.setAdUnitId("unit");
        interstitial.setAdListener(listener);
        // An SDK that does not answer in time
        interstitial.getInterstitialAd().setAdListener(null);
        interstitial.loadAd(new AdRequest.Builder().build());
        // At 9999 ms nothing has fired, and at 10000 ms the timeout reports 9001.
        idleFor(9999);
        assertTrue(heard.isEmpty());
        idleFor(1);
        assertEquals(Arrays.asList(TIMED_OUT), heard);
        // Results that arrive after the timeout are dropped: heard is unchanged.
        interstitial.forwardingListener.onAdLoaded();
        interstitial.forwardingListener.onAdFailedToLoad(3);
        assertEquals(Arrays.asList(TIMED_OUT), heard);

        FacebookNativeWrapper facebookNative = new FacebookNativeWrapper(context, "placement");
        facebookNative.setListener(facebookListener);
        facebookNative.loadAd();
        // Forces the timeout at once, so the no-fill that follows must be ignored.
        facebookNative.handleTimeout();
        // The stand-in's no-fill comes after the timeout
        idleFor(0);
        assertEquals(Arrays.asList(TIMED_OUT, "9001 Ad request timed out."), heard);
        assertSame(facebookNative.getNativeAd(), facebookListener.ad);
    }

    @Test
    public void closeResetsTheStateAndDestroyCancelsWhatIsPending() {
        final BannerAdWrapper banner = new BannerAdWrapper(context);
        banner.setAdUnitId("unit");
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                heard.add(AdErrorMessages.describeError(errorCode));
            }

            @Override
            public void onAdLoaded() {
                heard.add("loaded " + banner.isLoaded());
            }

            @Override
            public void onAdClosed() {
                heard.add("closed " + banner.isLoaded());
            }
        });
        // The loaded flag is already true when onAdLoaded runs and is cleared before onAdClosed
        // runs.
        banner.forwardingListener.onAdLoaded();
        banner.forwardingListener.onAdClosed();
        assertEquals(Arrays.asList("loaded true", "closed false"), heard);

        banner.loadAd(new AdRequest.Builder().build());
        banner.destroy();
        // 11 s is past the load timeout, so silence here shows destroy cancelled both the request
        // and its timer.
        idleFor(11000);
        assertEquals(Arrays.asList("loaded true", "closed false"), heard);
        assertFalse(banner.isLoading());
    }

    /**
     * Advances the main looper's clock by millis and runs every task due by then.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * One object implements both Facebook listener interfaces, so it serves the interstitial and
     * the native wrapper. It keeps the ad from onError for assertSame and ignores the callbacks
     * these tests never reach.
     */
    private class FacebookListener implements InterstitialAdListener, NativeAdListener {
        Ad ad;

        @Override
        public void onError(Ad ad, AdError adError) {
            this.ad = ad;
            heard.add(adError.getErrorCode() + " " + adError.getErrorMessage());
        }

        @Override
        public void onAdLoaded(Ad ad) {
            heard.add("loaded");
        }

        @Override
        public void onAdClicked(Ad ad) {
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
        }

        @Override
        public void onMediaDownloaded(Ad ad) {
        }
    }
}
