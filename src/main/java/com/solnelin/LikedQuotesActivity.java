/*
 * Shows the quotes whose liked column equals 1 in a vertical list inside a fragment, sorted by utp
 * in descending order. onCreateView builds the list and an adapter backed by quotesList, then
 * starts loader 3 through the host activity's loader manager with this fragment as callbacks.
 * onLoadFinished copies each cursor row into a Quotes object, appends it to quotesList and
 * notifies the adapter. An empty cursor shows the error text instead. onDestroy destroys loader 3.
 */
package com.solnelin;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.braridex.photoeditorcollagemakerpro.R;

import java.util.ArrayList;

/**
 * A support Fragment despite its name; the cast at onCreateView requires its host to be a
 * FragmentActivity.
 */
public class LikedQuotesActivity extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>{
    public  Toolbar toolbar;
    public  TextView toolbarTitle;
    private QuotesArrayListAdapter adapter;
    private ArrayList<Quotes> quotesList;
    public  EmptyRecyclerView recyclerView;
    /**
     * Attaches an empty argument Bundle; the fragment reads no arguments.
     */
    public static LikedQuotesActivity newInstance() {
        LikedQuotesActivity fragment = new LikedQuotesActivity();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Set in onCreateView and used as the Context for the layout manager and the adapter.
     */
    Context activity;
    public TextView errorTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        final View rootView = inflater.inflate(R.layout.activity_quotes_list, container, false);
        recyclerView = (EmptyRecyclerView) rootView.findViewById(R.id.recycler_view);
        errorTextView = (TextView)rootView.findViewById(R.id.error_text_view);
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setEmptyView(errorTextView);
        // The adapter holds this same list object, so onLoadFinished must add to it rather than
        // replace it for notifyDataSetChanged to show the rows.
        quotesList = new ArrayList<>();
        adapter = new QuotesArrayListAdapter((FragmentActivity)activity, quotesList);
        // Lets the adapter remove a quote from this list when it is unliked here.
        adapter.fragment = this;
        recyclerView.setAdapter(adapter);
        // Id 3 must match destroyLoader(3) in onDestroy; the loader belongs to the activity's
        // manager, so if it already exists initLoader reuses it and redelivers its last cursor.
        getActivity().getSupportLoaderManager().initLoader(3, new Bundle(), this);
        return rootView;
    }
    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        Toast.makeText(getActivity(),String.valueOf(childFragment.getId()),Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, loader 3 would outlive the fragment in the activity's manager and keep
        // calling back into it.
        getActivity().getSupportLoaderManager().destroyLoader(3);
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // A null projection returns every column; CONTENT_URI_TABLE_QUOTES matches TOKEN_QUOTES in
        // the provider, so this reads the quotes table filtered to liked=1.
        return new CursorLoader(getActivity(),QuoteContentProvider.CONTENT_URI_TABLE_QUOTES.buildUpon().build(),null,Quotes.QUOTES_IS_LIKED+"=1",null,Quotes.QUOTES_UTP +" DESC ");
    }
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if(cursor.getCount()>0){
            // The loop starts before the first row, so moveToNext visits each row once. For
            // example, two rows append two Quotes and notify the adapter once.
            while (cursor.moveToNext()){
                Quotes quote = new Quotes();
                quote.setId(cursor.getInt(cursor.getColumnIndex(Quotes.QUOTES_ID)));
                quote.setCategoryId(cursor.getString(cursor.getColumnIndex(Quotes.QUOTES_CATEGORY_ID)));
                quote.setIsLiked(cursor.getInt(cursor.getColumnIndex(Quotes.QUOTES_IS_LIKED)));
                quote.setQuote(cursor.getString(cursor.getColumnIndex(Quotes.QUOTES_QUOTE)));
                quote.setUtp(cursor.getString(cursor.getColumnIndex(Quotes.QUOTES_UTP)));
                quotesList.add(quote);
            }
            adapter.notifyDataSetChanged();
        }else{
            // Toggles visibility directly, in addition to passing errorTextView to setEmptyView.
            errorTextView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
