package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for GPUImage's GPUImage (gpuimage-library 1.4.0 needs OpenGL ES 2.0, which Robolectric
 * lacks): holds an image and a filter and applies the filter on the CPU.
 */
public class GPUImage {

    private Bitmap image;
    private GPUImageFilter filter = new GPUImageFilter();
    private Bitmap filtered;

    public GPUImage(Context context) {
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        filtered = null;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
        filtered = null;
    }

    /**
     * The image with the filter applied, or null while there is no image.
     */
    public Bitmap getBitmapWithFilterApplied() {
        if (filtered == null && image != null) {
            filtered = filter.apply(image);
        }
        return filtered;
    }
}
