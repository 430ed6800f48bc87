package com.dranenex.mirroradapter;

import android.app.Activity;

import com.dranenex.creationmodel.Mirror;

import java.util.ArrayList;

/**
 * Lists the mirror arrangements; a tap marks the entry and calls the activity's MirrorMethod.
 */
public class MirrorAdapter extends ToolAdapter<Mirror> {

    public interface MirrorCallback {
        void MirrorMethod(int position);
    }

    public MirrorAdapter(Activity activity, ArrayList<Mirror> mirrors) {
        super(activity, mirrors);
    }

    @Override
    void bind(ItemHolder holder, Mirror mirror) {
        holder.image.setImageResource(mirror.getImage());
    }

    @Override
    void picked(int position) {
        ((MirrorCallback) activity).MirrorMethod(position);
    }
}
