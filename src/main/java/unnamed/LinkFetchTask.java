/*
 * Fetches a song's details in the background and hands the "link" field of the JSON reply to a
 * listener on the main thread.
 */
package unnamed;

import android.os.AsyncTask;

import org.json.JSONObject;

public class LinkFetchTask extends AsyncTask<Void, Void, String> {

    private LinkListener listener;
    private int songId;

    public interface LinkListener {
        void onLink(String link);
    }

    public LinkFetchTask(LinkListener listener, int songId) {
        this.listener = listener;
        this.songId = songId;
    }

    @Override
    protected String doInBackground(Void... params) {
        // Uses the songUrl request for this id.
        String urlString = ApiUrls.songUrl(songId);
        String content = HttpJsonCache.httpGet(urlString);
        if (content != null) {
            try {
                // optString gives an empty string when the reply has no link, while a failed
                // request or an unparsable body gives null.
                return new JSONObject(content).optString("link");
            } catch (Throwable e) {
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        deliverLink(result);
    }

    /**
     * Protected so subclasses can change how the result is delivered; with a null listener the
     * result is dropped.
     */
    protected void deliverLink(String link) {
        if (listener != null) {
            listener.onLink(link);
        }
    }
}
