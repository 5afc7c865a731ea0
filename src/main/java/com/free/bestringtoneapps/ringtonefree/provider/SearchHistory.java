/*
 * Keeps recent search queries through a suggestions provider set to query-only history under a
 * fixed authority. getInstance hands out one shared object, and save calls attach first, so the
 * writer is built from the application context on first use without a separate setup call.
 */
package com.free.bestringtoneapps.ringtonefree.provider;

import android.content.Context;
import android.content.SearchRecentSuggestionsProvider;
import android.provider.SearchRecentSuggestions;

/**
 * Recent search queries: the provider that res/xml/searchable.xml names for the SearchView's
 * suggestions, and the place where SearchActivity saves each query.
 */
public class SearchHistory extends SearchRecentSuggestionsProvider {
    public static final String AUTHORITY = "com.free.bestringtoneapps.ringtonefree.provider.SearchHistory";
    public static final int MODE = DATABASE_MODE_QUERIES;

    private static SearchHistory instance;

    private SearchRecentSuggestions suggestions;

    public SearchHistory() {
        // The authority and mode must be the same ones given to the SearchRecentSuggestions
        // writer, or saved queries go where the provider does not read.
        setupSuggestions(AUTHORITY, MODE);
    }

    public static synchronized SearchHistory getInstance() {
        if (instance == null) {
            instance = new SearchHistory();
        }
        return instance;
    }

    /**
     * Binds the history to the application, once.
     */
    public void attach(Context context) {
        if (suggestions == null) {
            // The application context is kept rather than the caller's, so the shared instance
            // does not hold an activity alive.
            suggestions = new SearchRecentSuggestions(context.getApplicationContext(), AUTHORITY, MODE);
        }
    }

    public void save(Context context, String query) {
        attach(context);
        suggestions.saveRecentQuery(query, null);
    }
}
