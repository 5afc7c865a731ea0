/*
 * Runs the app in a Robolectric host as a console program. main runs the single JUnit method
 * through JUnitCore, prints each failure trace and exits with 0 on success or 1 otherwise. launch
 * starts the stub API server and routes HTTP through it, then builds the splash activity. It
 * advances the main looper five seconds so the splash can move on, then builds MainActivity from
 * the intent the splash started. Finally it prints the title, the visible buttons beside the
 * toolbar and the visible drawer items. The server is stopped in a finally block whatever happens.
 */
package com.free.bestringtoneapps.ringtonefree;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.free.bestringtoneapps.ringtonefree.activity.MainActivity;
import com.free.bestringtoneapps.ringtonefree.activity.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.api.RingtoneApiServer;

/**
 * The README's start command: serves the stub ringtone API, launches SplashActivity in the
 * Robolectric host as Android would (MyApplication first), follows it to MainActivity and prints
 * what the screen shows. It hosts the app; it tests nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        // Port 0 asks for any free port, and getPort reports the chosen one afterwards.
        RingtoneApiServer server = RingtoneApiServer.start(0);
        // Routing HTTP through the server has to happen before any activity is built, so the app's
        // first requests already reach it.
        server.useAsHttpProxy();
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            System.out.println("Splash screen shown; API server on port " + server.getPort());
            // Five seconds of main-looper time pass at once without real waiting, which lets
            // delayed work posted by the splash run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("Splash finished: " + splash.isFinishing() + ", opened "
                    + next.getComponent().getShortClassName());

            // MainActivity is built from the splash's own intent, so it gets whatever extras the
            // splash passed.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            Toolbar toolbar = main.findViewById(R.id.toolbar);
            System.out.println("Title: " + toolbar.getTitle());
            // The toolbar's parent is scanned, so buttons laid out next to the toolbar are listed
            // too.
            printButtons((ViewGroup) toolbar.getParent());
            Menu drawer = ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();
            for (int i = 0; i < drawer.size(); i++) {
                if (drawer.getItem(i).isVisible()) {
                    System.out.println("Drawer item: " + drawer.getItem(i).getTitle());
                }
            }
        } finally {
            server.stop();
        }
    }

    private static void printButtons(ViewGroup group) {
        // Only direct children are checked, so a button nested deeper in the group is not printed.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && child.getVisibility() == View.VISIBLE) {
                System.out.println("Button: " + ((Button) child).getText());
            }
        }
    }
}
