package com.teltelin;

import android.content.Context;
import android.os.Environment;

import com.braridex.photoeditorcollagemakerpro.R;

import java.io.File;

/**
 * Paths and screen sizes shared by the video screens.
 */
public class UtilsCommon {

    /**
     * The folder PlayActivity saves videos into: <external storage>/<app_name>/Video.
     */
    public static File getVideoSavePath(Context context) {
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + context.getString(R.string.app_name) + "/Video");
    }

    public static int GetScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
