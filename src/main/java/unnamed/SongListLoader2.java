/*
 * Turns a JSON reply into a list of SongModel entries for its HttpJsonCacheLoader superclass,
 * through the parse override. Only a reply with status 1 and a non-empty "data" array yields
 * songs.
 */
package unnamed;

import android.content.Context;

import com.free.bestringtoneapps.ringtonefree.model.SongModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SongListLoader2 extends HttpJsonCacheLoader<ArrayList<SongModel>> {

    @Override
    protected ArrayList<SongModel> parse(JSONObject jsonData) {
        return parseSongs(jsonData);
    }

    public SongListLoader2(Context ctx, String jsonName) {
        super(ctx, jsonName);
    }

    /**
     * Never returns null: a null reply, any status other than 1, or a missing or empty array gives
     * an empty list.
     */
    protected ArrayList<SongModel> parseSongs(JSONObject jsonData) {
        ArrayList<SongModel> songList = new ArrayList<SongModel>();
        if (jsonData != null) {
            int status = jsonData.optInt("status");
            if (status == 1) {
                JSONArray data = jsonData.optJSONArray("data");
                int len = data != null ? data.length() : 0;
                if (len > 0) {
                    for (int i = 0; i < len; i++) {
                        // Entries that are not objects are skipped; missing fields inside an entry
                        // become 0 or an empty string through optInt and optString.
                        JSONObject entry = data.optJSONObject(i);
                        if (entry != null) {
                            SongModel song = new SongModel(entry.optInt("id"),
                                    entry.optString("name"), entry.optInt("download"),
                                    entry.optInt("view_count"));
                            songList.add(song);
                        }
                    }
                }
            }
        }
        return songList;
    }
}
