/*
 * Loads a JSON object for a URL, either from the network or from a named cache, and hands it to
 * the subclass's parse. loadData decides whether to fetch from the cache file's age, a stored TTL
 * and connectivity. A reply with status 1 is saved under jsonName before parsing, while any other
 * reply, a failed fetch or an offline device falls back to the cached copy. The context and name
 * are fixed at construction and must not be null.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * Base abstract class to load JSON data, from backend or cache
 */
public abstract class HttpJsonCacheLoader<T> {

    /**
     * Names the cache entry; loaders with different names keep separate caches.
     */
    private String jsonName;

    private Context context;

    /**
     * Default constructor
     * 
     * @param jsonName
     *            name of json file to save cache
     */
    HttpJsonCacheLoader(Context ctx, String jsonName) {
        context = ctx;
        this.jsonName = jsonName;
    }

    /**
     * Load JSON data in case of network avaiable and duration of cache time is expire
     * 
     * @param urlString
     *            JSON data url string
     * @return object of specify generic type
     */
    public T load(String urlString) {
        return loadData(urlString, false);
    }

    /**
     * When loadCacheOnly is true the network is never used, whatever the cache age.
     */
    public T loadData(String urlString, boolean loadCacheOnly) {
        checkArguments();

        // A value of 0 or less is treated as no cached file, which always counts as needing an
        // update.
        long localFileLastModify = HttpJsonCache.getCacheFileTime(context, jsonName);
        long requestTtl = TtlPreferences.getRequestTtl(context, 0);
        // The cache is fresh only if the file exists and is younger than the TTL. With the default
        // TTL of 0, age < 0 never holds, so every online call refetches. Example: TTL 60000 and a
        // file written 30000 ms ago means fresh, so no request is made.
        boolean cacheNeedUpdate = localFileLastModify > 0
                && (System.currentTimeMillis() - localFileLastModify < requestTtl) ? false
                : true;
        boolean isOnline = NetworkUtils.isOnline(context);

        // All three conditions must hold: online with a stale cache and loadCacheOnly false
        // fetches, while the same call offline, or with loadCacheOnly true, goes straight to the
        // cache.
        boolean loadFromCloud = !loadCacheOnly && cacheNeedUpdate && isOnline;

        JSONObject json = null;

        if (loadFromCloud) {
            json = HttpJsonCache.fetchJson(urlString);
        }

        if (json != null) {
            // optInt gives 0 when status is missing or not numeric, so such a reply counts as a
            // failure.
            int status = json.optInt("status");
            // Only status 1 responses are cached. Any other response falls back to the earlier
            // cached copy, so a failed reply never overwrites stored data.
            if (status == 1) {
                // store file first
                saveJsonObject(json);
            } else {
                // fail, load from cache
                json = HttpJsonCache.readJsonCache(context, jsonName);
            }
        } else {
            // cannot load online, load from cache.
            json = HttpJsonCache.readJsonCache(context, jsonName);
        }

        // parse receives null when neither the network nor the cache produced JSON.
        return parse(json);
    }

    protected abstract T parse(JSONObject jsonData);

    /**
     * Save json data string to file cache
     * 
     * @param jsonText
     *            data string to save
     */
    protected void saveJsonText(String jsonText) {
        // Any null skips the write; on the load path checkArguments has already ruled out the
        // context and name, so only the text can be null there.
        if (context != null && jsonText != null && jsonName != null) {
            HttpJsonCache.writeCacheFile(context, jsonText, jsonName);
        }
    }

    /**
     * Save json data to file cache
     * 
     * @param jsonData
     *            data to save
     */
    protected void saveJsonObject(JSONObject jsonData) {
        if (jsonData != null) {
            saveJsonText(jsonData.toString());
        }
    }

    /**
     * Runs before any I/O, so a missing name or context fails fast.
     */
    private void checkArguments() {
        if (jsonName == null || context == null) {
            throw new NullPointerException("jsonName or context must be not null");
        }
    }

}
