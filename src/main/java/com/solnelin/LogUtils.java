/*
 * Wraps android.util.Log debug and error calls behind the static LOGGING_ENABLED switch. It
 * defaults to false, so nothing is logged until it is set.
 */
package com.solnelin;

import android.util.Log;

public class LogUtils {
    public static boolean LOGGING_ENABLED;
    public static String TAG = "Quotes: ";
    public static void LOGD(String message) {
        if (LOGGING_ENABLED) {
            Log.d(TAG, message);
        }
    }
    public static void LOGE(String message) {
        if (LOGGING_ENABLED) {
            Log.e(TAG, message);
        }
    }
    private LogUtils() {}
}
