package com.solnelin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;

import com.braridex.photoeditorcollagemakerpro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves and shares quote cards as pictures. Saved cards go to <external storage>/<app_name>/.
 */
public class FileUtils {

    private static File getSaveDirectory(Context context) {
        return new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
    }

    public static boolean isDownloaded(Context context, String fileName) {
        return new File(getSaveDirectory(context), fileName).exists();
    }

    /**
     * Draws the view as it shows now. Null while the view has not been laid out.
     */
    private static Bitmap getBitmapFromView(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static boolean writeImageFromView(View view, File file) {
        Bitmap bitmap = getBitmapFromView(view);
        File directory = file.getParentFile();
        if (bitmap == null || (!directory.isDirectory() && !directory.mkdirs())) {
            return false;
        }
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        } catch (IOException e) {
            LogUtils.LOGE("Could not write " + file + ": " + e.getMessage());
            return false;
        }
    }

    public static boolean saveImageFromView(Context context, View view, String fileName) {
        File file = new File(getSaveDirectory(context), fileName);
        if (!writeImageFromView(view, file)) {
            return false;
        }
        // Lets the gallery list the new picture.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        return true;
    }

    public static void shareImageFromView(Context context, View view) {
        File file = new File(context.getExternalCacheDir(), "quote_share.jpg");
        if (!writeImageFromView(view, file)) {
            return;
        }
        // Like the app's other share buttons, hands the file on as a file:// Uri.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.app_name)));
    }
}
