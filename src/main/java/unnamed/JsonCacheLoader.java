/*
 * Loads a JSON document from the network or from a named file in the app cache and hands it to the
 * subclass's parse. A network response with status 1 is written to the cache before parsing, so
 * later calls within the TTL read the file instead of downloading.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public abstract class JsonCacheLoader<T> {
    private Context context;
    private String cacheName;

    JsonCacheLoader(Context context, String cacheName) {
        this.context = context;
        this.cacheName = cacheName;
    }

    public T load(String link) {
        return loadData(link, false);
    }

    protected abstract T parse(JSONObject itemObject);

    private T loadData(String link, boolean onlyCache) {
        validateArgs();
        final long lastModified = JsonFileCache.getCacheLastModified(context, cacheName);
        final long MAX_AGE = TtlPreferences.getRequestTtl(context, 0L);
        // A missing file gives lastModified 0 and counts as expired. With a TTL of 0, any existing
        // file is expired too, because its age is always at least 0.
        final boolean isCacheExpired = lastModified <= 0 || (System.currentTimeMillis() - lastModified >= MAX_AGE);
        final boolean isNetworkAvailable = NetworkUtils.isOnline(context);

        // Refresh from the network only when the cached copy is stale
        if (!onlyCache && isCacheExpired && isNetworkAvailable) {
            final JSONObject json = JsonFileCache.fetchJson(link);
            if (json != null) {
                final int status = json.optInt("status");
                if (status == 1) {
                    saveJson(json);
                    return parse(json);
                } else if (status == 0) {
                    return null;
                }
            }
        }

        // parse can receive null here when no cache file exists or the file does not hold a valid
        // JSON object.
        return parse(JsonFileCache.readJsonCache(context, cacheName));
    }

    protected void saveCache(String json) {
        if (context != null && json != null && cacheName != null) {
            JsonFileCache.writeCacheFile(context, json, cacheName);
        }
    }

    protected void saveJson(JSONObject json) {
        if (json != null) {
            saveCache(json.toString());
        }
    }

    private void validateArgs() {
        if (cacheName == null || context == null) {
            throw new NullPointerException("jsonName or context must be not null");
        }
    }
}
