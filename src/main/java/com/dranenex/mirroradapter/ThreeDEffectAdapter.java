package com.dranenex.mirroradapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dranenex.creationmodel.ThreeDEffect;

import java.util.ArrayList;

/**
 * Lists the 3D effects by their shape; a tap marks the entry and calls the activity's ThreeDMethod.
 */
public class ThreeDEffectAdapter extends RecyclerView.Adapter<ItemHolder> {

    public interface ThreeDCallback {
        void ThreeDMethod(int position);
    }

    private final Activity activity;
    private final ArrayList<ThreeDEffect> effects;
    private int selected = 0;

    public ThreeDEffectAdapter(Activity activity, ArrayList<ThreeDEffect> effects) {
        this.activity = activity;
        this.effects = effects;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        holder.image.setImageResource(effects.get(position).getShape());
        holder.itemView.setSelected(position == selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = holder.getAdapterPosition();
                notifyDataSetChanged();
                ((ThreeDCallback) activity).ThreeDMethod(selected);
            }
        });
    }

    @Override
    public int getItemCount() {
        return effects.size();
    }
}
