package unnamed;

import android.text.TextUtils;

public class StringUtils {

    /**
     * Null-safe: two nulls are equal.
     */
    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * A null or non-numeric text gives defaultValue.
     */
    public static long parseLong(String text, long defaultValue) {
        try {
            return Long.parseLong(text);
        } catch (Throwable e) {
            return defaultValue;
        }
    }
}
