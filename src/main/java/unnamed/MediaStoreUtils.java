/*
 * Sets a contact's custom ringtone to an audio file. setContactRingtone looks the file up in
 * MediaStore by path. It inserts a new audio row when none exists, or builds the URI of the
 * existing row. It then writes that URI into the contact's CUSTOM_RINGTONE column. The query
 * helpers return null or -1 when nothing matches, and they close their cursors.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

public class MediaStoreUtils {

    public static boolean setContactRingtone(ContentResolver resolver, long contactId, File file) {
        boolean result = false;
        // A contact id of zero or less returns false without touching MediaStore.
        if (contactId > 0) {
            String path = file.getAbsolutePath();

            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, path);
            // The title is the file name without its last extension, so "bell.mp3" gives "bell".
            values.put(MediaStore.MediaColumns.TITLE, stripExtension(file.getName()));
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.MediaColumns.SIZE, file.length());

            String mediaId = queryMediaId(resolver, path);
            // An absent or unparsable id falls back to 0, which sends the file down the insert
            // path.
            long id = StringUtils.parseLong(mediaId, 0);
            Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(path);
            Uri uri;
            if (id <= 0) {
                // The insert can return null; the contact is then left unchanged and false is
                // returned.
                uri = resolver.insert(contentUri, values);
            } else {
                // An existing row is reused as it is; the values built above are not written to
                // it.
                uri = Uri.withAppendedPath(contentUri, mediaId);
            }
            if (uri != null) {
                result = updateContactRingtone(resolver, String.valueOf(contactId), uri);
            }
        }
        return result;
    }

    public static boolean updateContactRingtone(ContentResolver resolver, String contactId, Uri uri) {
        Uri contactUri = Uri.withAppendedPath(Contacts.CONTENT_URI, contactId);
        ContentValues values = new ContentValues();
        values.put(Contacts.CUSTOM_RINGTONE, uri.toString());
        // The selection repeats the id already in the URI; the result is true only when at least
        // one contact row changed.
        int rowsAffected = resolver.update(contactUri, values, Contacts._ID + "=?",
                new String[] { contactId });
        return rowsAffected > 0;
    }

    public static String[] queryMediaInfo(ContentResolver resolver, String path) {
        Cursor c = resolver.query(MediaStore.Audio.Media.getContentUriForPath(path), new String[] {
                MediaStore.MediaColumns._ID, MediaStore.Audio.Media.TITLE },
                MediaStore.MediaColumns.DATA + " = ?",
                new String[] { path }, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    // Column 0 is the id and column 1 the title, in projection order; only the
                    // first match is used.
                    return new String[] { c.getString(0), c.getString(1) };
                }
            } catch (Throwable e) {
            } finally {
                IoUtils.close(c);
            }
        }
        return null;
    }

    public static String queryMediaId(ContentResolver resolver, String path) {
        String mediaId = null;
        String[] mediaInfo = queryMediaInfo(resolver, path);
        if (mediaInfo != null && mediaInfo.length == 2) {
        	System.err.println("devuser: mediaInfo: " + mediaInfo[0] + ", " + mediaInfo[1]);
            mediaId = mediaInfo[0];
        }
        return mediaId;
    }

    public static long queryIdFromUri(ContentResolver resolver, Uri uri) {
        long id = -1;
        Cursor c = resolver.query(uri, new String[] {
            MediaStore.MediaColumns._ID },
            null, null, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    // A result of -1 means no row, an empty cursor or a read error.
                    id = c.getLong(0);
                }
            } catch (Throwable e) {
            } finally {
                IoUtils.close(c);
            }
        }
        return id;
    }

    private static String stripExtension(String filename) {
        // A name with no dot, or an empty name, gives "Unknown"; a leading dot, as in ".mp3",
        // gives an empty title.
        String result = "Unknown";
        if (!TextUtils.isEmpty(filename)) {
            int index = filename.lastIndexOf(".");
            if (index > -1) {
                result = filename.substring(0, index);
            }
        }
        return result;
    }
}
