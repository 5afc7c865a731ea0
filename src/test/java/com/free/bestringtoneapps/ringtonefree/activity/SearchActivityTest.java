/*
 * Drives the search flow end to end under Robolectric, from the toolbar's SearchView on the main
 * screen into SearchActivity. A private helper sends a query the way the SearchView does and
 * captures the intent the screen actually started. That captured intent is then used to build the
 * next SearchActivity, so each hop goes through the screen's own startActivity. One test checks
 * the result list, the saved suggestion and the empty-query exit. The other stacks two searches
 * and passes each result back by hand to show how the nesting count unwinds.
 */
package com.free.bestringtoneapps.ringtonefree.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;

import com.free.bestringtoneapps.ringtonefree.R;
import com.free.bestringtoneapps.ringtonefree.TestHelper;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, because the lists and suggestions asserted below are only
        // checked after the screens finish loading.
        TestHelper.startServer();
    }

    @Test
    public void searchListsMatchesAndOffersTheQueryNextTime() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // Proves the query entry is the support SearchView, so the intents built by search() match
        // what that widget sends.
        assertTrue(toolbar.getMenu().findItem(R.id.action_search).getActionView() instanceof SearchView);

        // The activity is built from the intent the main screen really started, not from a fresh
        // one, so any extras or flags the screen changed reach SearchActivity.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                search(main, "morning").intent).setup().get();
        RecyclerView list = SongListsTest.list(search);
        assertEquals("morning", search.getSupportActionBar().getTitle());
        // Exactly two songs match "morning", and the next lines fix their order.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Morning Bell", SongListsTest.text(SongListsTest.row(list, 0), R.id.text_title));
        assertEquals("Morning Run", SongListsTest.text(SongListsTest.row(list, 1), R.id.text_title));

        // What the SearchView asks the searchable's suggestion provider when "mor" is typed.
        final Uri uri = Uri.parse("content://" + "com.free.bestringtoneapps.ringtonefree.provider"
                + ".SearchHistory/" + SearchManager.SUGGEST_URI_PATH_QUERY);
        // The history entry may be written after the screen appears, so the provider is polled
        // until the suggestion shows up instead of being read once.
        TestHelper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The typed text goes in as the only selection argument, as the framework does
                // when it asks a suggestion provider for a partial query.
                Cursor cursor = main.getContentResolver().query(uri, null, " ?",
                        new String[] {"mor"}, null);
                try {
                    return cursor.moveToFirst() && "morning".equals(cursor.getString(
                            cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY)));
                } finally {
                    // Each poll opens a new cursor, so it is closed in finally even when
                    // moveToFirst fails and the poll returns false.
                    cursor.close();
                }
            }
        });

        // An empty query gives no search, so the screen is expected to finish during setup.
        assertTrue(Robolectric.buildActivity(SearchActivity.class, new Intent(Intent.ACTION_SEARCH)
                .putExtra(SearchManager.QUERY, "")).setup().get().isFinishing());
    }

    @Test
    public void nestedSearchesUnwindToTheFirstScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // search() adds FLAG_ACTIVITY_NEW_TASK, but the captured intent has a request code and no
        // task flag, so the screen reroutes the launch into a for-result start.
        ShadowActivity.IntentForResult first = search(main, "bell");
        assertEquals(6004, first.requestCode);
        assertEquals(0, first.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // The first level carries count 1, and each nested search adds one, as the value 2 below
        // shows.
        assertEquals(1, first.intent.getIntExtra("extra_count_search", 0));
        SearchActivity outer = Robolectric.buildActivity(SearchActivity.class, first.intent).setup().get();
        ShadowActivity.IntentForResult second = search(outer, "tide");
        assertEquals(2, second.intent.getIntExtra("extra_count_search", 0));
        SearchActivity inner = Robolectric.buildActivity(SearchActivity.class, second.intent).setup().get();

        // Back on the innermost screen finishes it and returns the count less one, so 2 becomes 1.
        inner.onBackPressed();
        assertTrue(inner.isFinishing());
        Intent result = shadowOf(inner).getResultIntent();
        assertEquals(1, result.getIntExtra("extra_count_search", 0));
        // Results are delivered by hand, since Robolectric does not route them between separately
        // built activities.
        shadowOf(outer).receiveResult(second.intent, Activity.RESULT_OK, result);
        // Getting a result makes the outer screen close too and pass on 1 - 1 = 0.
        assertTrue(outer.isFinishing());
        result = shadowOf(outer).getResultIntent();
        assertEquals(0, result.getIntExtra("extra_count_search", -1));
        shadowOf(main).receiveResult(first.intent, Activity.RESULT_OK, result);
        // At count 0 the chain stops, and the first screen stays open.
        assertFalse(main.isFinishing());
    }

    /**
     * Submits a query as the toolbar's SearchView does: the searchable's SEARCH intent, in a new
     * task, through the screen's startActivity.
     */
    private static ShadowActivity.IntentForResult search(Activity activity, String query) {
        // Mirrors the SearchView's submit: the action, the target class, a new-task flag and the
        // query extra.
        activity.startActivity(new Intent(Intent.ACTION_SEARCH)
                .setClass(activity, SearchActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(SearchManager.QUERY, query));
        // Returns whatever the activity passed on, so callers see the flags, request code and
        // extras as changed by that screen.
        return shadowOf(activity).getNextStartedActivityForResult();
    }
}
