package com.dranenex.mirroradapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braridex.photoeditorcollagemakerpro.R;

/**
 * The view of one entry of the editor's tool lists: a thumbnail and an optional name.
 */
class ItemHolder extends RecyclerView.ViewHolder {
    final ImageView image;
    final TextView name;

    ItemHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.mirror_list_item, parent, false));
        image = itemView.findViewById(R.id.itemImage);
        name = itemView.findViewById(R.id.itemName);
    }
}
