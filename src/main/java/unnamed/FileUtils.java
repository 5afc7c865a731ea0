/*
 * Resolves a folder under the external storage root and creates it, with its parents, when it is
 * missing.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {

    /**
     * The folder at path in external storage, made when missing.
     */
    @SuppressWarnings("deprecation")
    public static File getStorageDir(Context context, String path) {
        File dir = new File(Environment.getExternalStorageDirectory(), path);
        if (!dir.exists()) {
            // The folder is returned whether or not mkdirs succeeded.
            dir.mkdirs();
        }
        return dir;
    }
}
