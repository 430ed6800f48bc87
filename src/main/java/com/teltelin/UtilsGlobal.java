/*
 * Tells callers whether the device has a data connection, so they can decide whether to start a
 * network request. isNetworkAvailable stops at the first positive check, so a connected Wi-Fi
 * network skips the telephony and WiMAX queries.
 */
package com.teltelin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

public class UtilsGlobal {

    // Checks Wi-Fi, then mobile data, then WiMAX; assumes a connection if the check itself fails.
    public static boolean isNetworkAvailable(Context context) {
        boolean status = false;
        try {
            final ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            // getNetworkInfo returns null for a network type the device lacks. The first call
            // screens that out before getState is read.
            if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null
                    && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                    .getState() == NetworkInfo.State.CONNECTED) {
                status = true;
            } else {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // DATA_CONNECTING also counts, so a mobile link that is still coming up already
                // reports true.
                if (tm.getDataState() == TelephonyManager.DATA_CONNECTED
                        || tm.getDataState() == TelephonyManager.DATA_CONNECTING) {
                    status = true;
                } else {
                    // Build.VERSION.SDK holds the API level as a string. For example, parseInt
                    // turns "8" into 8, which equals FROYO, so the WiMAX check runs from API 8 up.
                    if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.FROYO
                            && cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX) != null
                            && cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX)
                            .getState() == NetworkInfo.State.CONNECTED) {
                        status = true;
                    }
                }
            }
        } catch (Exception e) {
            return true;
        }
        // Still false here only when every check failed without throwing.
        return status;
    }

}
