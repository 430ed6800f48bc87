/*
 * Shows a single quote of the day in a one-item list. On creation it parses the quote stored as
 * JSON, and if there is none or the saved date is not today, it takes the first row of the
 * random-quotes table. That row is then stored as JSON together with today's date. The back key
 * and every menu item finish the activity and return to HomeActivity.
 */
package com.solnelin;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.gson.Gson;
import com.braridex.photoeditorcollagemakerpro.R;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class TodaysQuotesActivity extends AppCompatActivity{

    private Context appContext;
    public EmptyRecyclerView recyclerView;
    public Toolbar toolbar;
    public TextView toolbarTitle;
    private QuotesArrayListAdapter adapter;
    private ArrayList<Quotes> quotesList;
    public TextView errorTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotes_list);
        recyclerView = (EmptyRecyclerView) findViewById(R.id.recycler_view);
        errorTextView = (TextView) findViewById(R.id.error_text_view);

        appContext = getApplicationContext();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setEmptyView(errorTextView);

        quotesList = new ArrayList<>();
        // Reads back the JSON saved by setTodaysQuotes below, so the same quote is reused across
        // launches on the same day.
        Quotes quote = new Gson().fromJson(QuotesUtils.getTodaysQuote(getApplicationContext()), Quotes.class);

        // Pick a new quote when none is stored or the stored one is from an earlier day
        if(quote == null || !QuotesUtils.getLastSavedDate(appContext).equals(QuotesUtils.getCurrentDateIN())) {

            // Only the first row is read, so the provider's ordering of this table decides which
            // quote becomes today's.
            Cursor cursor = appContext.getContentResolver().query(QuoteContentProvider
                    .CONTENT_URI_TABLE_RANDOM_QUOTES, null, null, null, null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    quote = new Quotes();
                    quote.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    quote.setCategoryId(cursor.getString(cursor.getColumnIndex("category_id")));
                    quote.setIsLiked(cursor.getInt(cursor.getColumnIndex("liked")));
                    quote.setQuote(cursor.getString(cursor.getColumnIndex("quote")));
                    quote.setUtp(cursor.getString(cursor.getColumnIndex("utp")));

                    // Saving the quote and today's date together lets the date check above skip
                    // the query on later launches that day.
                    String quoteString = new Gson().toJson(quote);
                    LogUtils.LOGD("Todays Quote : " + quoteString);
                    QuotesUtils.setTodaysQuotes(appContext, quoteString);
                    LogUtils.LOGD("Quote Saved");

                    QuotesUtils.setLastSavedDate(appContext, QuotesUtils.getCurrentDateIN());
                    LogUtils.LOGD("Date Saved");
                }
                cursor.close();
            }
        }

        // The list holds exactly one item, today's quote.
        quotesList.add(quote);
        adapter = new QuotesArrayListAdapter(this, quotesList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the toolbar's home button, leads back to the home screen.
        navigateToHome();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        navigateToHome();
    }

    /**
     * Finishing first and starting HomeActivity with FLAG_ACTIVITY_CLEAR_TOP brings back an
     * existing HomeActivity and removes any activities above it in the task.
     */
    private void navigateToHome() {
        finish();
        startActivity(new Intent(this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Override
    protected void attachBaseContext(Context newBase){
        // Wrapping the base context lets Calligraphy apply its fonts to views inflated by this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
