/*
 * Shows the user's downloaded ringtones under a toolbar with up navigation, but only after the
 * inherited storage-permission check passes. onCreate starts that check, and it ends in
 * showContent. On true, showContent swaps in a DownloadedTabView. On false, it puts a centered
 * try-again button in its place, and the button reruns the same check. The tab view is only built
 * on the true path, so pause and destroy are forwarded to it only when it exists.
 */
package com.free.bestringtoneapps.ringtonefree.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.free.bestringtoneapps.ringtonefree.R;
import com.free.bestringtoneapps.ringtonefree.tabview.DownloadedTabView;

public class DownloadedActivity extends PermissionActivity {

    /**
     * Stays null until storage access is granted and showContent(true) has run.
     */
    private DownloadedTabView tabView;
    private ViewGroup contentContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_songs);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.drawer_title_ringtone_downloaded);
        }

        // Container whose children are replaced wholesale on each showContent call.
        contentContainer = findViewById(R.id.root_view);

        // The result arrives through showContent, either at once or after the permission dialog
        // closes.
        checkPermissionsAndLoad();
        setupAdView();
    }

    @Override
    public void onBackPressed() {
        finishWithAd(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return createOptionsMenuSuper(menu);
    }

    @Override
    protected void showContent(boolean show) {
        if (show) {
            tabView = new DownloadedTabView(this);
            // Clearing first keeps a retry button or an earlier tab view from staying beside the
            // new one.
            contentContainer.removeAllViews();
            contentContainer.addView(tabView);
        } else {
            Button tryAgain = new Button(this);
            tryAgain.setGravity(Gravity.CENTER);
            tryAgain.setText(R.string.dialog_button_try_again);
            tryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkPermissionsAndLoad();
                }
            });

            contentContainer.removeAllViews();
            contentContainer.addView(tryAgain, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (tabView != null) {
            tabView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tabView != null) {
            tabView.destroy();
        }
    }
}
