package com.prisanex.pageradapter;

import android.content.Context;

import com.prisanex.utils.Utils;

/**
 * Grid of the good-night wallpapers in Utils.onlineGn.
 */
public class OnlineGoodNightAdapter extends OnlineImageGridAdapter {

    public OnlineGoodNightAdapter(Context context) {
        super(context, Utils.onlineGn);
    }
}
