// Stand-in for the app market's attribution provider: one row per package, as a test puts it;
// a package it doesn't know gets the columns and no row.
package com.huawei.appmarket.commondata;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppMarketProvider extends ContentProvider {
    private static final String[] COLUMNS = {"referrer", "enter_ag_time", "start_download_time", "reserved", "track_id"};
    /**
     * Unlike AppGallery's provider, rows come only from static put calls, and a row's cursor has
     * only as many columns as the row has values.
     */
    private static final Map<String, String[]> rows = new ConcurrentHashMap<>();

    public static void put(String packageName, String... values) {
        rows.put(packageName, values.clone());
    }

    public static void reset() { rows.clear(); }

    @Override
    public boolean onCreate() { return true; }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!"/item/5".equals(uri.getPath()) || selectionArgs == null || selectionArgs.length == 0
                || selectionArgs[0] == null) return null;
        String[] row = rows.get(selectionArgs[0]);
        if (row == null) return new MatrixCursor(COLUMNS);
        MatrixCursor cursor = new MatrixCursor(Arrays.copyOf(COLUMNS, row.length));
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public String getType(Uri uri) { return null; }

    @Override
    public Uri insert(Uri uri, ContentValues values) { return null; }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
}
