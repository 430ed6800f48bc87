/*
 * Reads the image path and the share text from the intent extras, then shows a sampled-down copy
 * of the image together with its path. Share opens a chooser that sends the file and the text.
 */
package com.braridex.imagesavelib;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braridex.photoeditorcollagemakerpro.R;

import java.io.File;

/**
 * The screen the editors open after a save: the saved image, where it is, and a Share button that
 * offers it with the twitter_message extra as its text.
 */
public class SaveImageActivity extends AppCompatActivity {
    private static final int MAX_SIDE = 1024;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_image);
        final File image = new File(getIntent().getStringExtra("imagePath"));
        final String message = getIntent().getStringExtra("twitter_message");

        // This first decode reads only the image size, so the sample size can be chosen before any
        // pixels are loaded.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getPath(), bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size until the longest side fits MAX_SIDE: a 4000x3000 image gives
        // 4000, then 2000, then 1000, so inSampleSize ends at 4.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        ((ImageView) findViewById(R.id.save_image_view)).setImageBitmap(BitmapFactory.decodeFile(image.getPath(), options));
        ((TextView) findViewById(R.id.save_image_path)).setText(image.getPath());

        findViewById(R.id.save_image_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                // The chooser lets the user pick the target app on each share; the stream is the
                // saved file.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
                share.putExtra(Intent.EXTRA_TEXT, message);
                startActivity(Intent.createChooser(share, getString(R.string.share_via)));
            }
        });
    }
}
