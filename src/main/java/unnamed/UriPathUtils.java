/*
 * Resolves a URI to a file-system path. File URIs give their path directly, content URIs are
 * queried for one column and read from their first row, and any other scheme gives null.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class UriPathUtils {

    /**
     * The file path of a file URI, or the data column of a media content URI; null otherwise.
     */
    @SuppressWarnings("deprecation")
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // Only the DATA column is projected, so index 0 below is that column.
            Cursor c = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (c != null) {
                try {
                    // An empty cursor skips the return, and the method falls through to null.
                    if (c.moveToFirst()) {
                        return c.getString(0);
                    }
                } finally {
                    // Runs in finally, so the cursor goes to IoUtils.close whether or not a row
                    // was read.
                    IoUtils.close(c);
                }
            }
        }
        return null;
    }
}
