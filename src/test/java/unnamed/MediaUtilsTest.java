/*
 * Runs RingtoneUtils and MediaStoreUtils against DeviceProvider instances registered for the media
 * and contacts authorities, then reads back the Settings values and the provider rows. setUp
 * writes an empty song file and adds a ringtone row holding only the tone's path, so the tests
 * cover a path already in the media table and one that must be added. Expected URIs are the audio
 * content URI for the file's path plus the row id: 1 for the tone, 2 for the song.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.media.RingtoneManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;

import com.free.bestringtoneapps.ringtonefree.DeviceProvider;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * No tone.ogg file is written; the tone exists only as the row setUp adds.
     */
    private final File tone = new File(app.getFilesDir(), "tone.ogg");
    private final File song = new File(app.getFilesDir(), "song.wav");
    private DeviceProvider media;

    @Before
    public void setUp() throws Exception {
        new FileOutputStream(song).close();
        final ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, tone.getPath());
        values.put(MediaStore.Audio.Media.IS_RINGTONE, 1);
        media = Robolectric.setupContentProvider(DeviceProvider.class, "media");
        media.add(MediaStore.Audio.Media.getContentUriForPath(tone.getPath()), values);
    }

    @Test
    public void ringtoneUtilsSetsEachTypeThroughOneMediaRow() {
        final int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION,
                RingtoneManager.TYPE_ALARM};
        final String[] settings = {Settings.System.RINGTONE, Settings.System.NOTIFICATION_SOUND,
                Settings.System.ALARM_ALERT};
        for (int i = 0; i < types.length; i++) {
            assertTrue(RingtoneUtils.setDefaultRingtone(app, types[i], song));
            assertEquals(uri(song, 2), Settings.System.getString(app.getContentResolver(), settings[i]));
        }
        // Three calls for the same song leave two rows: the song is added once, and its one row
        // then carries all three flags.
        assertEquals(2, media.rows.size());
        final ContentValues row = media.rows.get(1);
        assertTrue(row.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE)
                && row.getAsBoolean(MediaStore.Audio.Media.IS_NOTIFICATION)
                && row.getAsBoolean(MediaStore.Audio.Media.IS_ALARM));
        // A type other than the three above is expected to give false.
        assertFalse(RingtoneUtils.setDefaultRingtone(app, 0, song));
    }

    @Test
    public void mediaStoreUtilsReusesOrInsertsTheSongAndUpdatesTheContact() {
        final DeviceProvider contacts = Robolectric.setupContentProvider(DeviceProvider.class,
                ContactsContract.AUTHORITY);
        // One empty contact row, which the test addresses as contact id 1.
        contacts.add(ContactsContract.Contacts.CONTENT_URI, new ContentValues());
        final ContentResolver resolver = app.getContentResolver();

        assertTrue(MediaStoreUtils.setContactRingtone(resolver, 1, tone));
        assertEquals(uri(tone, 1), contacts.rows.get(0).getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        // The tone's existing row is reused, so no media row is added.
        assertEquals(1, media.rows.size());
        assertTrue(MediaStoreUtils.setContactRingtone(resolver, 1, song));
        assertEquals(uri(song, 2), contacts.rows.get(0).getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));

        // Contact 2 has no row, so the call reports false.
        assertFalse(MediaStoreUtils.setContactRingtone(resolver, 2, song));
    }

    private static String uri(File file, int id) {
        return MediaStore.Audio.Media.getContentUriForPath(file.getPath()) + "/" + id;
    }
}
