/*
 * Checks, through the app's ContentResolver under Robolectric, how QuoteContentProvider answers
 * queries and updates on its category, quotes and random-quote URIs, and how resetDatabase
 * restores its rows. The helpers first and count run one query with an optional where clause and
 * close the cursor afterwards. first also asserts that exactly one row came back. The counts used
 * here, 5 categories and 16 quotes, are the rows the tests expect before any update.
 */
package com.solnelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class QuoteContentProviderTest {

    /**
     * Taken from the Robolectric application, so each query reaches the provider that application
     * registers for AUTHORITY.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Fails unless the query yields exactly one row, so every use is also a uniqueness check.
     * getColumnIndex gives -1 for an unknown column, and getString then fails.
     */
    private String first(Uri uri, String where, String column) {
        try (Cursor cursor = resolver.query(uri, null, where, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndex(column));
        }
    }

    private int count(Uri uri, String where) {
        try (Cursor cursor = resolver.query(uri, null, where, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void queriesEachUriItMatches() {
        assertEquals(5, count(QuoteContentProvider.CONTENT_URI_TABLE_CATEGORY, null));
        // Appending id 50 to the category URI selects the single row named Motivation.
        assertEquals("Motivation", first(ContentUris.withAppendedId(QuoteContentProvider.CONTENT_URI_TABLE_CATEGORY, 50), null, "name"));
        assertEquals(16, count(QuoteContentProvider.CONTENT_URI_TABLE_QUOTES, null));
        // The id in the path and the caller's where clause both apply.
        assertEquals("3", first(ContentUris.withAppendedId(QuoteContentProvider.CONTENT_URI_TABLE_QUOTES, 3), "liked=0", "_id"));
        // Row 3 is still unliked, so adding liked=1 to the id leaves no matching row.
        assertEquals(0, count(ContentUris.withAppendedId(QuoteContentProvider.CONTENT_URI_TABLE_QUOTES, 3), "liked=1"));
        // The random quote ignores the caller's where clause and keeps to categories 61, 50 and 111.
        for (int i = 0; i < 10; i++) {
            // If the clause were honoured, the category read back would be 12, which is outside
            // the allowed list. Ten draws make a pass by luck unlikely.
            String category = first(QuoteContentProvider.CONTENT_URI_TABLE_RANDOM_QUOTES, "category_id=12", "category_id");
            assertTrue(category, Arrays.asList("50", "61", "111").contains(category));
        }
    }

    @Test
    public void unmatchedUriGivesNoCursor() {
        // An unknown path under the same authority yields null rather than an exception.
        assertNull(resolver.query(Uri.parse("content://" + QuoteContentProvider.AUTHORITY + "/authors"), null, null, null, null));
    }

    @Test
    public void onlyTheQuotesDirectoryTakesUpdates() {
        ContentValues liked = new ContentValues();
        liked.put("liked", 1);
        // On the quotes directory the where clause is honoured, so only row 2 changes and the
        // count is 1.
        assertEquals(1, resolver.update(QuoteContentProvider.CONTENT_URI_TABLE_QUOTES, liked, "_id=2", null));
        // An id URI on quotes accepts no update and reports 0 rows, as does the category URI
        // below.
        assertEquals(0, resolver.update(ContentUris.withAppendedId(QuoteContentProvider.CONTENT_URI_TABLE_QUOTES, 3), liked, null, null));
        ContentValues name = new ContentValues();
        name.put("name", "Renamed");
        assertEquals(0, resolver.update(QuoteContentProvider.CONTENT_URI_TABLE_CATEGORY, name, null, null));
        // Row 2 is the only liked quote afterwards, so the refused update to row 3 wrote nothing.
        assertEquals("2", first(QuoteContentProvider.CONTENT_URI_TABLE_QUOTES, "liked=1", "_id"));
        assertEquals(0, count(QuoteContentProvider.CONTENT_URI_TABLE_CATEGORY, "name='Renamed'"));
    }

    @Test
    public void resetDatabaseBringsBackTheShippedData() {
        ContentValues liked = new ContentValues();
        liked.put("liked", 1);
        // A null where clause marks every quote as liked before the reset.
        resolver.update(QuoteContentProvider.CONTENT_URI_TABLE_QUOTES, liked, null, null);
        ((QuoteContentProvider) resolver.acquireContentProviderClient(QuoteContentProvider.AUTHORITY).getLocalContentProvider()).resetDatabase();
        // After resetDatabase no quote is liked and all 16 rows are present again.
        assertEquals(0, count(QuoteContentProvider.CONTENT_URI_TABLE_QUOTES, "liked=1"));
        assertEquals(16, count(QuoteContentProvider.CONTENT_URI_TABLE_QUOTES, null));
    }
}
