/*
 * Reads and writes keys in the app's default shared preferences; flags are stored as strings, so a
 * flag written with putString reads back through getBoolean.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Values in the default shared preferences, where TtlPreferences reads too.
 */
public class PrefUtils {

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    /**
     * Reads a flag stored as text by putString, so a stored "true" reads back as true.
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        // The default is turned into text and parsed back, so a missing key gives defaultValue;
        // any stored text other than true, in any case, reads as false.
        return Boolean.parseBoolean(getString(context, key, String.valueOf(defaultValue)));
    }

    public static void putString(Context context, String key, String value) {
        // apply returns at once and writes to disk in the background, while reads see the new
        // value straight away.
        prefs(context).edit().putString(key, value).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
