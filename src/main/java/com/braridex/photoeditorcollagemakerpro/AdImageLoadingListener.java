/*
 * Shows a loaded ad icon as the background of the host activity's ad image. It hides the whole ad
 * layout when loading fails or when applying the bitmap throws.
 */
package com.braridex.photoeditorcollagemakerpro;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class AdImageLoadingListener extends SimpleImageLoadingListener {
    /**
     * Host activity; blinkAds assigns its adImage and adLayout before it creates this listener.
     */
    final SelectBeautyImage activity;

    AdImageLoadingListener(SelectBeautyImage activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        try {
            // Any exception while building or setting the drawable hides the ad layout instead of
            // escaping the loader callback.
            activity.adImage.setBackground(new BitmapDrawable(activity.getResources(), bitmap));
        } catch (Exception e) {
            activity.adLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        activity.adLayout.setVisibility(View.GONE);
    }
}
