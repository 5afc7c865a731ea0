/*
 * An in-memory ContentProvider that tests register under a media or contacts authority. Rows are
 * ContentValues in one list. add stamps each row with a 1-based _id and its table path and returns
 * the table URI with that id appended. query and update both use find. find keeps the rows whose
 * table/id path equals the request path or lies under it. When a selection is given, the row's
 * named column must also match the bound argument or the literal.
 */
package com.free.bestringtoneapps.ringtonefree;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * A device's media store or contacts, in memory: rows numbered from 1 under their table (URI path);
 * a selection is one "column = ?" or "(column=1)" test.
 */
public class DeviceProvider extends ContentProvider {
    /**
     * Public so tests can read stored values directly, such as the custom_ringtone column after a
     * contact update.
     */
    public final List<ContentValues> rows = new ArrayList<ContentValues>();

    public Uri add(Uri table, ContentValues values) {
        // The id follows the list size: the third row added gets _id 3 and the URI table/3. delete
        // removes nothing, so ids stay unique unless a test edits the list itself.
        values.put("_id", rows.size() + 1);
        values.put("table", table.getPath());
        rows.add(values);
        return ContentUris.withAppendedId(table, rows.size());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // The cursor's columns are the caller's projection; a column a row does not hold comes
        // back as null.
        final MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : find(uri, selection, args)) {
            final Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // A null projection is not handled here, so callers must always name their
                // columns.
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The values are copied, so the caller's object is not stamped with _id and table.
        return add(uri, new ContentValues(values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        final List<ContentValues> found = find(uri, selection, args);
        for (ContentValues row : found) {
            // putAll overwrites matching columns and adds new ones in place; since rows are
            // shared, later queries see the change.
            row.putAll(values);
        }
        // Returns the number of rows matched, which is 0 when the URI or selection finds nothing.
        return found.size();
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private List<ContentValues> find(Uri uri, String selection, String[] args) {
        // Parentheses and spaces are stripped and the rest is split on '='. "(is_ringtone=1)"
        // becomes ["is_ringtone","1"] and "_id = ?" becomes ["_id","?"].
        final String[] test = selection != null ? selection.replaceAll("[() ]", "").split("=") : null;
        final List<ContentValues> found = new ArrayList<ContentValues>();
        for (ContentValues row : rows) {
            final String path = row.get("table") + "/" + row.get("_id");
            final String value = test != null ? row.getAsString(test[0]) : null;
            // The path must equal the request path or continue it after a '/'. A request for
            // .../media matches row .../media/3, while .../media/3 never matches row .../media/30.
            // A '?' takes args[0], and a stored "true" is compared as "1".
            if ((path.startsWith(uri.getPath() + "/") || path.equals(uri.getPath())) && (test == null
                    || ("?".equals(test[1]) ? args[0] : test[1]).equals("true".equals(value) ? "1" : value))) {
                found.add(row);
            }
        }
        return found;
    }
}
