/*
 * with() returns nothing here; the real one returns the Fabric instance.
 */
package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric, which isn't served. with() only records that crash reporting was set up.
 */
public class Fabric {

    private static boolean initialized;

    public static void with(Context context, Object... kits) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
