package com.braridex.photoactivity;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Holds the path of the photo picked from the gallery for the funny face.
 */
public class ImageLoader {
    private final Context context;
    public String selectedImagePath;

    public ImageLoader(Context context) {
        this.context = context;
    }

    /**
     * Sets selectedImagePath to the file behind a picked photo's uri (a file uri, or a media store
     * row's data column); returns false when the uri names no file.
     */
    public boolean setImagePath(Uri uri) {
        String path = null;
        if (uri == null) {
            return false;
        } else if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        } else {
            String[] projection = {MediaStore.Images.Media.DATA};
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
            }
        }
        if (path == null) {
            return false;
        }
        selectedImagePath = path;
        return true;
    }
}
