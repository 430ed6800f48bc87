package com.dranenex.mirroradapter;

import android.app.Activity;
import android.view.View;

import com.dranenex.creationmodel.Filter;

import java.util.ArrayList;

/**
 * Lists the filters with their names; a tap marks the entry and calls the activity's FilterMethod.
 */
public class FilterAdapter extends ToolAdapter<Filter> {

    public interface FilterCallback {
        void FilterMethod(int position);
    }

    public FilterAdapter(Activity activity, ArrayList<Filter> filters) {
        super(activity, filters);
    }

    @Override
    void bind(ItemHolder holder, Filter filter) {
        holder.image.setImageResource(filter.getImage());
        holder.name.setText(filter.getName());
        holder.name.setVisibility(View.VISIBLE);
    }

    @Override
    void picked(int position) {
        ((FilterCallback) activity).FilterMethod(position);
    }
}
