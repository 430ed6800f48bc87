/*
 * Creates one process-wide holder for the default SharedPreferences on first use. It is built from
 * whichever Context first reaches getInstance. Later calls return that same object and ignore
 * their argument.
 */
package com.teltelin;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Settings {
    private static Settings instance;

    private SharedPreferences preferences;

    private String openCounterKey = "app_open_counter";

    private String favoritesKey = "fav_array";

    private Settings(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static Settings getInstance(Context context) {
        if (instance == null)
            instance = new Settings(context);
        return instance;
    }

}
