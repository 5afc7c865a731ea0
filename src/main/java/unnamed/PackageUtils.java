/*
 * Wraps PackageManager queries and store or web intents. Every lookup goes through getPackageInfo,
 * which turns any failure, such as a package that is not installed, into null, and each public
 * getter maps null to a default or to zeros. The open methods start VIEW intents as new tasks; the
 * store ones try the market scheme first and fall back to the web page when that launch fails.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;

public class PackageUtils {

    public static String getVersionName(Context context, String packageName, String defaultValue) {
        PackageInfo info = getPackageInfo(context, packageName);
        // A package that has no version name also gets the default.
        return info != null && info.versionName != null ? info.versionName : defaultValue;
    }

    /**
     * {versionCode, versionCodeMajor}; {0, 0} when the package is unknown.
     */
    @SuppressWarnings("deprecation")
    public static long[] getVersionCodes(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        if (info == null) {
            return new long[]{0, 0};
        }
        // Since API 28 the long version code carries versionCodeMajor in its top 32 bits; for
        // example, major 2 with code 5 makes 0x200000005, and the shift gives 2. Earlier releases
        // have no major part, so 0 is used.
        long major = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() >>> 32 : 0;
        // versionCode is the low 32-bit part, read through the deprecated field.
        return new long[]{info.versionCode, major};
    }

    @SuppressWarnings("deprecation")
    public static int getAppCode(Context context, String packageName, int defaultValue) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info != null ? info.versionCode : defaultValue;
    }

    /**
     * {first install time, last update time} in ms; {0, 0} when the package is unknown.
     */
    public static long[] getInstallTimes(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info != null ? new long[]{info.firstInstallTime, info.lastUpdateTime} : new long[]{0, 0};
    }

    public static boolean isInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * The app's page in the store app, else in the browser.
     */
    public static void openStore(Context context, String packageName) {
        openMarket(context, "details?id=" + packageName, "https://play.google.com/store/apps/details?id=" + packageName);
    }

    /**
     * The publisher's apps in the store app, else in the browser.
     */
    public static void openMoreApps(Context context, String publisherName) {
        // Uri.encode keeps a name with spaces or symbols from breaking the query.
        openMarket(context, "search?q=pub:" + Uri.encode(publisherName),
                "https://play.google.com/store/apps/developer?id=" + Uri.encode(publisherName));
    }

    public static void openPolicy(Context context, String url) {
        openUrl(context, url);
    }

    private static void openMarket(Context context, String marketPath, String webUrl) {
        // A failed market launch, for example when no store app handles it, returns false, and the
        // web address is opened instead.
        if (!openUrl(context, "market://" + marketPath)) {
            openUrl(context, webUrl);
        }
    }

    private static boolean openUrl(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets the launch work from a context that is not an activity, such as the
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Throwable e) {
            return null;
        }
    }
}
