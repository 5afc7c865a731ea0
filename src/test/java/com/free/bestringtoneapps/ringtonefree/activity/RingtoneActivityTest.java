/*
 * Drives the song screen against the stub API server, whose host the preview and file URLs name,
 * through the proxy that setUp enables. A DeviceProvider registered under the media authority
 * keeps the rows the app inserts for saved files, so settings URIs map back to file paths through
 * UriPathUtils. open builds the screen for a SongModel id and keeps the controller and activity in
 * fields, which click, next and waitUntilShown then use. The dialog helpers always act on the
 * newest dialog. Background work is awaited with waitFor, and playback ticks are advanced with
 * idle.
 */
package com.free.bestringtoneapps.ringtonefree.activity;

import static com.free.bestringtoneapps.ringtonefree.TestHelper.startServer;
import static com.free.bestringtoneapps.ringtonefree.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.free.bestringtoneapps.ringtonefree.DeviceProvider;
import com.free.bestringtoneapps.ringtonefree.R;
import com.free.bestringtoneapps.ringtonefree.model.SongModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import unnamed.PrefUtils;
import unnamed.UriPathUtils;

@RunWith(RobolectricTestRunner.class)
public class RingtoneActivityTest {
    /**
     * Two permissions, so the answers pass two-element result arrays.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open, so the helpers always act on the most recently opened screen.
     */
    private RingtoneActivity activity;
    private ActivityController<RingtoneActivity> controller;
    /**
     * A fresh provider under the authority "media" for each test, so media rows the app inserts
     * land here and not in another test's provider.
     */
    private DeviceProvider media;

    @Before
    public void setUp() throws Exception {
        // The server is started only once per JVM. Calling again re-applies its proxy in case an
        // earlier test pointed the proxy at its own server.
        startServer();
        media = Robolectric.setupContentProvider(DeviceProvider.class, "media");
    }

    @Test
    public void previewPlaysFollowsSeeksAndFails() throws Exception {
        // Song 101's preview lasts 75500 ms, so the end label reads 01:15, that is 75.5 s shown in
        // whole seconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                "http://ringtone.localhost/audio/101-morning-bell.wav"), new ShadowMediaPlayer.MediaInfo(75500, 0));
        // The title comes from the SongModel name built in song.
        open(101);
        assertEquals("Morning Bell", activity.getSupportActionBar().getTitle());
        click(R.id.btn_play);
        waitUntilShown(R.id.btn_pause);
        final SeekBar bar = activity.findViewById(R.id.seek_barBar);
        assertEquals("01:15", ((TextView) activity.findViewById(R.id.text_end)).getText());
        // 1200 ms of ticks moves the progress to at least 1200 and the start label to 00:01.
        idle(1200);
        assertTrue(bar.getProgress() >= 1200);
        assertEquals("00:01", ((TextView) activity.findViewById(R.id.text_start)).getText());

        click(R.id.btn_pause);
        idle(600);
        // Idling 600 ms first lets any tick already scheduled finish before the paused position is
        // read.
        final int paused = bar.getProgress();
        idle(1200);
        assertEquals(paused, bar.getProgress());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_play).getVisibility());

        // A drag to the middle seeks there; the next tick reads it back.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 5, 0));
        // DOWN and UP at the same x make a tap at the bar's horizontal middle.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.getWidth() / 2f, 5, 0));
        final int dragged = bar.getProgress();
        // 30000 is comfortably below the middle of a 75500 ms track.
        assertTrue(dragged > 30000);
        // The bar is reset to 0 to show that the next tick writes the player's position back.
        bar.setProgress(0);
        idle(600);
        assertEquals(dragged, bar.getProgress());
        // Leaving the screen stops the ticks.
        controller.pause().stop().destroy();
        idle(1200);
        assertEquals(dragged, bar.getProgress());

        // Song 102's preview throws IOException when the player is given its source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(
                "http://ringtone.localhost/audio/102-soft-marimba.wav"), new IOException());
        open(102);
        click(R.id.btn_play);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return s(R.string.toast_cant_play_music).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Song id 0 finishes during create, and so does an intent with no data extra.
        assertTrue(Robolectric.buildActivity(RingtoneActivity.class, song(0)).create().get().isFinishing());
        assertTrue(Robolectric.buildActivity(RingtoneActivity.class).create().get().isFinishing());
    }

    @Test
    public void downloadAsksForStorageThenSavesTheFile() throws Exception {
        open(101);
        click(R.id.btn_download);
        // First ask: the button reads Allow and the settings hint is hidden.
        assertPermissionDialog(R.string.dialog_button_allow, View.GONE);
        tap(R.id.btn_ok);
        // 6003 is the request code the screen uses, and the test answers under the same code.
        assertEquals(6003, shadowOf(activity).getLastRequestedPermission().requestCode);
        // -1 is PERMISSION_DENIED for both. With no rationale flag set, the next attempt offers
        // the Settings page with its hint visible.
        activity.onRequestPermissionsResult(6003, STORAGE, new int[]{-1, -1});
        click(R.id.btn_download);
        assertPermissionDialog(R.string.mp_dialog_button_settings, View.VISIBLE);
        tap(R.id.btn_ok);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next().getAction());
        // Allowing the rationale again brings the Allow variant back.
        for (String name : STORAGE) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(name, true);
        }
        click(R.id.btn_download);
        assertPermissionDialog(R.string.dialog_button_allow, View.GONE);
        tap(R.id.img_close);
        assertFalse(dialog().isShowing());

        click(R.id.btn_download);
        tap(R.id.btn_ok);
        // The grant leads to the download confirmation.
        grantAndAnswer(STORAGE);
        assertEquals(s(R.string.dialog_message_download_file), text(R.id.text_title));
        tap(R.id.btn_ok);
        // After OK, the newest dialog is the loading dialog.
        final Dialog loading = dialog();
        assertTrue(loading.isShowing());
        // The download is done once the set-as dialog's alarm button shows, and by then the
        // loading dialog is gone.
        waitUntilShown(R.id.btn_set_as_alarm);
        assertFalse(loading.isShowing());
        // The saved file must hold exactly the 8044 bytes the stub serves for song 101.
        assertEquals(8044, downloaded().length());
        // The set-as dialog applies at once; with no ringtone on the device that fails.
        tap(R.id.btn_set_as_alarm);
        assertToast(s(R.string.toast_error));

        // Downloading the same song again finds the file and only shows a toast with its name.
        click(R.id.btn_download);
        assertToast(s(R.string.toast_file_exists, "101-morning-bell.wav"));
        // Offline, a song not yet saved gives the no-connection toast instead of a download.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        open(102);
        click(R.id.btn_download);
        assertToast(s(R.string.toast_no_internet_connection));
    }

    @Test
    public void downloadCutShortLeavesNoFile() throws Exception {
        // A loopback server on a free port acts as the proxy for this test. API paths get a JSON
        // link, and every other path gets a broken file body.
        final HttpServer cut = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        cut.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                final byte[] link = "{\"status\":1,\"link\":\"http://ringtone.localhost/a/101-morning-bell.wav\"}".getBytes();
                final boolean api = exchange.getRequestURI().getPath().startsWith("/api/");
                // Length 0 means a chunked body with no declared end. 100 bytes are sent, then the
                // handler throws and the connection drops mid-file.
                exchange.sendResponseHeaders(200, api ? link.length : 0);
                exchange.getResponseBody().write(api ? link : new byte[100]);
                exchange.getResponseBody().flush();
                if (!api) {
                    throw new IOException("connection dropped");
                }
                exchange.close();
            }
        });
        cut.start();
        // Only the proxy port is changed. startServer in the next setUp re-applies the shared
        // server's proxy setting.
        System.setProperty("http.proxyPort", String.valueOf(cut.getAddress().getPort()));
        // Storage is granted in advance, so no permission dialog comes between the button and the
        // confirmation.
        shadowOf(app).grantPermissions(STORAGE);
        open(101);
        click(R.id.btn_download);
        tap(R.id.btn_ok);
        final Dialog loading = dialog();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !loading.isShowing();
            }
        });
        cut.stop(0);
        // A download cut short must not leave a partial file behind.
        assertFalse(downloaded().exists());
    }

    @Test
    public void setAsRingtoneAsksForWriteSettingsAndDownloads() throws Exception {
        // An earlier ringtone row whose file exists, also set as the current RINGTONE.
        final Uri earlier = deviceRingtone(new File(app.getFilesDir(), "tone.ogg"));
        // Under MODE_DEFAULT the decision falls to the WRITE_SETTINGS permission, which is not
        // granted yet, so the screen asks for it first.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        shadowOf(app).grantPermissions(STORAGE);
        open(101);
        click(R.id.btn_set_as_ringtone);
        assertEquals(s(R.string.dialog_message_write_setting), text(R.id.text_title));
        tap(R.id.btn_ok);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, next().getAction());

        // With the permission granted, the same button reaches the set-as confirmation.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        click(R.id.btn_set_as_ringtone);
        assertEquals(s(R.string.dialog_message_set_as_ringtone, s(R.string.text_set_as_ringtone)),
                text(R.id.text_title));
        tap(R.id.btn_ok);
        // The rate button appears once the download and the setting are done.
        waitUntilShown(R.id.btn_rate);
        assertTrue(text(R.id.text_title).startsWith(s(R.string.toast_set_as_ringtone)));
        // The RINGTONE setting now names a media row whose DATA column is the downloaded file.
        assertEquals(downloaded().getPath(), mediaPath(setting(Settings.System.RINGTONE)));
        // The earlier default is kept under DEFAULT_RINGTONE for a later reset.
        assertEquals(earlier.toString(), PrefUtils.getString(app, "DEFAULT_RINGTONE", null));
        tap(R.id.btn_rate);
        assertEquals("market://details?id=" + app.getPackageName(), next().getDataString());
    }

    @Test
    public void setAsAlarmKeepsAValidEarlierDefault() throws Exception {
        final File earlierFile = new File(app.getFilesDir(), "alarm.ogg");
        final String earlier = deviceRingtone(earlierFile).toString();
        Settings.System.putString(app.getContentResolver(), Settings.System.ALARM_ALERT, earlier);
        shadowOf(app).grantPermissions(STORAGE);
        open(101);
        // Rounds 0 and 1 run while the earlier alarm file exists and must leave the earlier URI
        // stored. In round 2 that file is deleted first, so the stored default must equal the
        // alarm setting as it stands after that round.
        for (int i = 0; i < 3; i++) {
            if (i == 2) {
                earlierFile.delete();
            }
            click(R.id.btn_set_as_alarm);
            tap(R.id.btn_ok);
            waitUntilShown(R.id.btn_rate);
            assertTrue(text(R.id.text_title).startsWith(s(R.string.toast_set_as_alarm)));
            tap(R.id.btn_ok);
            assertEquals(i < 2 ? earlier : setting(Settings.System.ALARM_ALERT),
                    PrefUtils.getString(app, "DEFAULT_ALARM", null));
        }
        // Whatever the rounds stored, the alarm setting itself ends up pointing at the downloaded
        // file.
        assertEquals(downloaded().getPath(), mediaPath(setting(Settings.System.ALARM_ALERT)));
    }

    @Test
    public void contactRingtoneIsSetOnThePickedContact() throws Exception {
        // A second provider, under the contacts authority, with one empty contact row.
        final DeviceProvider contacts = Robolectric.setupContentProvider(DeviceProvider.class,
                ContactsContract.AUTHORITY);
        // The returned contact URI ends in id 1.
        final Uri ann = contacts.add(ContactsContract.Contacts.CONTENT_URI, new ContentValues());
        open(101);
        click(R.id.btn_set_as_contact);
        // The grant dialog joins the contact message and the general permission message with a
        // blank line.
        assertEquals(s(R.string.dialog_message_grant_contact) + "\n\n"
                + s(R.string.dialog_message_grant_permission), text(R.id.text_title));
        tap(R.id.btn_ok);
        final String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // WRITE_CONTACTS comes first in the request.
        assertEquals(Manifest.permission.WRITE_CONTACTS, asked[0]);
        // Pops one pending start-for-result so that the wait below finds the picker's.
        shadowOf(activity).getNextStartedActivityForResult();
        grantAndAnswer(asked);

        assertEquals(s(R.string.dialog_message_set_as_contact), text(R.id.text_title));
        tap(R.id.btn_ok);
        // A one-element array lets the anonymous Callable pass the found intent back out.
        final ShadowActivity.IntentForResult[] pick = new ShadowActivity.IntentForResult[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (pick[0] = shadowOf(activity).getNextStartedActivityForResult()) != null;
            }
        });
        assertEquals(Intent.ACTION_PICK, pick[0].intent.getAction());
        // Answers the picker with the contact's URI, and the screen then updates that contact.
        shadowOf(activity).receiveResult(pick[0].intent, Activity.RESULT_OK, new Intent().setData(ann));
        assertTrue(text(R.id.text_title).startsWith(s(R.string.toast_set_as_ringtone_contact)));
        // The update reached row 0's custom_ringtone column through DeviceProvider.update.
        assertEquals(downloaded().getPath(), mediaPath(contacts.rows.get(0).getAsString("custom_ringtone")));

        // Contact 9 does not exist, so the update matches no row and the screen shows the error
        // toast.
        shadowOf(activity).receiveResult(pick[0].intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "9")));
        assertToast(s(R.string.toast_error));
    }

    @Test
    public void promotedAppLaunchesOrIsPromoted() {
        final String pkg = "org.example.cutter";
        final String icon = "http://ringtone.localhost/icon.png";
        // Promo settings: the target package, a time value, an HTML title and an icon URL.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("PROMO_PKG", pkg)
                .putLong("PROMO_TIME", 2).putString("PROMO_TITLE", "<b>Cutter</b>").putString("PROMO_ICON", icon).commit();
        // With PROMO_TIME 2 the button stays hidden; with 3 it shows.
        assertEquals(View.GONE, open(101).findViewById(R.id.btn_cutter).getVisibility());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("PROMO_TIME", 3).commit();
        assertEquals(View.VISIBLE, open(101).findViewById(R.id.btn_cutter).getVisibility());

        click(R.id.btn_cutter);
        // The bold markup is rendered as styling, so the plain text is just Cutter.
        assertEquals("Cutter", text(R.id.text_title));
        // The icon load is checked by prefix, since the loader's key for the view may carry more
        // than the URL.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) dialog().findViewById(R.id.img_cover))
                .startsWith(icon));
        // OK and Install both open the package's store page, so two starts are queued and read in
        // order.
        tap(R.id.btn_ok);
        tap(R.id.btn_install);
        assertEquals("market://details?id=" + pkg, next().getDataString());
        assertEquals("market://details?id=" + pkg, next().getDataString());
        tap(R.id.img_close);
        assertFalse(dialog().isShowing());

        // Once a launcher activity for the package is installed, the button launches that app
        // instead of promoting it.
        final ComponentName main = new ComponentName(pkg, pkg + ".Main");
        final IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        click(R.id.btn_cutter);
        assertEquals(main, next().getComponent());
    }

    private Intent song(int id) {
        // Only the id varies; the name and the two numbers are the same for every song.
        return new Intent(app, RingtoneActivity.class).putExtra("data", new SongModel(id, "Morning Bell", 1520, 8400));
    }

    private RingtoneActivity open(int id) {
        // setup runs create through resume. Keeping the controller lets a test later pause, stop
        // and destroy the same screen.
        controller = Robolectric.buildActivity(RingtoneActivity.class, song(id)).setup();
        return activity = controller.get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Formats with args, as the file-exists toast does with the file name.
     */
    private String s(int id, Object... args) {
        return app.getString(id, args);
    }

    private String setting(String name) {
        return Settings.System.getString(app.getContentResolver(), name);
    }

    private String mediaPath(String uri) {
        // Maps a media content URI back to the DATA path stored in the DeviceProvider row.
        return UriPathUtils.getPath(app, Uri.parse(uri));
    }

    private void grantAndAnswer(String[] permissions) {
        shadowOf(app).grantPermissions(permissions);
        // A new int array is all zeros, which is PERMISSION_GRANTED for every permission, answered
        // under request code 6003.
        activity.onRequestPermissionsResult(6003, permissions, new int[permissions.length]);
    }

    private void assertPermissionDialog(int button, int hint) {
        assertEquals(s(button), text(R.id.btn_ok));
        // The hint is hidden on the Allow variant and shown on the Settings variant.
        assertEquals(hint, dialog().findViewById(R.id.text_hint).getVisibility());
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void tap(int id) {
        dialog().findViewById(id).performClick();
    }

    private static String text(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    private static void assertToast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static void idle(long ms) {
        // Moves the main looper's clock ahead by ms and runs every task that falls due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void waitUntilShown(final int id) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Looks inside the newest dialog while it shows and in the activity otherwise, so
                // the same wait serves dialog buttons and screen buttons.
                final View view = dialog().isShowing() ? dialog().findViewById(id) : activity.findViewById(id);
                return view != null && view.getVisibility() == View.VISIBLE;
            }
        });
    }

    private static File downloaded() {
        // Where song 101's download lands under external storage.
        return new File(Environment.getExternalStorageDirectory(), "PlayStudio/MyRingtone/101-morning-bell.wav");
    }

    // A system ringtone on the device, its current default ringtone.
    private Uri deviceRingtone(File file) throws IOException {
        // The file must exist so the row counts as a valid earlier default.
        file.createNewFile();
        final ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        // IS_RINGTONE is stored as 1, the form in which DeviceProvider compares flag selections.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, 1);
        final Uri uri = media.add(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, values);
        // The row also becomes the current system ringtone, so it is the default the app records
        // before replacing it.
        Settings.System.putString(app.getContentResolver(), Settings.System.RINGTONE, uri.toString());
        return uri;
    }
}
