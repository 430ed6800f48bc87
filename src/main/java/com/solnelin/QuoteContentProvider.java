/*
 * Serves the category and quotes tables from DbHelper's database through content URIs under
 * AUTHORITY. A static UriMatcher maps each path to a byte token, and getType, query and update
 * switch on that token. Updates take effect only on the whole quotes URI; delete returns 0 and
 * insert returns null. The random path returns one random row from a fixed set of category ids and
 * ignores the caller's arguments.
 */
package com.solnelin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class QuoteContentProvider extends ContentProvider {

    // Constants
    public static final String AUTHORITY = "com.maker.maying.photos.provider";
    /**
     * The PATH constants are compile-time constants, so referencing them before their declarations
     * is legal.
     */
    public static final Uri CONTENT_URI_TABLE_CATEGORY = Uri.parse("content://" + AUTHORITY + "/" + QuoteContentProvider.PATH_CATEGORY);
    public static final Uri CONTENT_URI_TABLE_QUOTES = Uri.parse("content://" + AUTHORITY + "/" + QuoteContentProvider.PATH_QUOTES);
    public final static Uri CONTENT_URI_TABLE_RANDOM_QUOTES = Uri.parse("content://" + AUTHORITY + "/" + QuoteContentProvider.PATH_QUOTES_RANDOM);

    /**
     * MIME type strings returned by getType, with one directory type and one item type per table.
     */
    public static final String CONTENT_DIR_TABLE_CATEGORY = "vnd.android.cursor.dircategory";
    public static final String CONTENT_ITEM_TABLE_CATEGORY = "vnd.android.cursor.itemcategory";

    public static final String CONTENT_DIR_TABLE_QUOTES = "vnd.android.cursor.dirquotes";
    public static final String CONTENT_ITEM_TABLE_QUOTES = "vnd.android.cursor.itemquotes";


    /**
     * Match codes registered with the UriMatcher; an unregistered URI yields UriMatcher.NO_MATCH
     * instead.
     */
    public static final byte TOKEN_CATEGORY = 1;
    public static final byte TOKEN_CATEGORY_FOR_ID = 2;

    public static final byte TOKEN_QUOTES = 3;
    public static final byte TOKEN_QUOTES_FOR_ID = 4;

    public static final byte TOKEN_QUOTES_RANDOM = 5;

    public static final String PATH_CATEGORY = "category";
    /**
     * "*" matches any single segment, and query parses it with ContentUris.parseId, which throws
     * NumberFormatException when the segment is not a number.
     */
    public static final String PATH_CATEGORY_FOR_ID = "category/*";
    public static final String PATH_QUOTES = "quotes";
    public static final String PATH_QUOTES_FOR_ID = "quotes/*";
    public static final String PATH_QUOTES_RANDOM = "quotesrandomQuotes";

    public static final int mLimit = 50;

    private DbHelper dbHelper;

    private final static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // To get all Data
        // For Category table
        uriMatcher.addURI(AUTHORITY, PATH_CATEGORY, TOKEN_CATEGORY);
        // To get one in particular
        uriMatcher.addURI(AUTHORITY, PATH_CATEGORY_FOR_ID, TOKEN_CATEGORY_FOR_ID);

        // To get all Data
        // For the Quotes table
        uriMatcher.addURI(AUTHORITY, PATH_QUOTES, TOKEN_QUOTES);
        // To get one in particular
        uriMatcher.addURI(AUTHORITY, PATH_QUOTES_FOR_ID, TOKEN_QUOTES_FOR_ID);

        uriMatcher.addURI(AUTHORITY, PATH_QUOTES_RANDOM, TOKEN_QUOTES_RANDOM);
    }

    /**
     * Initialize the content provider.
     */
    @Override
    public boolean onCreate() {
        dbHelper = new DbHelper(getContext());
        // Returning true reports that the provider loaded.
        return true;
    }

    /**
     * Loads a new database
     */
    public void resetDatabase(){
        // A null helper means onCreate has not run, so the reset only logs and does nothing else.
        if(dbHelper != null){
            dbHelper.removeDatabase(getContext());
            dbHelper = new DbHelper(getContext());
        }else{
            LogUtils.LOGD("Database NULL");
        }
    }

    /**
     * Gets the data type of the returned cursor
     */
    @Override
    public String getType(@NonNull Uri uri) {
        // An unmatched URI reaches default and throws.
        switch (uriMatcher.match(uri)) {
            case TOKEN_CATEGORY:
                return CONTENT_DIR_TABLE_CATEGORY;
            case TOKEN_CATEGORY_FOR_ID:
                return CONTENT_ITEM_TABLE_CATEGORY;
            case TOKEN_QUOTES:
                return CONTENT_DIR_TABLE_QUOTES;
            case TOKEN_QUOTES_FOR_ID:
                return CONTENT_ITEM_TABLE_QUOTES;
            // Reported as an item type because the random query returns at most one row.
            case TOKEN_QUOTES_RANDOM:
                return CONTENT_ITEM_TABLE_QUOTES;
            default:
                throw new UnsupportedOperationException("URI " + uri + " is not supported.");
        }
    }

    /**
     * Updates the table at the given Uri
     */
    @Override
    public int update(@NonNull Uri uri, ContentValues contentValues, String where, String[] whereArgs) {
        int count;
        // Only TOKEN_QUOTES touches the database and returns the number of rows changed; every
        // other URI returns 0.
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        switch (uriMatcher.match(uri)) {
           case TOKEN_QUOTES:
                return database.update(Quotes.TABLE_QUOTES, contentValues, where, whereArgs);
            default:
                count = 0;
        }
        return count;
    }

    /**
     * Query data in a table
     */
    @Override
    public Cursor query(@NonNull Uri uri, String[] columns, String where, String[] whereArgs, String sortOrder) {
        // Stays 0 unless the URI is one of the id paths.
        int _id = 0;
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        SQLiteQueryBuilder queryBuilder;
        switch (uriMatcher.match(uri)) {
            case TOKEN_CATEGORY:
                queryBuilder = new SQLiteQueryBuilder();
                queryBuilder.setTables(PATH_CATEGORY);
                return queryBuilder.query(database, columns, where, whereArgs, null, null, sortOrder);
            case TOKEN_CATEGORY_FOR_ID:
                // parseId reads the last path segment as a long, which is then narrowed to int.
                _id = (int) ContentUris.parseId(uri);
                queryBuilder = new SQLiteQueryBuilder();
                queryBuilder.setTables(PATH_CATEGORY);
                // appendWhere is ANDed with the caller's where clause; for category/7 with where
                // "x=1", only the row with _id 7 that also has x=1 is returned.
                queryBuilder.appendWhere("_id" + "=" + _id);
                return queryBuilder.query(database, columns, where, whereArgs, null, null, sortOrder);
            case TOKEN_QUOTES:
                queryBuilder = new SQLiteQueryBuilder();
                queryBuilder.setTables(Quotes.TABLE_QUOTES);
                return queryBuilder.query(database, columns, where, whereArgs, null, null,sortOrder);
            case TOKEN_QUOTES_FOR_ID:
                _id = (int) ContentUris.parseId(uri);
                queryBuilder = new SQLiteQueryBuilder();
                queryBuilder.setTables(Quotes.TABLE_QUOTES);
                queryBuilder.appendWhere(Quotes.QUOTES_ID + "=" + _id);
                return queryBuilder.query(database, columns, where, whereArgs, null, null, sortOrder);
            case TOKEN_QUOTES_RANDOM:
                // The category ids are fixed in the SQL, and ORDER BY RANDOM() LIMIT 1 returns at
                // most one row; columns, where, whereArgs and sortOrder are unused here.
                final String quotesQuery="SELECT * "+" FROM "+Quotes.TABLE_QUOTES+" WHERE "+Quotes.QUOTES_CATEGORY_ID+" IN(61,50,111) "+" ORDER BY RANDOM() LIMIT 1";
                return database.rawQuery(quotesQuery,null);

        }
        // Unlike getType, an unmatched URI gets a null cursor here rather than an exception.
        return null;
    }

    /**
     * Deletion is not supported; always returns 0
     */
    @Override
    public int delete(@NonNull Uri uri, String s, String[] strings) {
        return 0;
    }

    /**
     * Insertion is not supported; always returns null
     */
    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues contentValues) {
        return null;
    }
}
