/*
 * Builds the query URL that reports an install (action 1003) or a launch (action 1002) to the
 * api/action endpoint on the host built from AppConfig. The URL carries the device language, app
 * code, OS level, package name and two install timestamps. Both entry points share the package
 * name and app code cached in the static fields.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public class ApiUrlBuilder {
    private final static String BASE_URL
            = AppConfig.SCHEME + "mad." + AppConfig.HOST;

    private static String packageName;
    private static int appCode;

    public static String getInstallUrl(Context context) {
        return buildActionUrl(context, 1003);
    }

    public static String getLaunchUrl(Context context) {
        return buildActionUrl(context, 1002);
    }

    private static String buildActionUrl(Context context, int action) {
        // A code of 0 or less counts as not yet known, so the lookup is repeated on every call
        // until it yields a positive code.
        if (appCode <= 0 || packageName == null) {
            packageName = context.getPackageName();
            appCode = PackageUtils.getAppCode(context, packageName, 0);
        }
        String url = BASE_URL;
        url += "/api/action/?";
        url += "action_id=" + action;
        url += "&hl=" + Locale.getDefault().getLanguage();
        url += "&app_code=" + appCode;
        url += "&sdk_code=" + 1;
        url += "&os_code=" + Build.VERSION.SDK_INT;
        url += "&pkg=" + packageName;
        final long[] installTimes = PackageUtils.getInstallTimes(context, packageName);

        url += "&first_install_time=" + installTimes[0];
        url += "&last_update_time=" + installTimes[1];
        return url;
    }
}
