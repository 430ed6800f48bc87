package com.prisanex.pageradapter;

import android.content.Context;

import com.prisanex.utils.Utils;

/**
 * Grid of the love wallpapers in Utils.onlineLove.
 */
public class ImageAdapterForOnlineLoveImages extends OnlineImageGridAdapter {

    public ImageAdapterForOnlineLoveImages(Context context) {
        super(context, Utils.onlineLove);
    }
}
