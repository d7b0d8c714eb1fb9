/*
 * Keeps every ContentValues that is inserted through the "media" authority, so a test can read
 * back the row the app wrote when saving a picture. insert returns the given URI with the new row
 * count appended as its id. query and getType return null, and delete and update report no rows.
 */
package com.dalmeno.dollarcamera;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import java.util.ArrayList;
import java.util.List;

/** The device's media store for the save test; it keeps the rows that the app inserts. */
public class MediaStoreProvider extends ContentProvider {
    final List<ContentValues> inserted = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        inserted.add(values);
        // Ids run 1, 2, 3 in insert order, so the first row's URI ends in /1.
        return ContentUris.withAppendedId(uri, inserted.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
