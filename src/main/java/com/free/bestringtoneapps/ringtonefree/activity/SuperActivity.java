/*
 * Base for the app's screens, adding fullscreen windows, Firebase screen tracking, a search menu,
 * feedback mail and native ad slots on top of CleverAdActivity. It also relays a search depth
 * counter. startActivityForResult tags each ACTION_SEARCH launch with request code 6004 and
 * searchCount plus one, child screens hand back their count minus one, and onActivityResult
 * finishes this screen too while the returned count is still positive. A chain of stacked search
 * screens thus closes one by one down to the screen that started the first search.
 */
package com.free.bestringtoneapps.ringtonefree.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.android.appsupport.internal.ads.activity.CleverAdActivity;
import com.free.bestringtoneapps.ringtonefree.R;
import com.free.bestringtoneapps.ringtonefree.provider.SearchHistory;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Date;

import unnamed.AdLayouts;
import unnamed.PackageUtils;
import unnamed.StringUtils;

public class SuperActivity extends CleverAdActivity {

    private FirebaseAnalytics analytics;

    /**
     * Depth in the search chain, filled from the launch extra by subclasses; 0 when none was
     * passed.
     */
    protected int searchCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before any content is set, so it runs ahead of
        // super.onCreate and the subclasses' setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        super.onCreate(savedInstanceState);
        // Set here so onResume can use it.
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setAnalyticsCollectionEnabled(true);
    }

    @Override
    protected void onResume() {
        analytics.setCurrentScreen(this, getClass().getName(), null);
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 6004 /* Same code from startActivityForResult */) {
            searchCount = (data != null) ? data.getIntExtra("extra_count_search", 0) : 0;
            // Worked case: Main (0) opens search A with 1; A opens search B with 2; Back on B
            // returns 1, so A returns 0 and finishes; Main sees 0 and stays.
            if (searchCount > 0) {
                Intent intent = new Intent();
                intent.putExtra("extra_count_search", --searchCount);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (StringUtils.isEqual(intent.getAction(), Intent.ACTION_SEARCH)) {
            // Clear FLAG_ACTIVITY_NEW_TASK
            intent.setFlags(intent.getFlags() & (~Intent.FLAG_ACTIVITY_NEW_TASK));
            // The request code is replaced so onActivityResult recognises search results whatever
            // code the caller passed.
            requestCode = 6004;
            intent.putExtra("extra_count_search", ++searchCount);
        }
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        SearchHistory.getInstance().attach(this);

        getMenuInflater().inflate(R.menu.menu_main, menu);
        try {
            MenuItem searchItem = menu.findItem(R.id.action_search);
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            if (searchManager != null) {
                // Query refinement plus this component's searchable info let the SearchView offer
                // suggestions and launch the search intent.
                searchView.setQueryRefinementEnabled(true);
                searchView.setSearchableInfo(
                        searchManager.getSearchableInfo(getComponentName()));
            }

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                public boolean onQueryTextSubmit(String query) {
                    MenuItemCompat.collapseActionView(searchItem);

                    // Returning false lets SearchView go on with its default handling, launching
                    // the search, after the action view is collapsed.
                    return false;
                }

                public boolean onQueryTextChange(String newText) {
                    return false;
                }
            });

            searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
                public boolean onSuggestionClick(int position) {
                    MenuItemCompat.collapseActionView(searchItem);

                    // Same as submit: collapse, then let the default suggestion handling run.
                    return false;
                }

                public boolean onSuggestionSelect(int position) {
                    return false;
                }
            });
        } catch (Throwable ignored) {
        }
        // Reached even when the search setup throws, so the menu is still created.
        return createOptionsMenuSuper(menu);
    }

    /**
     * Calls CleverAdActivity's menu handling directly, for subclasses that want it without this
     * class's search menu.
     */
    protected boolean createOptionsMenuSuper(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Toolbar Up takes the same route as Back, so each subclass's interstitial and result
            // handling applies.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void sendFeedbackEmail() {
        // Subject holds app name, version with a fixed fallback, device model, OS release and
        // current time.
        String subject = getString(R.string.app_name) + "("
                + PackageUtils.getVersionName(this, getPackageName(), "1.1.2") + "):"
                + " [" + Build.MODEL + ", " + Build.VERSION.RELEASE + "] " + new Date().toString();
        String email = getString(R.string.text_publisher_mail);
        try {
            // Tries the Gmail compose screen first; if it is missing, startActivity throws and a
            // generic ACTION_SEND intent is tried, then a mailto ACTION_SENDTO as the last resort.
            Intent gmailIntent = new Intent();
            gmailIntent.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
            gmailIntent.setData(Uri.parse(email));
            gmailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            startActivity(gmailIntent);
        } catch (Throwable ignored) {
            try {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                sendIntent.setDataAndType(Uri.parse(email), "message/rfc822");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                startActivity(sendIntent);
            } catch (Throwable ignored2) {
                Intent sendToIntent = new Intent(Intent.ACTION_SENDTO);
                sendToIntent.setData(Uri.parse("mailto:" + email + "?subject=" + subject));
                try {
                    startActivity(sendToIntent);
                } catch (Throwable ignored3) {
                }
            }
        }
    }

    protected void showScreenAd() {
        loadLargeNativeAd("AD_SPACE_SCREEN");
    }

    protected void showSecondScreenAd() {
        loadLargeNativeAd("AD_SPACE_SCREEN2");
    }

    private void loadLargeNativeAd(final String spaceName) {
        // Both screen ad helpers fill the same parent_ad_view container, with large native styles
        // at every level.
        loadNativeAd(R.id.parent_ad_view,
                spaceName,
                new AdLayouts.Options()
                        .setPrimaryStyle(AdLayouts.PrimaryStyle.NATIVE_LARGE)
                        .setSecondaryStyle(AdLayouts.SecondaryStyle.NATIVE_LARGE)
                        .setTertiaryStyle(AdLayouts.TertiaryStyle.NATIVE_LARGE));
    }

    protected void loadBottomAd() {
        // The bottom slot uses small native styles, with a banner as the third style.
        loadNativeAd(R.id.parent_ad_view,
                "AD_SPACE_BOTTOM",
                new AdLayouts.Options()
                        .setPrimaryStyle(AdLayouts.PrimaryStyle.NATIVE_SMALL)
                        .setSecondaryStyle(AdLayouts.SecondaryStyle.NATIVE_SMALL)
                        .setTertiaryStyle(AdLayouts.TertiaryStyle.BANNER));
    }
}
