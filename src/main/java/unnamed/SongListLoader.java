/*
 * Turns a JSON response into a list of songs, each built from an entry's id, name and view count.
 */
package unnamed;

import android.content.Context;

import com.free.bestringtoneapps.ringtonefree.model.CategoriesModel;
import com.free.bestringtoneapps.ringtonefree.model.SongModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SongListLoader extends HttpJsonCacheLoader<ArrayList<CategoriesModel>> {
    public SongListLoader(Context context, String cacheName) {
        super(context, cacheName);
    }

    protected ArrayList<CategoriesModel> parseSongs(JSONObject json) {
        final ArrayList<CategoriesModel> items = new ArrayList<>();
        // Any status other than 1, a null response or a missing data array gives an empty list,
        // never null.
        if (json != null && json.optInt("status") == 1) {
            final JSONArray data = json.optJSONArray("data");
            final int dataLength = data != null ? data.length() : 0;

            if (dataLength > 0) {
                for (int i = 0; i < dataLength; i++) {
                    final JSONObject itemObject = data.optJSONObject(i);
                    // Entries that are not objects are skipped; missing keys default to 0 for the
                    // numbers and to an empty string for name.
                    if (itemObject != null) {
                        final SongModel item = new SongModel(
                                itemObject.optInt("id"),
                                itemObject.optString("name"),
                                itemObject.optInt("view_count")
                        );
                        items.add(item);
                    }
                }
            }
        }

        return items;
    }

    @Override
    protected ArrayList<CategoriesModel> parse(JSONObject json) {
        // Serves the base class's parse hook, so cached and downloaded responses go through the
        // same conversion.
        return parseSongs(json);
    }
}
