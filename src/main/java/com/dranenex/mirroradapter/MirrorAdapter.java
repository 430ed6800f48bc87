package com.dranenex.mirroradapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dranenex.creationmodel.Mirror;

import java.util.ArrayList;

/**
 * Lists the mirror arrangements; a tap marks the entry and calls the activity's MirrorMethod.
 */
public class MirrorAdapter extends RecyclerView.Adapter<ItemHolder> {

    public interface MirrorCallback {
        void MirrorMethod(int position);
    }

    private final Activity activity;
    private final ArrayList<Mirror> mirrors;
    private int selected = 0;

    public MirrorAdapter(Activity activity, ArrayList<Mirror> mirrors) {
        this.activity = activity;
        this.mirrors = mirrors;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        holder.image.setImageResource(mirrors.get(position).getImage());
        holder.itemView.setSelected(position == selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = holder.getAdapterPosition();
                notifyDataSetChanged();
                ((MirrorCallback) activity).MirrorMethod(selected);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mirrors.size();
    }
}
