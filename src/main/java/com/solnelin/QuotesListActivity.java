/*
 * Lists the quotes of one category, given by the _id and name extras that QuotesCategoryAdapter
 * puts on the intent. An empty list is handed to QuotesArrayListAdapter first. Loader 2 then
 * queries the quotes table for that category, turns each row into a Quotes object and appends it
 * to the list before notifying the adapter.
 */
package com.solnelin;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.braridex.photoeditorcollagemakerpro.R;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class QuotesListActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    public EmptyRecyclerView recyclerView;
    public Toolbar toolbar;
    public TextView errorTextView;
    Context context;
    private String categoryId, categoryName;
    private QuotesArrayListAdapter adapter;
    private ArrayList<Quotes> quotes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_quotes_list);
        recyclerView = (EmptyRecyclerView) findViewById(R.id.recycler_view);
        errorTextView = (TextView) findViewById(R.id.error_text_view);


        // The application context is kept for the toast. The adapter below gets the activity,
        // because it needs a FragmentActivity for display metrics.
        context = getApplicationContext();

        Toast.makeText(context, "Tap to change background", Toast.LENGTH_SHORT).show();

        // Requires extras to be present, so the activity has to be started with an intent that
        // carries them.
        categoryId = getIntent().getExtras().getString("_id");
        categoryName = getIntent().getExtras().getString("name");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        quotes = new ArrayList<>();
        adapter = new QuotesArrayListAdapter(this, quotes);
        recyclerView.setAdapter(adapter);

        // The category id has to be read before this call, because onCreateLoader uses it in its
        // selection.
        getSupportLoaderManager().initLoader(2, new Bundle(), this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getSupportLoaderManager().destroyLoader(2);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the toolbar's up button, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects the rows whose category_id matches, binding the id as an argument, and passes
        // RANDOM() as the sort order.
        return new CursorLoader(this, QuoteContentProvider.CONTENT_URI_TABLE_QUOTES.buildUpon().build(), null, "category_id=?", new String[]{categoryId}, " RANDOM() ");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Reads from the cursor's current position forward. Rows are appended to the existing
        // list, which is never cleared here.
        while (cursor.moveToNext()) {
            Quotes quote = new Quotes();
            quote.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            quote.setCategoryId(cursor.getString(cursor.getColumnIndex("category_id")));
            quote.setIsLiked(cursor.getInt(cursor.getColumnIndex("liked")));
            quote.setQuote(cursor.getString(cursor.getColumnIndex("quote")));
            quotes.add(quote);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
