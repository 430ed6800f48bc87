package com.prisanex.pageradapter;

import android.content.Context;

import com.prisanex.utils.Utils;

/**
 * Grid of the good-morning wallpapers in Utils.onlineGM.
 */
public class OnlineGoodmorningAdapter extends OnlineImageGridAdapter {

    public OnlineGoodmorningAdapter(Context context) {
        super(context, Utils.onlineGM);
    }
}
