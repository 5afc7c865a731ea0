/*
 * Checks the downloaded-files screen end to end while offline. Two empty mp3 files are placed in
 * the app's ringtone folder, connectivity is cleared and the activity is built. The storage dialog
 * is answered with a denial, the retry text is tapped and the next dialog is answered with a
 * grant. The list must then hold both files, play on row 0 must show its pause button, and tapping
 * row 1 must open RingtoneActivity carrying that file's path. allow taps the dialog's button and
 * passes the answer to onRequestPermissionsResult by hand.
 */
package com.free.bestringtoneapps.ringtonefree.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.free.bestringtoneapps.ringtonefree.R;
import com.free.bestringtoneapps.ringtonefree.model.SongModel;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import unnamed.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class DownloadedActivityTest {
    /**
     * Two entries, matching the two-element result arrays that allow passes.
     */
    private static final String[] STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Test
    public void asksForStorageThenListsPlaysAndOpensTheSavedFilesOffline() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final File dir = FileUtils.getStorageDir(app, "PlayStudio/MyRingtone");
        final File a = new File(dir, "a.mp3");
        final File b = new File(dir, "b.mp3");
        // b is created before a, yet the asserts below expect a in row 0 and b in row 1.
        b.createNewFile();
        a.createNewFile();
        // Only a gets media info, a 3000 ms duration, so the play tap on row 0 has a source the
        // shadow player can prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(a.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // A null active network leaves the device offline, so the screen must work from local
        // files alone.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        final DownloadedActivity activity = Robolectric.buildActivity(DownloadedActivity.class).setup().get();
        final ViewGroup root = activity.findViewById(R.id.root_view);

        allow(activity, PackageManager.PERMISSION_DENIED);
        // After the denial, the root's first child is the try-again text rather than the list.
        final TextView tryAgain = (TextView) root.getChildAt(0);
        assertEquals(activity.getString(R.string.dialog_button_try_again), tryAgain.getText().toString());
        for (String permission : STORAGE) {
            // Denied, not for good: the dialog asks again.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        tryAgain.performClick();
        // The grant is recorded before the second answer, so the activity's own permission check
        // agrees with the result it is handed.
        shadowOf(app).grantPermissions(STORAGE);
        allow(activity, PackageManager.PERMISSION_GRANTED);

        // Idling lets the list load that follows the grant run before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Once access is granted, the list is the first child of the root's first child.
        final RecyclerView list = (RecyclerView) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.btn_play).performClick();
        // Idling lets the player's prepare and start run before the pause button is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.btn_pause).getVisibility());

        // A tap on the row itself, not on its play button, opens the song screen.
        list.getChildAt(1).performClick();
        final Intent song = shadowOf(activity).getNextStartedActivity();
        assertEquals(RingtoneActivity.class.getName(), song.getComponent().getClassName());
        assertEquals(b.getPath(), ((SongModel) song.getParcelableExtra("data")).getUrl());
    }

    // Taps Allow on the permission dialog and hands the request the given answer.
    private static void allow(DownloadedActivity activity, int result) {
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        final TextView allow = ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok);
        assertEquals(activity.getString(R.string.dialog_button_allow), allow.getText().toString());
        allow.performClick();
        final ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The same result code is given to both requested permissions.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result, result});
    }
}
