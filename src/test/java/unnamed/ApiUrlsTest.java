/*
 * Checks three query builders: each URL is the action_id, then the call's own parameters, then the
 * shared tail of language, version code, SDK level and package. The search term is form-encoded,
 * so spaces become + and &, = and é become percent escapes, and the false flag shows as r=0.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiUrlsTest {

    @Test
    public void queryIsEncodedAndTheCommonParametersComeLast() {
        String base = "http://ringtone.localhost/api/action/?action_id=";
        String common = "&hl=en&version_code=3&os_code=" + Build.VERSION.SDK_INT
                + "&pkg=com.free.bestringtoneapps.ringtonefree";
        assertEquals(base + "1001&q=rock+%26+roll%3D%C3%A9&r=0&max_results=10&page=2" + common,
                ApiUrls.searchPagedUrl("rock & roll=é", false, 10, 2));
        assertEquals(base + "1006&cate_id=49&max_results=100&page=1" + common,
                ApiUrls.categoryListUrl("49", 100, 1));
        assertEquals(base + "1003&id=42" + common, ApiUrls.songUrl(42));
    }
}
