/*
 * Builds the collage once in onCreate from the intent's photo paths and flags, shows it, and keeps
 * the bitmap for save(). Each photo is sampled down while decoding, cropped to its centred square,
 * and drawn into one grid cell with a small gap. With the cut flag, drawing is clipped to a
 * circle. save() writes the bitmap as a PNG in a folder named after the app, then opens the save
 * screen with the file path and sharing details. A failed write shows a toast and opens nothing.
 */
package com.braridex.collagelib;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.braridex.imagesavelib.SaveImageActivity;
import com.braridex.photoeditorcollagemakerpro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The collage screen: the picked photos in a grid, or on a square cut to a circle for the shape
 * collage; Save writes it under the app's folder and opens the save screen.
 */
public class CollageActivity extends AppCompatActivity {
    /**
     * Intent keys this screen reads: a list of file paths plus the shape and cut flags, both false
     * when absent.
     */
    public static final String EXTRA_PATHS = "collage_paths";
    public static final String EXTRA_IS_SHAPE = "collage_is_shape";
    public static final String EXTRA_IS_CUT = "collage_is_cut";
    /**
     * Pixels left empty on every side inside each cell, so neighbouring photos sit 8px apart.
     */
    private static final int GAP = 4;

    /**
     * Kept after onCreate so the save button writes the same bitmap that is shown.
     */
    Bitmap collage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collage_activity);
        Intent intent = getIntent();
        collage = makeCollage(intent.getStringArrayListExtra(EXTRA_PATHS),
                intent.getBooleanExtra(EXTRA_IS_SHAPE, false), intent.getBooleanExtra(EXTRA_IS_CUT, false));
        ((ImageView) findViewById(R.id.collage_image)).setImageBitmap(collage);
        findViewById(R.id.collage_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }

    private Bitmap makeCollage(ArrayList<String> paths, boolean isShape, boolean isCut) {
        // The grid is near-square. 5 photos give 3 columns and (5 + 2) / 3 = 2 rows, and the shape
        // collage makes it 3 by 3. With no photos the grid is still 1 by 1, so the bitmap size
        // never reaches zero.
        int count = paths == null ? 0 : paths.size();
        int columns = Math.max(1, (int) Math.ceil(Math.sqrt(count)));
        int rows = isShape ? columns : Math.max(1, (count + columns - 1) / columns);
        // Cell size in pixels comes from Utility.maxSizeForDimension, given the number of cells in
        // a columns by columns grid and 480.
        int cell = Utility.maxSizeForDimension(this, columns * columns, 480);
        Bitmap bitmap = Bitmap.createBitmap(columns * cell, rows * cell, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (isCut) {
            Path circle = new Path();
            // Clipping before the white fill limits the background and photos to the circle, so
            // the corners stay transparent in the ARGB_8888 bitmap.
            circle.addCircle(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, bitmap.getWidth() / 2f, Path.Direction.CW);
            canvas.clipPath(circle);
        }
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (int i = 0; i < count; i++) {
            Bitmap photo = decode(paths.get(i), cell);
            // A path that fails to decode leaves its cell white, and later photos keep their own
            // cells.
            if (photo == null) {
                continue;
            }
            // Crops the centred square of the photo. For example, 1000x750 gives side 750, left
            // 125 and top 0.
            int side = Math.min(photo.getWidth(), photo.getHeight());
            int left = (photo.getWidth() - side) / 2;
            int top = (photo.getHeight() - side) / 2;
            // Fills row by row: with 3 columns, photo 4 lands in column 1 of row 1.
            int x = i % columns * cell;
            int y = i / columns * cell;
            canvas.drawBitmap(photo, new Rect(left, top, left + side, top + side),
                    new Rect(x + GAP, y + GAP, x + cell - GAP, y + cell - GAP), paint);
            // Each decoded photo is freed once drawn, so only one full photo is in memory at a
            // time.
            photo.recycle();
        }
        return bitmap;
    }

    private static Bitmap decode(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A first pass reads only the size, so inSampleSize can be chosen before any pixels load.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size while the shorter side would still be at least size. For
        // example, 4000x3000 with size 480 stops at 4 (3000 / 8 = 375), which decodes to 1000x750.
        while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    void save() {
        File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        // A millisecond timestamp in the name gives each save its own file.
        File file = new File(folder, "Collage_" + System.currentTimeMillis() + ".png");
        folder.mkdirs();
        // try-with-resources closes the stream on both success and failure.
        try (FileOutputStream out = new FileOutputStream(file)) {
            collage.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // On a write error, the toast shows and the save screen does not open.
            Toast.makeText(this, R.string.collage_save_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // Extras tell the save screen which file to show, along with the links, folder and tweet
        // text it uses.
        Intent intent = new Intent(getApplicationContext(), SaveImageActivity.class);
        intent.putExtra("imagePath", file.getAbsolutePath());
        intent.putExtra("urlFacebookLike", getString(R.string.facebook_like_url));
        intent.putExtra("proVersionUrl", "");
        intent.putExtra("folder", getString(R.string.directory));
        intent.putExtra("twitter_message", getString(R.string.hashtag_twitter) + " ");
        intent.putExtra("show_inter_ad", true);
        startActivity(intent);
    }
}
