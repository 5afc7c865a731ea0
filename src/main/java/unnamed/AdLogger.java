/*
 * Only errors are logged, through Log.e, with the message passed on unchanged.
 */
package unnamed;

import android.util.Log;

/**
 * Log output of the ad wrappers, under one tag.
 */
public class AdLogger {
    private static final String TAG = "AdWrapper";

    public static void logError(final String message) {
        Log.e(TAG, message);
    }
}
