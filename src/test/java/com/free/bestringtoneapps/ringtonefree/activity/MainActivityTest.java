/*
 * Exercises the main screen's drawer actions and back button. Sound rows go into a DeviceProvider
 * registered under the media authority, and stored defaults are written through PrefUtils under
 * DEFAULT_* keys. The write-settings app-op is switched to decide which dialog a reset shows. The
 * helpers tap drawer items or dialog buttons and return the title of the newest dialog, so each
 * assertion reads whatever the tap left on screen. next pops the activities the application was
 * asked to start.
 */
package com.free.bestringtoneapps.ringtonefree.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.widget.TextView;

import com.free.bestringtoneapps.ringtonefree.DeviceProvider;
import com.free.bestringtoneapps.ringtonefree.R;

import java.io.File;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PrefUtils;
import unnamed.RingtoneUtils;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test method, so every test gets a fresh controller and
     * activity.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);

    @Test
    public void resetAsksForTheWriteGrantThenRestoresTheStoredRingtone() throws Exception {
        // The stored ringtone is a real temp file registered as a media row, so the app sees it as
        // existing.
        final Uri stored = addSound(File.createTempFile("old", ".mp3"));
        PrefUtils.putString(app, "DEFAULT_RINGTONE", stored.toString());
        // MODE_ERRORED denies changes to system settings, so the first reset shows the grant
        // prompt instead of the confirmation.
        setWriteSettings(AppOpsManager.MODE_ERRORED);
        final MainActivity activity = controller.setup().get();

        assertEquals(activity.getString(R.string.dialog_message_write_setting), pick(activity, R.id.drawer_reset_ringtone));
        ok();
        // OK on the grant prompt opens the system write-settings page for this package.
        final Intent grant = next();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, grant.getAction());
        assertEquals("package:" + app.getPackageName(), grant.getDataString());

        // With the op allowed, the same item reaches the reset confirmation. Its OK shows the
        // success text and writes the stored URI back as the system ringtone.
        setWriteSettings(AppOpsManager.MODE_ALLOWED);
        assertEquals(activity.getString(R.string.dialog_message_reset_ringtone), pick(activity, R.id.drawer_reset_ringtone));
        assertEquals(activity.getString(R.string.toast_reset_ringtone_successfully), ok());
        assertEquals(stored.toString(), Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
    }

    @Test
    public void resetFallsBackToTheSystemDefaultOnceTheStoredFileIsGone() throws Exception {
        final File gone = File.createTempFile("gone", ".mp3");
        // The row is added while the file exists and the file is deleted afterwards, so the stored
        // URI points at a missing file.
        PrefUtils.putString(app, "DEFAULT_NOTIFICATION", addSound(gone).toString());
        gone.delete();
        pick(controller.setup().get(), R.id.drawer_reset_notification);
        ok();
        // With the stored file gone, reset writes the platform's default notification URI instead.
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI.toString(),
                Settings.System.getString(app.getContentResolver(), Settings.System.NOTIFICATION_SOUND));
    }

    @Test
    public void soundCountsOnlyWhileItsFileExists() throws Exception {
        final File file = File.createTempFile("alarm", ".mp3");
        final Uri row = addSound(file);
        // No alarm has been set yet, so no path is reported.
        assertNull(RingtoneUtils.getDefaultRingtonePath(app, RingtoneManager.TYPE_ALARM));
        RingtoneManager.setActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM, row);
        assertEquals(row.toString(), RingtoneUtils.getDefaultRingtonePath(app, RingtoneManager.TYPE_ALARM));
        assertTrue(RingtoneUtils.isExistingFile(app, Uri.fromFile(file)));
        // In a fresh provider the row is id 1; appending 0 gives id 10, which no row has.
        assertFalse(RingtoneUtils.isExistingFile(app, Uri.parse(row + "0")));
        assertFalse(RingtoneUtils.isExistingFile(app, null));

        // After deleting the file, the same row counts as missing and the default path goes back
        // to null.
        file.delete();
        assertFalse(RingtoneUtils.isExistingFile(app, row));
        assertNull(RingtoneUtils.getDefaultRingtonePath(app, RingtoneManager.TYPE_ALARM));
    }

    @Test
    public void resetItemsShowOnlyWhileTheirSoundIsStoredCheckedOnResume() {
        final Menu menu = ((NavigationView) controller.setup().get().findViewById(R.id.navigation_view)).getMenu();
        // Nothing is stored yet, so the reset item is hidden.
        assertFalse(menu.findItem(R.id.drawer_reset_alarm).isVisible());

        // A non-empty stored value shows its item, while an empty string counts the same as none.
        PrefUtils.putString(app, "DEFAULT_ALARM", "content://media/external/audio/media/3");
        PrefUtils.putString(app, "DEFAULT_RINGTONE", "");
        // Visibility is rechecked only on resume, hence the pause and resume here.
        controller.pause().resume();
        assertTrue(menu.findItem(R.id.drawer_reset_alarm).isVisible());
        assertFalse(menu.findItem(R.id.drawer_reset_ringtone).isVisible());
        assertFalse(menu.findItem(R.id.drawer_reset_notification).isVisible());
    }

    @Test
    public void drawerLinksOpenTheStorePublisherPolicyAndFeedbackMail() {
        final MainActivity activity = controller.setup().get();
        // Indexes line up with items below: the store page for rate, the publisher search for more
        // apps, and the policy string for the policy item.
        final String[] pages = {"market://details?id=" + app.getPackageName(),
                "market://search?q=pub:Ringtone%20Studio", activity.getString(R.string.text_publisher_policy)};
        final int[] items = {R.id.drawer_favorite, R.id.drawer_moreapp, R.id.drawer_policy};
        for (int i = 0; i < items.length; i++) {
            // These items start an activity directly, so the returned dialog text is ignored.
            pick(activity, items[i]);
            assertEquals(pages[i], next().getDataString());
        }

        pick(activity, R.id.drawer_feedback);
        final Intent mail = next();
        // Feedback targets one mail compose component by its class name.
        assertEquals("com.google.android.gm.ComposeActivityGmail", mail.getComponent().getClassName());
        final String subject = mail.getStringExtra(Intent.EXTRA_SUBJECT);
        // The subject carries the app name and version, the device model and the OS release, and
        // it ends with the current year.
        assertTrue(subject, subject.startsWith("Free Ringtones(1.1.2): [" + Build.MODEL + ", " + Build.VERSION.RELEASE + "] "));
        assertTrue(subject, subject.endsWith(" " + Calendar.getInstance().get(Calendar.YEAR)));
    }

    @Test
    public void feedbackWithoutGmailOrSendAppFallsBackToMailto() throws Exception {
        // With activity checking on, starting an intent that no installed activity resolves fails,
        // which pushes the app onto its fallback.
        shadowOf(app).checkActivities(true);
        final ComponentName mailApp = new ComponentName("mail", "mail.Compose");
        final IntentFilter sendTo = new IntentFilter(Intent.ACTION_SENDTO);
        sendTo.addDataScheme("mailto");
        sendTo.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mailApp);
        // Only a mailto SENDTO handler is installed, so the mailto intent is the one that
        // resolves.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mailApp, sendTo);
        pick(controller.setup().get(), R.id.drawer_feedback);
        final String mailto = next().getDataString();
        assertTrue(mailto, mailto.startsWith("mailto:feedback@example.com?subject=Free Ringtones(1.1.2): ["));
    }

    @Test
    public void backHidesTheShownInterstitialThenOpensTheExitScreen() {
        final MainActivity activity = controller.setup().get();
        // Marks an interstitial as ready, so the first back shows it instead of leaving.
        activity.setInterstitialAvailable(true);
        activity.onBackPressed();
        assertTrue(activity.isAdShowing());
        // Nothing is started while the ad is showing.
        assertNull(next());

        // A second back while the ad shows hides it, starts ExitActivity and finishes.
        activity.onBackPressed();
        assertFalse(activity.isAdShowing());
        assertEquals(ExitActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithoutAdAsksToRateWhereOkOpensTheStoreAndExitFinishes() {
        final MainActivity activity = controller.setup().get();
        // Without an ad, back shows a rate AlertDialog. Positive opens the store page and keeps
        // the activity; negative finishes it.
        activity.onBackPressed();
        rate(AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + app.getPackageName(), next().getDataString());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        rate(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    // Taps a drawer item; returns the text of the dialog showing then.
    private static String pick(MainActivity activity, int item) {
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
        return dialogText();
    }

    // Taps OK on the showing dialog; returns the text of the dialog showing then.
    private static String ok() {
        // The click may open a follow-up dialog, whose title is returned.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        return dialogText();
    }

    private static String dialogText() {
        final Dialog dialog = ShadowDialog.getLatestDialog();
        // Null only when no dialog has been shown during the test.
        return dialog != null ? ((TextView) dialog.findViewById(R.id.text_title)).getText().toString() : null;
    }

    private static void rate(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling runs the work the button click posted before the test checks its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next() {
        // Pops one start request from the application's queue and returns null when none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    private void setWriteSettings(int mode) {
        // The app op is set for this process's uid and package, the same identity the app's own
        // check uses.
        shadowOf(app.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    /**
     * The device's media store holds file as an audio row.
     */
    private static Uri addSound(File file) {
        final ContentValues values = new ContentValues();
        // DATA holds the file path, which is what decides whether the sound counts as existing.
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        // Each call registers a fresh provider under the media authority; EXTERNAL_CONTENT_URI is
        // the table the row goes into.
        return Robolectric.setupContentProvider(DeviceProvider.class, MediaStore.AUTHORITY)
                .add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }
}
