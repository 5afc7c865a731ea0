/*
 * Exercises the song and category screens under Robolectric: the home buttons, the category list,
 * inline playback and a song the server cannot serve. Each test builds an activity, often from the
 * intent the previous screen started, and then reads its RecyclerView through the package-level
 * helpers list, row and text. SearchActivityTest reuses those helpers. list waits for an adapter,
 * and row forces a layout so rows exist as child views. Playback state is read from which of each
 * row's play and pause buttons is visible, after the main looper has been drained. Media timing
 * comes from ShadowMediaPlayer entries registered per audio URL.
 */
package com.free.bestringtoneapps.ringtonefree.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.free.bestringtoneapps.ringtonefree.R;
import com.free.bestringtoneapps.ringtonefree.TestHelper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import unnamed.SongAdapter;

@RunWith(RobolectricTestRunner.class)
public class SongListsTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, because the song lists and play links below are only asserted
        // after they load.
        TestHelper.startServer();
    }

    @Test
    public void homeButtonsListTheirSongsAndBackReturnsTheCountLessOne() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Parallel arrays, one entry per home button: the expected title, second row and row
        // count.
        int[] buttons = {R.id.btn_ringtone_hot, R.id.btn_ringtone_new,
                R.id.btn_ringtone_most_download, R.id.btn_ringtone_iphone};
        String[] titles = {"Hot ringtones", "New ringtones", "Most downloaded", "iPhone ringtones"};
        String[] seconds = {"Rolling Thunder Drum", "Glass Harp Loop", "Summer Breeze Whistle",
                "Soft Marimba"};
        int[] sizes = {36, 6, 36, 6};
        SongActivity songs = null;
        // Each click starts a SongActivity, which is then built from the started intent. The last
        // one is kept for the checks after the loop.
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            songs = Robolectric.buildActivity(SongActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            RecyclerView list = list(songs);
            assertEquals(titles[i], songs.getSupportActionBar().getTitle());
            assertEquals(sizes[i], list.getAdapter().getItemCount());
            assertEquals(seconds[i], text(row(list, 1), R.id.text_title));
        }
        // iPhone: Quiet Harbor has no downloads, Paper Lanterns no views.
        RecyclerView list = list(songs);
        // Counts are shown with a thousands separator.
        assertEquals("1,520", text(row(list, 0), R.id.text_download));
        assertEquals("8,400", text(row(list, 0), R.id.text_view_count));
        // A missing count hides its view rather than showing zero.
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.text_download).getVisibility());
        assertEquals(View.GONE, row(list, 4).findViewById(R.id.text_view_count).getVisibility());

        songs.onBackPressed();
        // Back ends with RESULT_OK and a count of -1. The value -1 differs from the extra's
        // default of 0, so it proves the extra was set.
        assertEquals(Activity.RESULT_OK, shadowOf(songs).getResultCode());
        assertEquals(-1, shadowOf(songs).getResultIntent().getIntExtra("extra_count_search", 0));
        assertTrue(songs.isFinishing());
        // An action id of 0 gives no list, and the screen finishes during setup.
        assertTrue(Robolectric.buildActivity(SongActivity.class,
                new Intent().putExtra("extra_action_id", 0)).setup().get().isFinishing());
    }

    @Test
    public void aCategoryTapOpensItsSongs() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_ringtone_cate).performClick();
        CategoriesActivity categories = Robolectric.buildActivity(CategoriesActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = list(categories);
        // The category list has six entries, and row 2 is tapped below.
        assertEquals(6, list.getAdapter().getItemCount());

        row(list, 2).performClick();
        Intent intent = shadowOf(categories).getNextStartedActivity();
        assertEquals(SongActivity.class.getName(), intent.getComponent().getClassName());
        // The tap passes both the action id and the category id, and the next screen uses them to
        // load "Love".
        assertEquals(1006, intent.getIntExtra("extra_action_id", 0));
        assertEquals(38, intent.getIntExtra("extra_cate_id", 0));
        SongActivity songs = Robolectric.buildActivity(SongActivity.class, intent).setup().get();
        list = list(songs);
        assertEquals("Love", songs.getSupportActionBar().getTitle());
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Happy Train", text(row(list, 0), R.id.text_title));
    }

    @Test
    public void playInARowFetchesTheLinkAndSwitchesRows() throws Exception {
        // Registers preparation delays per song. Only the second song takes 20 s to prepare, which
        // is longer than the dialog's 10 s limit tested below.
        media("107-night-owl-s-call", 0);
        media("108-glass-harp-loop", 20000);
        media("109-caf--sunrise", 0);
        // The controller is kept so the activity can be paused later in the test.
        ActivityController<SongActivity> controller = Robolectric.buildActivity(SongActivity.class,
                new Intent().putExtra("extra_action_id", 1006).putExtra("extra_cate_id", 49)).setup();
        final RecyclerView list = list(controller.get());

        row(list, 0).findViewById(R.id.btn_play).performClick();
        // The progress dialog shows while the row's link is fetched, and it closes once playback
        // starts.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitForPause(list, 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A slow song: the dialog gives up after 10 s, and another row can still be played.
        row(list, 1).findViewById(R.id.btn_play).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // While the slow song prepares, no row shows pause yet.
        assertTrue(playing(list, -1));
        // The clock is only advanced after the link is known, so the 10 s dialog limit is measured
        // from then.
        TestHelper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((SongAdapter) list.getAdapter()).getItem(1).getUrl() != null;
            }
        });
        // Moves the main looper forward 10 s. That closes the dialog while the 20 s preparation is
        // still pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        row(list, 2).findViewById(R.id.btn_play).performClick();
        // Playing another row works even though the slow song never finished preparing.
        waitForPause(list, 2);

        row(list, 2).findViewById(R.id.btn_pause).performClick();
        assertTrue(playing(list, -1));
        row(list, 2).findViewById(R.id.btn_play).performClick();
        assertTrue(playing(list, 2));
        // Pausing the activity stops playback, so every row goes back to showing play.
        controller.pause();
        assertTrue(playing(list, -1));

        // With no active network, a play tap shows a toast instead of fetching.
        shadowOf((ConnectivityManager) controller.get().getSystemService(
                Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        row(list, 3).findViewById(R.id.btn_play).performClick();
        assertEquals("No internet connection.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSongTheServerDoesNotKnowCannotPlay() throws Exception {
        // A fresh cached list holding a song that the server no longer has.
        Context context = RuntimeEnvironment.getApplication();
        // A 60 s time-to-live, together with the cache file written below, makes the screen read
        // the cached list, which names a song the server does not have.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("key_request_ttl", 60000).commit();
        Files.write(new File(context.getCacheDir(), "songs_1008_0_").toPath(),
                "{\"status\":1,\"data\":[{\"id\":999,\"name\":\"Gone\"}]}".getBytes());
        SongActivity songs = Robolectric.buildActivity(SongActivity.class,
                new Intent().putExtra("extra_action_id", 1008)).setup().get();
        RecyclerView list = list(songs);
        assertEquals("Gone", text(row(list, 0), R.id.text_title));

        row(list, 0).findViewById(R.id.btn_play).performClick();
        // The failure arrives after a background fetch, so the toast is polled for.
        TestHelper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("Can't play this song.", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The failed song leaves no row in the playing state and no dialog open.
        assertTrue(playing(list, -1));
    }

    /**
     * ShadowMediaPlayer looks up media by data source. This gives the song's audio URL a 1000 ms
     * duration and the given preparation delay in ms.
     */
    private static void media(String file, int preparationDelay) {
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("http://ringtone.localhost/audio/" + file + ".wav"),
                new ShadowMediaPlayer.MediaInfo(1000, preparationDelay));
    }

    /**
     * Polls until the given row is the only one showing pause, that is, until its playback has
     * started.
     */
    private static void waitForPause(final RecyclerView list, final int position) throws Exception {
        TestHelper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return playing(list, position);
            }
        });
    }

    /**
     * True when only the row at position shows pause (none for -1) and every other row play.
     */
    private static boolean playing(RecyclerView list, int position) {
        // Runs posted main-thread work first, so button visibility reflects the latest player
        // callbacks.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            boolean pause = row.findViewById(R.id.btn_pause).getVisibility() == View.VISIBLE;
            boolean play = row.findViewById(R.id.btn_play).getVisibility() == View.VISIBLE;
            // A row fails if pause is visible off position or play is visible on it. For position
            // 2, row 2 must show only pause and every other row only play.
            if (pause != (i == position) || play == (i == position)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The screen's list once loaded: in root_view, or in the SongsTabView there.
     */
    static RecyclerView list(Activity activity) throws Exception {
        // The list is root_view's first child, or the first child of that child when a tab view
        // wraps it.
        View view = ((ViewGroup) activity.findViewById(R.id.root_view)).getChildAt(0);
        final RecyclerView list = (RecyclerView) (view instanceof RecyclerView ? view
                : ((ViewGroup) view).getChildAt(0));
        // An adapter is only set once the screen's data has loaded, so this waits for that moment.
        TestHelper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        return list;
    }

    static View row(RecyclerView list, int position) {
        // Forces a measure and a layout in a 1000 x 2000 box so the RecyclerView creates child
        // views. The child index then equals the adapter position for rows that fit.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(position);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
