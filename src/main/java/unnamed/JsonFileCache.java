/*
 * Downloads text over HTTP, and reads or writes UTF-8 files in the app's cache directory, turning
 * either source into a JSONObject. The download and read methods catch every failure and return
 * null instead of throwing.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

class JsonFileCache {
    /**
     * Null comes back for an empty or missing body as well as for text that is not a JSON object.
     */
    static JSONObject fetchJson(String url) {
        try {
            String json = downloadString(url);
            if (!TextUtils.isEmpty(json)) {
                return new JSONObject(json);
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    static JSONObject readJsonCache(Context context, String cacheName) {
        try {
            String json = JsonFileCache.readCacheFile(context, cacheName);
            if (!TextUtils.isEmpty(json)) {
                return new JSONObject(json);
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    static String downloadString(String link) {
        HttpURLConnection connection = null;
        try {
            final URL url = new URL(link);
            connection = (HttpURLConnection) url.openConnection();
            // Both timeouts are 10000 ms, so a stalled connect or a stalled read each gives up
            // after about ten seconds.
            connection.setRequestProperty("Custom-User-Agent", "MAD-SUPPORT");
            connection.setDoInput(true);
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.connect();

            final int responseCode = connection.getResponseCode();
            // Only a 200 response is read; any other code yields null.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                return readStream(connection.getInputStream(), 1024);
            }
        } catch (Throwable ignored) {
        } finally {
            // The connection is dropped on every path; on success the body has already been read
            // in full by then.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    static String readCacheFile(Context context, String fileName) {
        try {
            ensureCacheDir(context);
            File file = new File(context.getCacheDir(), fileName);
            if (file.exists() && file.canRead()) {
                final InputStream stream = new FileInputStream(file);
                return readStream(stream, 1024);
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    static void ensureCacheDir(Context context) {
        // The result of mkdirs is not checked; a failed create shows up later as a missing file or
        // a write error.
        if (!context.getCacheDir().exists()) {
            context.getCacheDir().mkdirs();
        }
    }

    static long getCacheLastModified(Context context, String cacheName) {
        File file = new File(context.getCacheDir(), cacheName);
        // A return of 0 doubles as the "no cache" marker, which JsonCacheLoader treats as expired.
        return file.exists() ? file.lastModified() : 0L;
    }

    static void writeCacheFile(Context context, String json, String fileName) {
        FileOutputStream stream = null;
        try {
            ensureCacheDir(context);
            // FileOutputStream replaces any existing file, so each write stores a whole new
            // document rather than appending.
            stream = new FileOutputStream(new File(context.getCacheDir(), fileName));
            stream.write(json.getBytes("UTF-8"));
            stream.flush();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            IoUtils.close(stream);
        }
    }

    private static String readStream(InputStream stream, int size) {
        final char[] buffer = new char[size];
        final StringBuilder out = new StringBuilder();

        Reader reader = null;

        try {
            reader = new InputStreamReader(stream, "UTF-8");
            // Reads up to size chars per pass until read returns -1; a 2500-char body takes three
            // passes of 1024, 1024 and 452.
            for (int read = reader.read(buffer); read != -1; read = reader.read(buffer)) {
                out.append(buffer, 0, read);
            }
        } catch (Throwable ignored) {
        } finally {
            // Both the reader and the stream it wraps are closed here, so callers must not reuse
            // the stream. A read error keeps the text gathered so far, which can be only part of
            // the document.
            IoUtils.close(reader);
            IoUtils.close(stream);
        }

        return out.toString();
    }
}
