/*
 * Checks SongListLoader2 against the server TestHelper starts. A reply is kept in the cache-dir
 * file named at construction, and that file is used when the network is down, when a reply gives
 * no songs, or while it is younger than the key_request_ttl preference. The second test checks the
 * JSON parser on odd entries.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.free.bestringtoneapps.ringtonefree.TestHelper;
import com.free.bestringtoneapps.ringtonefree.model.SongModel;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SongListLoader2Test {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cacheIsUsedWhileFreshOfflineOrOnAFailedReply() throws Exception {
        TestHelper.startServer();
        SongListLoader2 loader = new SongListLoader2(context, "list");
        String cate49 = ApiUrls.categoryListUrl("49", 100, 1);
        String cate35 = ApiUrls.categoryListUrl("35", 100, 1);
        String status0 = ApiUrls.songStatsUrl(101);

        // With nothing cached this reply gives an empty list; once cate49 is loaded the same URL
        // returns cate49's cached songs.
        assertTrue(loader.load(status0).isEmpty());
        assertEquals("Night Owl's Call", first(loader.load(cate49)));
        assertEquals("Night Owl's Call", first(loader.load(status0)));
        // The default TTL 0 refetches each time.
        assertEquals("Morning Bell", first(loader.load(cate35)));

        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        // With no active network, the request for cate49 returns cate35's list: the cache holds
        // the last list, not one per URL.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals("Morning Bell", first(loader.load(cate49)));
        shadowOf(manager).setActiveNetworkInfo(online);

        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("key_request_ttl", 60000).commit();
        // With a 60 s TTL the file written moments ago is fresh, so cate35's list comes back
        // again.
        assertEquals("Morning Bell", first(loader.load(cate49)));
        // Backdating the file by 61 s makes it older than the TTL, so cate49 is fetched anew.
        new File(context.getCacheDir(), "list").setLastModified(System.currentTimeMillis() - 61000);
        assertEquals("Night Owl's Call", first(loader.load(cate49)));
    }

    @Test
    public void parserSkipsNonObjectsAndKeepsOnlyStatusOne() throws Exception {
        SongListLoader2 loader = new SongListLoader2(context, "list");
        // The bare 7 is skipped; the empty object still becomes a song with an empty title and id
        // 0.
        ArrayList<SongModel> songs = loader.parseSongs(new JSONObject(
                "{\"status\":1,\"data\":[7,{\"id\":5,\"name\":\"A\",\"download\":2,\"view_count\":3},{}]}"));
        assertEquals(2, songs.size());
        assertEquals(5, songs.get(0).getId());
        assertEquals(2, songs.get(0).getDownloadCount());
        assertEquals(3, songs.get(0).getViewCount());
        assertEquals("", songs.get(1).getTitle());
        assertEquals(0, songs.get(1).getId());
        // A status other than 1 and a null object both give an empty list rather than an error.
        assertTrue(loader.parseSongs(new JSONObject("{\"status\":0,\"data\":[{\"id\":5}]}")).isEmpty());
        assertTrue(loader.parseSongs(null).isEmpty());
    }

    private static String first(ArrayList<SongModel> songs) {
        return songs.get(0).getTitle();
    }
}
