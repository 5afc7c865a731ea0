package unnamed;

import android.content.Context;

/**
 * Stand-in for the maker's ad library policy check. Ads are not rebuilt: no policy skips them.
 */
public class AdPolicy {

    public static boolean isAdSkipped(Context context) {
        return false;
    }
}
