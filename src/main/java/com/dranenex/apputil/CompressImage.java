package com.dranenex.apputil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Brings photos down to the size the mirror editor works at.
 */
public class CompressImage {
    /** Longest side, in pixels, of the bitmaps the editor shows and filters. */
    static final int MAX_SIDE = 1024;

    /**
     * Decodes the photo at path, sampled down while it is over twice the editor size and then
     * scaled to fit it. Returns null when the file cannot be decoded.
     */
    public static Bitmap getCompressedBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return originalBitmap(BitmapFactory.decodeFile(path, options));
    }

    /**
     * The bitmap the filter works on: the photo itself when it fits the editor size, otherwise a
     * copy scaled to fit it, so filtered and unfiltered pictures share one size.
     */
    public static Bitmap originalBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest <= MAX_SIDE) {
            return bitmap;
        }
        float scale = MAX_SIDE / (float) longest;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
