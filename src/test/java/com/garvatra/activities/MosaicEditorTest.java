package com.garvatra.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.braridex.photoeditorcollagemakerpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MosaicEditorTest {

    static String photo(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void pickedPhotosOpenTheEditorWithAMosaic() throws Exception {
        Const.horizontalList = new ArrayList<>(Arrays.asList(photo("red.png", Color.RED), photo("blue.png", Color.BLUE)));
        ImageEditingActivity activity = Robolectric.buildActivity(ImageEditingActivity.class).setup().get();
        ImageView main = activity.findViewById(R.id.mainImage);
        assertNotNull(main.getDrawable());
        assertEquals(0.5f, main.getAlpha(), 0.001f);
        org.robolectric.shadows.ShadowLog.stream = System.out;
        System.out.println("decode " + android.graphics.BitmapFactory.decodeFile(Const.horizontalList.get(0)) + " " + new File(Const.horizontalList.get(0)).length());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        System.out.println("thumbs " + activity.thumbnails + " bg " + activity.imageFitLayout.getBackground());
        Bitmap mosaic = ((BitmapDrawable) activity.findViewById(R.id.imageFitlayout).getBackground()).getBitmap();
        System.out.println("size " + activity.findViewById(R.id.imageLayout).getWidth() + "x" + activity.findViewById(R.id.imageLayout).getHeight());
        boolean red = false, blue = false;
        for (int y = 0; y < 1000; y += 50) for (int x = 0; x < 1000; x += 50) {
            red |= mosaic.getPixel(x, y) == Color.RED;
            blue |= mosaic.getPixel(x, y) == Color.BLUE;
        }
        assertTrue(red && blue);
    }
}
