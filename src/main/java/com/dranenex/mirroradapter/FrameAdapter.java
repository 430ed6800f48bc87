package com.dranenex.mirroradapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dranenex.creationmodel.Frame;

import java.util.ArrayList;

/**
 * Lists the frames; the activity handles taps and marks the chosen one with selection.
 */
public class FrameAdapter extends RecyclerView.Adapter<ItemHolder> {
    private final ArrayList<Frame> frames;
    private String selected = "0";

    public FrameAdapter(Activity activity, ArrayList<Frame> frames) {
        this.frames = frames;
    }

    /**
     * Marks the frame at the given position (as a String) as the chosen one.
     */
    public void selection(String position) {
        selected = position;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.image.setImageResource(frames.get(position).getImage());
        holder.itemView.setSelected(String.valueOf(position).equals(selected));
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }
}
