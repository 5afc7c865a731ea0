/*
 * Drives AudioPlayer through Robolectric's MediaPlayer shadow with three sources: one that
 * prepares, plays to its end and is released, one whose data source throws, and one that fails
 * mid-play. The shadow's events fire only when the main looper is idled, so each idle call moves
 * the player's clock.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {
    private final AudioPlayer player = new AudioPlayer();
    /**
     * Holds what and extra of the last error the listener heard, so each assertion sees the latest
     * failure.
     */
    private final int[] error = new int[2];

    @Test
    public void statesFollowPlaybackAndFailures() {
        player.setErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                error[0] = what;
                error[1] = extra;
                return true;
            }
        });
        // The shadow's MediaInfo(1000, 100) is 1000 ms long and finishes preparing 100 ms after an
        // async prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("a"), new ShadowMediaPlayer.MediaInfo(1000, 100));
        player.play("a", true, false);
        // State 3 while preparing, then 1 playing, 2 paused, 0 released.
        assertEquals(3, player.getState());
        assertFalse(player.isPrepared());
        idle(100);
        assertTrue(player.isPrepared());
        assertEquals(1, player.getState());
        player.pause();
        assertEquals(2, player.getState());
        player.start();
        assertEquals(1, player.getState());
        // Playback reaches its 1000 ms end, and the finished player is expected to report 2, as
        // when paused.
        idle(1000);
        assertEquals(2, player.getState());
        player.release();
        assertEquals(0, player.getState());
        assertFalse(player.isPrepared());

        ShadowMediaPlayer.addException(DataSource.toDataSource("c"), new IOException());
        player.play("c", true, false);
        assertEquals(0, player.getState());
        // The thrown IOException reaches the listener as MEDIA_ERROR_UNKNOWN with MEDIA_ERROR_IO
        // as extra, and the state is 0.
        assertArrayEquals(new int[]{MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO}, error);

        final ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(1000, 0);
        // An error with what 1 and extra 2 fires 500 ms into playback; after it the player is no
        // longer prepared.
        info.scheduleErrorAtOffset(500, 1, 2);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("b"), info);
        player.play("b", true, false);
        idle(0);
        assertTrue(player.isPrepared());
        idle(500);
        assertArrayEquals(new int[]{1, 2}, error);
        assertFalse(player.isPrepared());
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
