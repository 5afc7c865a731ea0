/*
 * Tells whether an activity can still be used, treating null as gone and checking the destroyed
 * state only where the API level has it.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;

public class ActivityUtils {

    /**
     * True once the activity is finishing or destroyed, so no dialog or view work should start.
     */
    public static boolean isGone(Activity activity) {
        return activity == null || activity.isFinishing() || isDestroyed(activity);
    }

    /**
     * Below API 17 there is no destroyed state to ask, so only a null activity counts.
     */
    public static boolean isDestroyed(Activity activity) {
        if (activity == null) {
            return true;
        }
        // On API 17 and up the framework's isDestroyed answers; below that this is false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
    }
}
