/*
 * Shared base for the mirror editor's tool lists. Subclasses supply bind to fill an ItemHolder and
 * picked to report a choice, while this class keeps the items and a single selected index. A tap
 * records the row's position as selected, redraws all rows so that only that row is marked, then
 * calls picked.
 */
package com.dranenex.mirroradapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A list of the editor's tools: a tap marks the entry and hands its position to picked.
 */
abstract class ToolAdapter<T> extends RecyclerView.Adapter<ItemHolder> {
    final Activity activity;
    private final ArrayList<T> items;
    private int selected = 0;

    ToolAdapter(Activity activity, ArrayList<T> items) {
        this.activity = activity;
        this.items = items;
    }

    abstract void bind(ItemHolder holder, T item);

    abstract void picked(int position);

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        bind(holder, items.get(position));
        holder.itemView.setSelected(position == selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder at click time rather than captured from the
                // bind argument, because the holder may have been rebound to another row since.
                selected = holder.getAdapterPosition();
                // A full rebind clears the mark on the row that was selected before.
                notifyDataSetChanged();
                picked(selected);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
