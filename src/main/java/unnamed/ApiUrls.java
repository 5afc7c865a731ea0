/*
 * Builds the request URLs for a remote ringtone API as strings. Each public method starts from
 * actionUrl with a fixed action id, appends its own query parameters, then appends commonParams.
 * Every URL therefore ends with the language, a fixed version code, the device SDK level and a
 * package name. The host comes from AppConfig and is fixed once, when the class loads.
 */
package unnamed;

import android.os.Build;

import java.net.URLEncoder;
import java.util.Locale;

@SuppressWarnings("unused")
public class ApiUrls {

    /**
     * Computed once at class load from AppConfig's prefix and suffix around "ringtone.", so this
     * value does not follow any later change to those fields.
     */
    private final static String baseUrl = AppConfig.domainPrefix + "ringtone."
            + AppConfig.domainSuffix;

    public static String searchUrl(String query) {
        // The query is URL-encoded before it is appended, so "love song" becomes "love+song"; ids
        // and other numbers in these methods are appended as plain decimal text.
        return actionUrl(1011).append("&q=").append(encodeQuery(query)).append(commonParams())
                .toString();
    }

    public static String songUrl(int songId) {
        return actionUrl(1003).append("&id=").append(songId).append(commonParams()).toString();
    }

    public static String songLinkUrl(int songId) {
        return actionUrl(1013).append("&id=").append(songId).append(commonParams()).toString();
    }

    public static String songStatsUrl(int songId) {
        return actionUrl(1005).append("&id=").append(songId).append(commonParams()).toString();
    }

    /**
     * approveOnly is sent as r=1 or r=0; maxResults and page are passed through unchanged, with no
     * range check here.
     */
    public static String searchPagedUrl(String query, boolean approveOnly, int maxResults, int page) {
        return actionUrl(1001)
                .append("&q=")
                .append(encodeQuery(query))
                .append("&r=")
                .append(approveOnly ? 1 : 0)
                .append("&max_results=")
                .append(maxResults)
                .append("&page=")
                .append(page)
                .append(commonParams())
                .toString();
    }

    public static String mostDownloadedSongsUrl(int maxResults, int page) {
        return actionUrl(1007)
                .append("&max_results=")
                .append(maxResults)
                .append("&page=")
                .append(page)
                .append(commonParams())
                .toString();
    }

    public static String popularSongsUrl(int maxResults, int page) {
        return actionUrl(1008)
                .append("&max_results=")
                .append(maxResults)
                .append("&page=")
                .append(page)
                .append(commonParams())
                .toString();
    }

    public static String categoryListUrl(String categoryId, int maxResults, int page) {
        return actionUrl(1006)
                .append("&cate_id=")
                .append(categoryId)
                .append("&max_results=")
                .append(maxResults)
                .append("&page=")
                .append(page)
                .append(commonParams())
                .toString();
    }

    /**
     * Returns a fresh builder so callers can keep appending; the action id follows "action_id="
     * directly, so 1003 yields baseUrl + "/api/action/?action_id=1003".
     */
    private static StringBuilder actionUrl(int actionId) {
        return new StringBuilder(baseUrl).append("/api/action/?action_id=").append(actionId);
    }

    private static StringBuilder commonParams() {
        // Reads the default locale on each call, so hl follows the current language, for example
        // "&hl=en"; version_code is always 3 and os_code is the running SDK level.
        return new StringBuilder().append("&hl=").append(Locale.getDefault().getLanguage())
                .append("&version_code=").append(3)
                .append("&os_code=").append(Build.VERSION.SDK_INT)
                .append("&pkg=").append("com.free.bestringtoneapps.ringtonefree");
    }

    private static String encodeQuery(String query) {
        try {
            // Any failure, including a null query, falls back to returning the input unchanged; a
            // null then appears in the URL as the text "null", because StringBuilder appends it
            // that way.
            return URLEncoder.encode(query, "UTF-8");
        } catch (Throwable e) {
            return query;
        }
    }
}
