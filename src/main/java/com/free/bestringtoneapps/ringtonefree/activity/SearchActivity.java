/*
 * Shows song results for a search query. onCreate takes the query from an ACTION_SEARCH intent,
 * records it in SearchHistory, titles the toolbar with it and hands it to a SongsTabView added
 * under the root view, then loads the bottom ad. The inherited searchCount arrives in the launch
 * intent. It goes back one lower when the user leaves through the interstitial, feeding the relay
 * in SuperActivity that closes stacked search screens.
 */
package com.free.bestringtoneapps.ringtonefree.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import com.android.appsupport.internal.ads.AdCallback;
import com.free.bestringtoneapps.ringtonefree.R;
import com.free.bestringtoneapps.ringtonefree.provider.SearchHistory;
import com.free.bestringtoneapps.ringtonefree.tabview.SongsTabView;

import unnamed.StringUtils;

public class SearchActivity extends SuperActivity {

    /**
     * Stays null when onCreate finishes early, which is why onPause and onDestroy check it before
     * use.
     */
    private SongsTabView songsTabView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        searchCount = intent.getIntExtra("extra_count_search", 0);

        String query = null;

        if (StringUtils.isEqual(intent.getAction(), Intent.ACTION_SEARCH)) {
            // The data string takes priority; the SearchManager.QUERY extra is read only when no
            // data is attached.
            query = intent.getDataString();
            if (query == null) {
                query = intent.getStringExtra(SearchManager.QUERY);
            }
        }

        // Any action other than ACTION_SEARCH leaves query null, so such intents close the screen
        // here just as empty queries do.
        if (StringUtils.isEmpty(query)) {
            finish();
            return;
        }

        SearchHistory.getInstance().save(this, query);

        setContentView(R.layout.activity_songs);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(query);
        }

        ViewGroup rootView = findViewById(R.id.root_view);

        songsTabView = new SongsTabView(this);
        songsTabView.setQuery(query);
        songsTabView.load();
        rootView.addView(songsTabView);

        loadBottomAd();
    }

    @Override
    public void onBackPressed() {
        showInterstitial(new AdCallback() {
            @Override
            public void onComplete() {
                Intent intent = new Intent();
                // Hands back the count one lower, e.g. a screen opened with 2 reports 1 to its
                // opener.
                intent.putExtra("extra_count_search", --searchCount);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (songsTabView != null) {
            songsTabView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (songsTabView != null) {
            songsTabView.destroy();
        }
    }
}
