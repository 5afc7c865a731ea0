/*
 * Checks that the install and launch URLs share one query tail, naming language, app, SDK and OS
 * codes, the package and the two times from the app's package info. They differ only in action_id:
 * 1003 for install, 1002 for launch.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiUrlBuilderTest {

    @Test
    public void installAndLaunchUrlsNameTheAppAndDevice() {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow's own PackageInfo is edited in place, so the expected URL matches only if the
        // builder reads these times from the package manager.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.firstInstallTime = 1500000000000L;
        info.lastUpdateTime = 1600000000000L;
        String params = "&hl=en&app_code=3&sdk_code=1&os_code=35&pkg=com.free.bestringtoneapps.ringtonefree"
                + "&first_install_time=1500000000000&last_update_time=1600000000000";

        assertEquals("http://mad.localhost/api/action/?action_id=1003" + params, ApiUrlBuilder.getInstallUrl(app));
        assertEquals("http://mad.localhost/api/action/?action_id=1002" + params, ApiUrlBuilder.getLaunchUrl(app));
    }
}
