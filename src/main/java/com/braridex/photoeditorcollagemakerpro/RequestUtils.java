/*
 * Sends a view intent for an app's store web page, built from its package name.
 */
package com.braridex.photoeditorcollagemakerpro;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the store page of an app.
 */
public class RequestUtils {

    public static void selectRateUs(Activity activity, String appPackage) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage)));
    }
}
