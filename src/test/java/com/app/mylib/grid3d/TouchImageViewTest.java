package com.app.mylib.grid3d;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TouchImageViewTest {

    /** A 40x40 photo in a view of the given size: it is scaled to cover the view, centred. */
    private static TouchImageView view(int width, int height) {
        TouchImageView view = new TouchImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        return view;
    }

    private static void drag(TouchImageView view, float dx, float dy) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 20 + dx, 20 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 20 + dx, 20 + dy, 0));
    }

    /** Scale, left and top of the picture in the view. */
    private static float[] place(TouchImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return new float[]{values[Matrix.MSCALE_X], values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]};
    }

    @Test
    public void panIsKeptCoveringAndCopiedWithTheFlipBetweenTheBitmaps() {
        // 100x50 view: the photo is 100x100 at scale 2.5, top at -25; it pans up and down only.
        final TouchImageView tallSource = view(100, 50);
        final TouchImageView target = view(100, 50);
        final int[] moves = {0};
        tallSource.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
            @Override
            public void onMove() {
                moves[0]++;
            }
        });
        drag(tallSource, 30, -10);
        assertEquals(1, moves[0]);
        assertArrayEquals(new float[]{2.5f, 0, -35}, place(tallSource), 0.01f);
        drag(tallSource, 0, -40);
        assertArrayEquals(new float[]{2.5f, 0, -50}, place(tallSource), 0.01f);
        drag(tallSource, 0, 10);

        // Two views: 3 flips top to bottom, 9 repeats, 1 flips left to right (no slack across).
        target.setImagePosition(tallSource, 3);
        assertArrayEquals(new float[]{2.5f, 0, -10}, place(target), 0.01f);
        target.setImagePosition(tallSource, 9);
        assertArrayEquals(new float[]{2.5f, 0, -40}, place(target), 0.01f);
        target.setImagePosition(tallSource, 1);
        assertArrayEquals(new float[]{2.5f, 0, -40}, place(target), 0.01f);
        // Four views at 6, bitmaps flipped {H, none, HV, V}: from view 0 (index 3) to 1 is H,
        // to 2 is V, to 3 is HV.
        target.setImagePosition1(tallSource, 6, 3, 4);
        assertArrayEquals(new float[]{2.5f, 0, -40}, place(target), 0.01f);
        target.setImagePosition1(tallSource, 6, 3, 5);
        assertArrayEquals(new float[]{2.5f, 0, -10}, place(target), 0.01f);
        target.setImagePosition1(tallSource, 6, 3, 6);
        assertArrayEquals(new float[]{2.5f, 0, -10}, place(target), 0.01f);

        // 50x100 view: left at -25, pans sideways only.
        TouchImageView wideSource = view(50, 100);
        drag(wideSource, -10, 0);
        target.setImagePosition1(wideSource, 6, 3, 4);
        assertArrayEquals(new float[]{2.5f, -15, 0}, place(target), 0.01f);
        target.setImagePosition1(wideSource, 6, 3, 5);
        assertArrayEquals(new float[]{2.5f, -35, 0}, place(target), 0.01f);
        target.setImagePosition(wideSource, 11);
        assertArrayEquals(new float[]{2.5f, -15, 0}, place(target), 0.01f);
        // 3D: two views are left-to-right flips; of four, 1 and 3 share a bitmap, 2 and 4 flip it.
        target.setShapeImagePosition(wideSource);
        assertArrayEquals(new float[]{2.5f, -15, 0}, place(target), 0.01f);
        target.setShapeImagePosition1(wideSource, 1, 3);
        assertArrayEquals(new float[]{2.5f, -35, 0}, place(target), 0.01f);
        target.setShapeImagePosition1(wideSource, 3, 2);
        assertArrayEquals(new float[]{2.5f, -15, 0}, place(target), 0.01f);
    }
}
