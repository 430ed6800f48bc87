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

    /** A 40x40 photo in a view of that size: scaled to cover it, centred. */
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

    /** The picture is at scale 2.5 with its left and top edges at these places in the view. */
    private static void assertPlace(TouchImageView view, float left, float top) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        assertArrayEquals(new float[]{2.5f, left, top},
                new float[]{values[Matrix.MSCALE_X], values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]}, 0.01f);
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
        assertPlace(tallSource, 0, -35);
        drag(tallSource, 0, -40);
        assertPlace(tallSource, 0, -50);
        drag(tallSource, 0, 10);

        // Two views: 3 flips top to bottom, 9 repeats.
        target.setImagePosition(tallSource, 3);
        assertPlace(target, 0, -10);
        target.setImagePosition(tallSource, 9);
        assertPlace(target, 0, -40);
        // Four views at 6, bitmaps flipped {H, none, HV, V}: from view 0 (index 3) to 1 is H.
        target.setFourViewImagePosition(tallSource, 6, 3, 4);
        assertPlace(target, 0, -40);
        target.setFourViewImagePosition(tallSource, 6, 3, 5);
        assertPlace(target, 0, -10);
        target.setFourViewImagePosition(tallSource, 6, 3, 6);
        assertPlace(target, 0, -10);

        // 50x100 view: left at -25, pans sideways only.
        TouchImageView wideSource = view(50, 100);
        drag(wideSource, -10, 0);
        target.setFourViewImagePosition(wideSource, 6, 3, 4);
        assertPlace(target, -15, 0);
        target.setFourViewImagePosition(wideSource, 6, 3, 5);
        assertPlace(target, -35, 0);
        target.setImagePosition(wideSource, 11);
        assertPlace(target, -15, 0);
        // 3D: two views are left-to-right flips; of four, 1 and 3 share a bitmap, 2 and 4 flip it.
        target.setShapeImagePosition(wideSource);
        assertPlace(target, -15, 0);
        target.setFourViewShapeImagePosition(wideSource, 1, 3);
        assertPlace(target, -35, 0);
        target.setFourViewShapeImagePosition(wideSource, 3, 2);
        assertPlace(target, -15, 0);
    }
}
