/*
 * Keeps one lazily started stub server for the whole JVM and a polling wait for tests whose app
 * code finishes off the main thread. startServer creates the server only on its first call but
 * re-applies the proxy setting on every call, because a test may point the proxy elsewhere.
 */
package com.free.bestringtoneapps.ringtonefree;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import stubs.api.RingtoneApiServer;

/**
 * Shared by the tests: one stub API server per JVM, with the JVM's proxy setting pointing the
 * app's API names at it, and a wait for work that the app runs off the main thread.
 */
public final class TestHelper {
    private static RingtoneApiServer server;

    private TestHelper() {
    }

    public static synchronized RingtoneApiServer startServer() throws Exception {
        if (server == null) {
            server = RingtoneApiServer.start(0);
        }
        server.useAsHttpProxy();
        return server;
    }

    /**
     * Runs the main looper until the condition holds; fails after 10 s.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is real wall-clock time. Each pass runs the main looper's ready tasks and
        // then sleeps a real 20 ms, so background threads get time to post their results.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            Thread.sleep(20);
        }
    }
}
