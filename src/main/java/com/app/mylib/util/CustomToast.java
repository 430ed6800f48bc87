/*
 * Shows the given message as a short Android toast through Toast.makeText, for the given context.
 */
package com.app.mylib.util;

import android.content.Context;

/**
 * Short messages for the user.
 */
public class CustomToast {

    public static void Toast(Context context, String message) {
        android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show();
    }
}
