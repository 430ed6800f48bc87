package com.dranenex.mirroradapter;

import android.app.Activity;

import com.dranenex.creationmodel.ThreeDEffect;

import java.util.ArrayList;

/**
 * Lists the 3D effects by their shape; a tap marks the entry and calls the activity's ThreeDMethod.
 */
public class ThreeDEffectAdapter extends ToolAdapter<ThreeDEffect> {

    public interface ThreeDCallback {
        void ThreeDMethod(int position);
    }

    public ThreeDEffectAdapter(Activity activity, ArrayList<ThreeDEffect> effects) {
        super(activity, effects);
    }

    @Override
    void bind(ItemHolder holder, ThreeDEffect effect) {
        holder.image.setImageResource(effect.getShape());
    }

    @Override
    void picked(int position) {
        ((ThreeDCallback) activity).ThreeDMethod(position);
    }
}
