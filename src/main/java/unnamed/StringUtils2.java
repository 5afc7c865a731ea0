package unnamed;

import android.text.Html;

public class StringUtils2 {

    public static boolean isEmpty(CharSequence text) {
        return StringUtils.isEmpty(text);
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
}
