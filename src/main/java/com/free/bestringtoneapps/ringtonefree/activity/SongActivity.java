/*
 * Lists songs for an action id, narrowed by a category id or else by a search query, all read from
 * launch extras, in a SongsTabView under the toolbar with a bottom ad. Leaving goes through a slot
 * interstitial and returns searchCount one lower, just as SearchActivity does.
 */
package com.free.bestringtoneapps.ringtonefree.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import com.android.appsupport.internal.ads.AdCallback;
import com.free.bestringtoneapps.ringtonefree.R;
import com.free.bestringtoneapps.ringtonefree.tabview.SongsTabView;

import unnamed.StringUtils;

public class SongActivity extends SuperActivity {

    private SongsTabView songsTabView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The app name is only the fallback when there is no intent; a missing extra leaves the
        // title null.
        String title = (intent != null) ? intent.getStringExtra("extra_title") : getString(R.string.app_name);

        int actionId = (intent != null) ? intent.getIntExtra("extra_action_id", 0) : 0;
        int cateId = (intent != null) ? intent.getIntExtra("extra_cate_id", 0) : 0;
        String query = (intent != null) ? intent.getStringExtra("extra_query") : null;

        searchCount = (intent != null) ? intent.getIntExtra("extra_count_search", 0) : 0;

        // A missing intent also yields 0 here, so the screen never opens without a positive action
        // id.
        if (actionId <= 0) {
            finish();
            return;
        }

        setContentView(R.layout.activity_songs);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(title);
        }

        ViewGroup rootView = findViewById(R.id.root_view);

        songsTabView = new SongsTabView(this);
        songsTabView.setActionId(actionId);
        // Category wins over query: with cateId 3 and a query present, only the category is passed
        // on.
        if (cateId > 0) {
            songsTabView.setCategoryId(cateId);
        } else if (!StringUtils.isEmpty(query)) {
            songsTabView.setQuery(query);
        }
        songsTabView.load();
        rootView.addView(songsTabView);

        loadBottomAd();
    }

    @Override
    public void onBackPressed() {
        // Finishing waits for onComplete, so the result is set only after the ad flow ends.
        showInterstitialForSlot(new AdCallback() {
            @Override
            public void onComplete() {
                Intent intent = new Intent();
                intent.putExtra("extra_count_search", --searchCount);
                setResult(RESULT_OK, intent);
                finish();
            }
        }, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Null when onCreate returned early.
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
