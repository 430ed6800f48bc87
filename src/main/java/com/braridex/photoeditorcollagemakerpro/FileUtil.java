/*
 * Names the ads feed file in the app's external files directory and writes text to a file as
 * UTF-8.
 */
package com.braridex.photoeditorcollagemakerpro;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Keeps the fetched blink-ads feed on the device's storage.
 */
public class FileUtil {

    public static File getAdsDataFile(Activity activity) {
        return new File(activity.getExternalFilesDir(null), "blink_ads_data.json");
    }

    /**
     * Creates any missing parent folders and replaces existing content. The stream is closed even
     * when the write throws, and the IOException reaches the caller.
     */
    public static void saveFileToSdCard(File file, String data) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        }
    }
}
