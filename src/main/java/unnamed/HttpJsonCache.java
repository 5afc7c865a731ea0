/*
 * Fetches text over HTTP GET and stores text in files under the app's cache directory, parsing
 * either into a JSONObject on request. The public methods here that can fail swallow their
 * exceptions and signal failure with null, 0 or possibly partial text instead of throwing.
 * readStream is the shared reader for both network and file input, and it closes the stream it is
 * given.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class HttpJsonCache {

    /**
     * Returns null when the request fails, the status is not 200, the body is empty or the body is
     * not a JSON object.
     */
    public static JSONObject fetchJson(String urlString) {
        JSONObject json = null;
        try {
            String content = httpGet(urlString);
            if (!TextUtils.isEmpty(content)) {
                json = new JSONObject(content);
            }
        } catch (Throwable e) { }
        return json;
    }

    public static JSONObject readJsonCache(Context context, String cacheName) {
        JSONObject json = null;

        String content;
        try {
            content = readCacheFile(context, cacheName);
            if (!TextUtils.isEmpty(content)) {
                json = new JSONObject(content);
            }
        } catch (Throwable e) { }
        return json;
    }

    /**
     * Only a 200 response yields content. Any other code, a connect or read timeout after 20
     * seconds, or any other exception gives null, and the connection is disconnected in every
     * case.
     */
    public static String httpGet(String urlString) {
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url
                    .openConnection();
            urlConnection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded; charset=utf-8");
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);
            urlConnection.setReadTimeout(20000);
            urlConnection.setConnectTimeout(20000);

            urlConnection.connect();

            int responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // The body is read in full here, before the finally block disconnects.
                return readStream(urlConnection.getInputStream(), 1024);
            }
        } catch (Throwable e) {
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return null;
    }

    /**
     * Returns null when the file is missing or unreadable, or on any error; readStream closes the
     * file stream.
     */
    public static String readCacheFile(Context context, String cacheName) {
        try {
            ensureCacheDir(context);
            File cacheFile =  new File(context.getCacheDir(), cacheName);
            String data = null;
            if (cacheFile.exists() && cacheFile.canRead()) {
                data = readStream(new FileInputStream(cacheFile), 1024);
            }
            return data;
        } catch (Throwable e) {
            return null;
        }
    }

    public static void ensureCacheDir(Context context) {
        if (!context.getCacheDir().exists()) {
            context.getCacheDir().mkdirs();
        }
    }

    /**
     * A missing file gives 0, which is earlier than any real modification time.
     */
    public static long getCacheFileTime(Context context, String cacheName) {
        File cacheFile =  new File(context.getCacheDir(), cacheName);
        long time = 0;
        if (cacheFile.exists()) {
            time = cacheFile.lastModified();
        }
        return time;
    }

    /**
     * Overwrites any existing file of that name with the UTF-8 bytes of content; a null content
     * fails inside the try and is only printed.
     */
    public static void writeCacheFile(Context context, String content, String cacheName) {
        FileOutputStream fos = null;
        try {
            ensureCacheDir(context);
            fos = new FileOutputStream(new File(context.getCacheDir(), cacheName));
            fos.write(content.getBytes("UTF-8"));
            fos.flush();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            IoUtils.close(fos);
        }
    }
    
    /**
     * Decodes as UTF-8 in chunks of bufferSize chars and closes both the reader and the input
     * stream. A read error stops the loop and returns what was read so far, so partial text can
     * come back instead of null. bufferSize must be positive: a zero-length buffer reads 0 chars
     * each time, and the loop never reaches -1.
     */
    public static String readStream(InputStream in, int bufferSize) {
        char[] buffer = new char[bufferSize];
        int read;
        StringBuilder out = new StringBuilder();
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(in, "UTF-8");
            read = reader.read(buffer);
            while (read != -1) {
                out.append(buffer, 0, read);
                read = reader.read(buffer);
            }
        } catch (Throwable e) {

        } finally {
        	IoUtils.close(reader);
        	IoUtils.close(in);
        }
        return out.toString();
    }
}
