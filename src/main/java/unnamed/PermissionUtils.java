/*
 * Runtime permission helpers that remember in shared preferences which permissions have been
 * asked. isAllGranted records a result's permissions as asked, hasPermissions checks the current
 * grants, and canRequestPermissions combines the record with the rationale check to tell whether
 * the system dialog can still appear.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    /**
     * The key is this prefix plus the permission name, giving one flag per permission.
     */
    private static final String ASKED_KEY_PREFIX = "PERMISSION_ASKED_";

    /**
     * Handles a permission result: records each permission as asked, and is true only when every
     * one was granted.
     */
    public static boolean isAllGranted(Context context, String[] permissions, int[] grantResults) {
        for (String permission : permissions) {
            // The flags are recorded before the results are checked, so a denial or an empty
            // result still counts as asked.
            PrefUtils.putString(context, ASKED_KEY_PREFIX + permission, "true");
        }
        // An empty result, as when the request was interrupted, counts as not granted.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * False once a missing permission was denied for good: it was asked before and the system no
     * longer shows a rationale for it, so only the app settings can grant it.
     */
    public static boolean canRequestPermissions(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            // All three conditions must hold: for example, a permission asked and then denied with
            // don't-ask-again has no rationale and gives false, while one never asked leaves
            // requests possible.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && PrefUtils.getBoolean(activity, ASKED_KEY_PREFIX + permission, false)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return false;
            }
        }
        return true;
    }
}
