/*
 * Makes an audio file the system default ringtone, notification or alarm sound, and reads the
 * current default back. setDefaultRingtone flags the file in MediaStore for the requested type,
 * inserting a row or updating the one found by path. It then passes that row's URI to
 * RingtoneManager. setDefaultRingtoneUri, getDefaultRingtonePath and isExistingFile report failure
 * as false or null instead of throwing.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

public class RingtoneUtils {

    public static boolean setDefaultRingtone(Context context, int type, File file) {
        boolean result = false;
        ContentValues values = new ContentValues();
        // Only the ringtone, notification and alarm types set a flag; any other type leaves values
        // empty, and the method returns false without touching MediaStore.
        switch (type) {
            case RingtoneManager.TYPE_RINGTONE:
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                break;
            case RingtoneManager.TYPE_NOTIFICATION:
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                break;
            case RingtoneManager.TYPE_ALARM:
                values.put(MediaStore.Audio.Media.IS_ALARM, true);
                break;
            default:
                break;
        }

        if (values.size() > 0) {
            String path = file.getAbsolutePath();
            values.put(MediaStore.MediaColumns.DATA, path);
            values.put(MediaStore.MediaColumns.TITLE, stripExtension(file.getName()));
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.MediaColumns.SIZE, file.length());

            ContentResolver resolver = context.getContentResolver();
            // The lookup returns 0 when no row has this path, so id <= 0 selects the insert.
            long id = queryMediaId(resolver, path);
            Uri uri = null;
            Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(path);
            if (id <= 0) {
                uri = resolver.insert(contentUri, values);
            } else {
                // Updates the row by path, then builds its URI from the id found earlier, so id 57
                // gives contentUri + "/57".
                resolver.update(contentUri, values, MediaStore.MediaColumns.DATA + "=?",
                        new String[] {
                            path
                        });
                uri = ContentUris.withAppendedId(contentUri, id);
            }
            // The default is changed only if RingtoneManager can report a valid ringtone URI;
            // otherwise false is returned, even though the MediaStore row was already written.
            Uri currentRingtoneUri = RingtoneManager.getValidRingtoneUri(context);
            if (uri != null && currentRingtoneUri != null) {
                RingtoneManager.setActualDefaultRingtoneUri(context, type, uri);
                result = true;
            }
        }
        return result;
    }

    public static boolean setDefaultRingtoneUri(Context context, int type, Uri ringtoneUri) {
        boolean result = false;
        try {
            // Any exception, such as a SecurityException when the app may not write system
            // settings, yields false.
            RingtoneManager.setActualDefaultRingtoneUri(context, type, ringtoneUri);
            result = true;
        } catch (Throwable e) {
        }
        return result;
    }

    public static String getDefaultRingtonePath(Context context, int type) {
        String path = null;
        try {
            Uri ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(context, type);
            // Returns the URI as a string, not a file path, and only when UriPathUtils.getPath
            // resolves it to an existing file; otherwise it returns null.
            if (isExistingFile(context, ringtoneUri)) {
                path = ringtoneUri.toString();
            }
        } catch (Throwable e) {
        }
        return path;
    }

    /**
     * A null URI, an empty resolved path or any error gives false.
     */
    public static boolean isExistingFile(Context context, Uri uri) {
        if (uri != null) {
            try {
                String path = UriPathUtils.getPath(context, uri);
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        return true;
                    }
                }
            } catch (Throwable e) {
            }
        }
        return false;
    }

    public static Uri getDefaultUri(int type) {
        return RingtoneManager.getDefaultUri(type);
    }

    private static String stripExtension(String filename) {
        String result = "Unknown";
        if (!TextUtils.isEmpty(filename)) {
            int index = filename.lastIndexOf(".");
            if (index > -1) {
                result = filename.substring(0, index);
            }
        }
        return result;
    }

    private static long queryMediaId(ContentResolver resolver, String path) {
        // Only the first row with this exact path is used; 0 means none was found or the read
        // failed.
        Cursor c = resolver.query(MediaStore.Audio.Media.getContentUriForPath(path), new String[] {
                MediaStore.MediaColumns._ID }, MediaStore.MediaColumns.DATA + " = ?",
                new String[] {
                    path
                }, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    return c.getLong(0);
                }
            } catch (Throwable e) {
            } finally {
                IoUtils.close(c);
            }
        }
        return 0L;
    }
}
