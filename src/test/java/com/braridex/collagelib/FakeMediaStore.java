/*
 * Stands in for the system media store as a content provider, so picker code can query photo rows
 * under Robolectric. Tests call install first, which empties the shared row list and registers the
 * provider for MediaStore.AUTHORITY. They then call addPhoto, which writes a real JPEG and records
 * its path and date. query serves those rows newest first.
 */
package com.braridex.collagelib;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Test helper: the device's media store, holding the rows tests insert (Robolectric has none). */
public class FakeMediaStore extends ContentProvider {
    /**
     * Static, so rows from the static helpers and from insert on the registered instance land in
     * one list; install is the only place it is cleared.
     */
    private static final List<ContentValues> rows = new ArrayList<>();

    public static void install() {
        rows.clear();
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Writes a solid-colour JPEG at path and adds it to the media store, added at the given time. */
    public static File addPhoto(File file, int color, long dateAdded) throws IOException {
        // Creates whatever parent folder the test names, so the write below does not fail on a
        // missing directory.
        file.getParentFile().mkdirs();
        // A 40 by 30 bitmap filled with one colour, saved as JPEG at quality 90.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        rows.add(values);
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Selection, arguments and sort order are ignored, so every query returns all rows sorted
        // by DATE_ADDED descending; dates 100, 300, 200 come back as 300, 200, 100.
        List<ContentValues> sorted = new ArrayList<>(rows);
        sorted.sort((a, b) -> Long.compare(b.getAsLong(MediaStore.Images.Media.DATE_ADDED), a.getAsLong(MediaStore.Images.Media.DATE_ADDED)));
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : sorted) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // A column a row lacks comes back as null, since ContentValues.get returns null
                // for an unknown key.
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports the same JPEG type.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rows.add(values);
        // The new id is the list size after adding, so ids count up from 1 in the order rows
        // arrived, including rows from addPhoto.
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes and updates change nothing and report zero rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
