/*
 * Reads a request TTL from the app's default SharedPreferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

@SuppressWarnings("unused")
public class TtlPreferences {

    public static long getRequestTtl(Context context, long defaultValue) {
        long requestTtl = defaultValue;
        // A null context, or an unset "key_request_ttl", returns defaultValue.
        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            requestTtl = prefs.getLong("key_request_ttl", requestTtl);
        }
        return requestTtl;
    }
}
