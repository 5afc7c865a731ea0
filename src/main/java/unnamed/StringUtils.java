/*
 * Null-tolerant string helpers: equality, emptiness and prefix checks, HTML-to-styled-text
 * conversion, and a long parse that returns a caller default instead of throwing.
 */
package unnamed;

import android.text.Html;
import android.text.TextUtils;

public class StringUtils {

    /**
     * Null-safe: two nulls are equal.
     */
    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isEmpty(CharSequence text) {
        // Only the length is checked, so whitespace is not empty: isEmpty(" ") is false.
        return text == null || text.length() == 0;
    }

    /**
     * Null-safe startsWith: a null text starts with nothing.
     */
    public static boolean startsWith(String text, String prefix) {
        return text != null && text.startsWith(prefix);
    }

    /**
     * Turns stored text with simple HTML markup, such as a promo title, into styled text.
     */
    @SuppressWarnings("deprecation")
    public static CharSequence formatText(String text) {
        return Html.fromHtml(text);
    }

    /**
     * A null or non-numeric text gives defaultValue.
     */
    public static long parseLong(String text, long defaultValue) {
        try {
            // Because Throwable is caught, a value too large for a long, such as a 20-digit
            // number, also gives defaultValue.
            return Long.parseLong(text);
        } catch (Throwable e) {
            return defaultValue;
        }
    }
}
