/*
 * Checks that AutoDismissDialog calls its DismissCallback once per showing, whether it closes by
 * its delay, by dismiss or by cancel, and that a LoadingDialog closes the dialog it shows. Delays
 * run only as the main looper is idled.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Runs across the whole test, so each expected total is the running count, not a fresh one.
     */
    private int dismissals;
    private final AutoDismissDialog.DismissCallback callback = new AutoDismissDialog.DismissCallback() {
        @Override
        public void onDismissed(AutoDismissDialog dialog) {
            dismissals++;
        }
    };

    @Test
    public void dialogsReportOneDismissalByDelayDismissOrBack() {
        final AutoDismissDialog timed = show(1000);
        // At 999 ms the 1000 ms delay has not yet run; the next 1 ms reaches it.
        idle(999);
        assertTrue(timed.isShowing());
        idle(1);
        assertFalse(timed.isShowing());
        // Dismissing a dialog that has already closed must not call back again, so the count stays
        // 1.
        timed.dismiss();
        assertEquals(1, dismissals);

        final AutoDismissDialog asked = show(1000);
        asked.dismiss();
        asked.dismiss();
        // Two dismiss calls and the delay passing together add only one callback.
        idle(1000);
        assertEquals(2, dismissals);

        final AutoDismissDialog cancelled = show(1000);
        cancelled.cancel();
        idle(1000);
        assertTrue(cancelled.isDismissed());
        assertEquals(3, dismissals);
        // Shown again after a dismissal, it still closes.
        cancelled.show();
        cancelled.cancel();
        assertFalse(cancelled.isShowing());

        final LoadingDialog loading = new LoadingDialog(activity);
        loading.show(callback, 500L);
        // The test has no other handle on the dialog LoadingDialog shows, so it takes the latest
        // one from ShadowDialog.
        final AutoDismissDialog shown = (AutoDismissDialog) ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        idle(500);
        loading.dismiss();
        loading.show(callback, true);
        assertFalse(shown.isShowing());
        // Expected 4, so the delay, dismiss and second show together add one callback for this
        // dialog.
        assertEquals(4, dismissals);
    }

    private AutoDismissDialog show(long delay) {
        final AutoDismissDialog dialog = new AutoDismissDialog(activity);
        dialog.setDismissCallback(callback);
        dialog.setAutoDismissDelay(delay);
        dialog.show();
        return dialog;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
