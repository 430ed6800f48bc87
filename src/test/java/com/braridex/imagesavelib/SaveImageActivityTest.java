/*
 * Checks that SaveImageActivity, started with an image path and a share message, shows that image
 * and its path and shares both. The test writes a 64 by 48 PNG to external storage and launches
 * the activity with the imagePath and twitter_message extras. It then reads back the image view's
 * bitmap and the path label, and follows the share button to the chooser it starts.
 */
package com.braridex.imagesavelib;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.braridex.photoeditorcollagemakerpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SaveImageActivityTest {
    @Test
    public void showsTheSavedImageAndSharesItWithTheMessage() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Photo Editor Collage Maker Pro/saved.png");
        // Creates the folder under external storage so the PNG can be written there.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent start = new Intent().putExtra("imagePath", file.getPath()).putExtra("twitter_message", "#Tag ");
        SaveImageActivity activity = Robolectric.buildActivity(SaveImageActivity.class, start).setup().get();

        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.save_image_view)).getDrawable()).getBitmap();
        // The shown bitmap keeps the file's 64-pixel width.
        assertEquals(64, shown.getWidth());
        assertEquals(file.getPath(), ((TextView) activity.findViewById(R.id.save_image_path)).getText().toString());

        activity.findViewById(R.id.save_image_share).performClick();
        // The share tap starts a chooser, whose EXTRA_INTENT holds the actual ACTION_SEND.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The file is shared as a file URI, and the message passes through unchanged as the text,
        // trailing space included.
        assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("#Tag ", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
