/*
 * Shows the quote categories in a two-column grid. The grid starts with an empty adapter. An
 * activity-level loader with id 1 queries the category table sorted by name and hands the
 * resulting cursor to the adapter. The loader is destroyed when the fragment is destroyed.
 */
package com.solnelin;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braridex.photoeditorcollagemakerpro.R;

public class QuotesCategoryFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    public RecyclerView recyclerView;
    Context context;
    private QuotesCategoryAdapter adapter;

    /**
     * Stores the section number in the arguments bundle; nothing in this class reads it back.
     */
    public static QuotesCategoryFragment newInstance(int sectionNumber) {
        QuotesCategoryFragment fragment = new QuotesCategoryFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View rootView = inflater.inflate(R.layout.fragment_quotes_category, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setHasFixedSize(true);
        // The adapter starts with a null cursor. Rows appear once onLoadFinished swaps in the
        // loaded cursor.
        adapter = new QuotesCategoryAdapter(context, null);
        recyclerView.setAdapter(adapter);
        // Uses the activity's LoaderManager, so loader id 1 is scoped to the activity rather than
        // to this fragment.
        getActivity().getSupportLoaderManager().initLoader(1, new Bundle(), this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Queries every category row with all columns, ordered by the name column.
        return new CursorLoader(getActivity(), QuoteContentProvider.CONTENT_URI_TABLE_CATEGORY.buildUpon().build(), null, null, null, "name");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // swapCursor is called with whatever the loader delivers, including on later reloads.
        adapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys loader 1 so the activity's LoaderManager stops delivering to this destroyed
        // fragment.
        getActivity().getSupportLoaderManager().destroyLoader(1);
    }

}
