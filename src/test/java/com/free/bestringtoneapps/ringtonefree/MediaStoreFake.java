package com.free.bestringtoneapps.ringtonefree;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

import org.robolectric.Robolectric;

/**
 * The media store of a test's device: audio rows by id, each answering its file path.
 */
public class MediaStoreFake extends ContentProvider {
    private final ArrayList<String> paths = new ArrayList<>();

    public static MediaStoreFake install() {
        return Robolectric.setupContentProvider(MediaStoreFake.class, MediaStore.AUTHORITY);
    }

    public Uri add(File file) {
        paths.add(file.getPath());
        return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, paths.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        final MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
        final long id = ContentUris.parseId(uri);
        if (id > 0 && id <= paths.size()) {
            cursor.addRow(new Object[]{paths.get((int) id - 1)});
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }
}
