package com.braridex.collagelib;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

/**
 * Sizes the photos a screen loads to the memory the app has.
 */
public class Utility {
    private static final String TAG = "Utility";

    /**
     * The largest side, at most maxSize, of count square ARGB photos that together take a quarter
     * of the app's memory.
     */
    public static int maxSizeForDimension(Context context, int count, int maxSize) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        double bytes = manager.getMemoryClass() * 1024.0 * 1024.0 / 4;
        int size = (int) Math.sqrt(bytes / 4 / Math.max(1, count));
        return Math.min(size, maxSize);
    }

    public static void logFreeMemory(Context context) {
        Runtime runtime = Runtime.getRuntime();
        long free = runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory();
        Log.i(TAG, "free memory: " + free / 1024 + " KB");
    }
}
