package com.dranenex.mirroradapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dranenex.creationmodel.Filter;

import java.util.ArrayList;

/**
 * Lists the filters with their names; a tap marks the entry and calls the activity's FilterMethod.
 */
public class FilterAdapter extends RecyclerView.Adapter<ItemHolder> {

    public interface FilterCallback {
        void FilterMethod(int position);
    }

    private final Activity activity;
    private final ArrayList<Filter> filters;
    private int selected = 0;

    public FilterAdapter(Activity activity, ArrayList<Filter> filters) {
        this.activity = activity;
        this.filters = filters;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        holder.image.setImageResource(filters.get(position).getImage());
        holder.name.setText(filters.get(position).getName());
        holder.name.setVisibility(View.VISIBLE);
        holder.itemView.setSelected(position == selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = holder.getAdapterPosition();
                notifyDataSetChanged();
                ((FilterCallback) activity).FilterMethod(selected);
            }
        });
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }
}
