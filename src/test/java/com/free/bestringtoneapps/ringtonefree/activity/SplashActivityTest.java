/*
 * Checks SplashActivity under Robolectric: what setup initializes and shows, and when the screen
 * hands over to MainActivity. A first launch waits on the main looper's clock before opening the
 * main screen. A stored SPLASH_AD flag makes it open the main screen straight away. Both tests end
 * with a shared check that the next started activity is MainActivity and that the splash is
 * finishing.
 */
package com.free.bestringtoneapps.ringtonefree.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.free.bestringtoneapps.ringtonefree.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.fabric.sdk.android.Fabric;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstLaunchOpensMainAfterTheSplashDelay() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // Setup is expected to initialize both the image loader and Fabric.
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(Fabric.isInitialized());
        ArrayList<View> shown = new ArrayList<>();
        // The app name must appear somewhere in the window's views.
        splash.getWindow().getDecorView().findViewsWithText(shown, splash.getString(R.string.app_name),
                View.FIND_VIEWS_WITH_TEXT);
        assertFalse(shown.isEmpty());

        // Nothing is started by 4 s, and MainActivity is started by 5 s, so the delay falls in
        // that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertOpenedMain(splash);
    }

    @Test
    public void laterLaunchWithTheSplashAdFlagEndsOnMainAtOnce() {
        // Written before the activity is built, because the flag is read during setup.
        PrefUtils.putString(RuntimeEnvironment.getApplication(), "SPLASH_AD", "true");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertOpenedMain(splash);
    }

    /**
     * Reads the next started intent, so it is called once per test, after the launch is expected.
     */
    private static void assertOpenedMain(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
