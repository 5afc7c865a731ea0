/*
 * A FrameLayout holding a full-size RecyclerView of songs. Callers set the action id, category id
 * and query, then call load, which picks a request URL, fetches the list on the thread pool
 * through a loader with a per-list cache name, and hands the result to showSongs on the main
 * thread. showSongs replaces the adapter and wires each tap to open RingtoneActivity with the song
 * as a Parcelable extra. pause and destroy pass on to the current adapter's playback.
 */
package com.free.bestringtoneapps.ringtonefree.tabview;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.free.bestringtoneapps.ringtonefree.activity.RingtoneActivity;
import com.free.bestringtoneapps.ringtonefree.model.SongModel;

import java.util.ArrayList;

import unnamed.AdapterBase;
import unnamed.ApiUrls;
import unnamed.AsyncTaskRunner;
import unnamed.SongAdapter;
import unnamed.SongListLoader2;
import unnamed.StringUtils;

/**
 * A song list. load() fetches the list that the settings name, off the main thread: a query
 * searches, else the action id picks category (1006), most downloaded (1007) or hot (1008). A row
 * tap opens the song screen.
 */
public class SongsTabView extends FrameLayout {
    /**
     * Each request asks for page 1 with at most this many songs.
     */
    private static final int MAX_RESULTS = 100;

    private final RecyclerView recyclerView;
    private SongAdapter adapter;
    private int actionId;
    private int categoryId;
    /**
     * A null or empty query means no search.
     */
    private String query;

    public SongsTabView(Context context) {
        super(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * The setters must run before this call, because the fields are read only here.
     */
    public void load() {
        final String url;
        // A query takes priority over the action id, so with both set a search is made; an unknown
        // action id with no query returns without loading and leaves the list as it was.
        if (!StringUtils.isEmpty(query)) {
            url = ApiUrls.searchPagedUrl(query, true, MAX_RESULTS, 1);
        } else if (actionId == 1006) {
            url = ApiUrls.categoryListUrl(String.valueOf(categoryId), MAX_RESULTS, 1);
        } else if (actionId == 1007) {
            url = ApiUrls.mostDownloadedSongsUrl(MAX_RESULTS, 1);
        } else if (actionId == 1008) {
            url = ApiUrls.popularSongsUrl(MAX_RESULTS, 1);
        } else {
            return;
        }
        // Each list is cached under its own name
        final String cacheName = "songs_" + actionId + "_" + categoryId + "_"
                + (query != null ? Integer.toHexString(query.hashCode()) : "");
        // For action 1006 and category 12 with no query, the name is songs_1006_12_; a query adds
        // its hash in hex, so different searches get different names.
        AsyncTaskRunner.execute(new AsyncTask<Void, Void, ArrayList<SongModel>>() {
            @Override
            protected ArrayList<SongModel> doInBackground(Void... params) {
                // Runs on a pool thread; only onPostExecute touches the views.
                return new SongListLoader2(getContext(), cacheName).load(url);
            }

            @Override
            protected void onPostExecute(ArrayList<SongModel> songs) {
                showSongs(songs);
            }
        });
    }

    protected void showSongs(ArrayList<SongModel> songs) {
        // The adapter is kept in the field so that pause and destroy reach the one on screen.
        adapter = new SongAdapter(getContext(), songs);
        adapter.setOnItemClickListener(new AdapterBase.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                final SongModel song = adapter.getItem(position);
                if (song != null) {
                    getContext().startActivity(new Intent(getContext(), RingtoneActivity.class)
                            .putExtra("data", song));
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void pause() {
        if (adapter != null) {
            adapter.pausePlayback();
        }
    }

    public void destroy() {
        if (adapter != null) {
            adapter.stopPlayback();
        }
    }
}
