package com.dranenex;

import android.graphics.Bitmap;

/**
 * Holds the picture the mirror editor last captured for saving.
 */
public class Utils {
    public static Bitmap capturedBitmap;
}
