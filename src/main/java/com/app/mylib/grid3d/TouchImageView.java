package com.app.mylib.grid3d;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose picture the user pans with one finger and zooms with two, through the image
 * matrix. Each new picture starts centred and scaled to cover the view, and the picture always
 * covers it. After each move the listener's onMove() is told, so the other views of a mirror
 * arrangement can take this view's pan and zoom with the setImagePosition / setShapeImagePosition
 * methods, mirrored by the flip between their bitmaps, and the composition stays symmetric.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;
    private static final int FLIP_NONE = 0, FLIP_H = 1, FLIP_V = 2, FLIP_HV = 3;

    /**
     * Flip of each view's bitmap (imageViews 0 to 3) for the four-view mirror positions 5 to 8 and
     * 13 to 16, as MirrorActivity.changeImageMirror sets them.
     */
    private static final int[][] FOUR_VIEW_FLIPS = {
            {FLIP_NONE, FLIP_H, FLIP_V, FLIP_HV},
            {FLIP_H, FLIP_NONE, FLIP_HV, FLIP_V},
            {FLIP_V, FLIP_HV, FLIP_NONE, FLIP_H},
            {FLIP_HV, FLIP_V, FLIP_H, FLIP_NONE},
    };
    private static final int[][] FOUR_VIEW_REPEAT_FLIPS = {
            {FLIP_H, FLIP_NONE, FLIP_H, FLIP_NONE},
            {FLIP_NONE, FLIP_H, FLIP_H, FLIP_NONE},
            {FLIP_H, FLIP_NONE, FLIP_NONE, FLIP_H},
            {FLIP_NONE, FLIP_H, FLIP_NONE, FLIP_H},
    };

    public interface OnTouchImageViewListener {
        void onMove();
    }

    private Matrix imageMatrix;
    private float[] values;
    private float baseScale = 1f;
    private float lastFocusX, lastFocusY;
    private ScaleGestureDetector scaleDetector;
    private OnTouchImageViewListener touchImageViewListener;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getMatrixValues()[Matrix.MSCALE_X];
                float factor = Math.max(baseScale, Math.min(baseScale * MAX_ZOOM, scale * detector.getScaleFactor())) / scale;
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        fitImage();
    }

    public void setOnTouchImageViewListener(OnTouchImageViewListener listener) {
        touchImageViewListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor sets a drawable from the layout before the fields exist.
        if (scaleDetector != null) {
            fitImage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /**
     * Centres the picture, scaled to cover the view.
     */
    private void fitImage() {
        if (imageMatrix == null) {
            imageMatrix = new Matrix();
            values = new float[9];
        }
        Drawable drawable = getDrawable();
        imageMatrix.reset();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && getWidth() > 0 && getHeight() > 0) {
            baseScale = Math.max(getWidth() / (float) drawable.getIntrinsicWidth(),
                    getHeight() / (float) drawable.getIntrinsicHeight());
            imageMatrix.setScale(baseScale, baseScale);
            imageMatrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * baseScale) / 2f,
                    (getHeight() - drawable.getIntrinsicHeight() * baseScale) / 2f);
        }
        setImageMatrix(imageMatrix);
    }

    private float[] getMatrixValues() {
        imageMatrix.getValues(values);
        return values;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null || getDrawable().getIntrinsicWidth() <= 0 || getDrawable().getIntrinsicHeight() <= 0) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        // The pan follows the centre of all fingers still down.
        int skipIndex = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float sumX = 0, sumY = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skipIndex) {
                sumX += event.getX(i);
                sumY += event.getY(i);
                count++;
            }
        }
        float focusX = count == 0 ? lastFocusX : sumX / count;
        float focusY = count == 0 ? lastFocusY : sumY / count;
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            imageMatrix.postTranslate(focusX - lastFocusX, focusY - lastFocusY);
            keepCovered();
            setImageMatrix(imageMatrix);
            invalidate();
            if (touchImageViewListener != null) {
                touchImageViewListener.onMove();
            }
        }
        lastFocusX = focusX;
        lastFocusY = focusY;
        return true;
    }

    /**
     * Moves the picture back so that it leaves no gap at any edge of the view.
     */
    private void keepCovered() {
        Drawable drawable = getDrawable();
        float[] matrixValues = getMatrixValues();
        float scale = matrixValues[Matrix.MSCALE_X];
        float dx = coveringShift(matrixValues[Matrix.MTRANS_X], drawable.getIntrinsicWidth() * scale, getWidth());
        float dy = coveringShift(matrixValues[Matrix.MTRANS_Y], drawable.getIntrinsicHeight() * scale, getHeight());
        imageMatrix.postTranslate(dx, dy);
    }

    private static float coveringShift(float start, float size, int viewSize) {
        if (size <= viewSize) {
            return (viewSize - size) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (start + size < viewSize) {
            return viewSize - (start + size);
        }
        return 0;
    }

    /**
     * Two-view mirror: takes the source's pan and zoom. Positions 1 and 2 flip the bitmaps left to
     * right, 3 and 4 top to bottom, 11 and 12 both ways; 9 and 10 repeat them unflipped.
     */
    public void setImagePosition(TouchImageView source, int mirrorPosition) {
        int flip = FLIP_NONE;
        if (mirrorPosition == 1 || mirrorPosition == 2) {
            flip = FLIP_H;
        } else if (mirrorPosition == 3 || mirrorPosition == 4) {
            flip = FLIP_V;
        } else if (mirrorPosition == 11 || mirrorPosition == 12) {
            flip = FLIP_HV;
        }
        copyPosition(source, flip);
    }

    /**
     * Four-view mirror: takes the source's pan and zoom. The indexes run 3 to 6, for imageViews 0
     * to 3; the flip between the two views is the one between their bitmaps at that position.
     */
    public void setFourViewImagePosition(TouchImageView source, int mirrorPosition, int sourceIndex, int targetIndex) {
        int[] flips = null;
        if (mirrorPosition >= 5 && mirrorPosition <= 8) {
            flips = FOUR_VIEW_FLIPS[mirrorPosition - 5];
        } else if (mirrorPosition >= 13 && mirrorPosition <= 16) {
            flips = FOUR_VIEW_REPEAT_FLIPS[mirrorPosition - 13];
        }
        copyPosition(source, flips == null ? FLIP_NONE : flips[sourceIndex - 3] ^ flips[targetIndex - 3]);
    }

    /**
     * Two-view 3D effect: the two bitmaps are left-to-right flips of each other.
     */
    public void setShapeImagePosition(TouchImageView source) {
        copyPosition(source, FLIP_H);
    }

    /**
     * Four-view 3D effect, indexes 1 to 4: views 1 and 3 share one bitmap, 2 and 4 its
     * left-to-right flip.
     */
    public void setFourViewShapeImagePosition(TouchImageView source, int sourceIndex, int targetIndex) {
        copyPosition(source, (sourceIndex + targetIndex) % 2 == 1 ? FLIP_H : FLIP_NONE);
    }

    /**
     * Gives this view the source's zoom and pan, with the picture's place mirrored within the view
     * for each flip, so both views show the same part of the photo.
     */
    private void copyPosition(TouchImageView source, int flip) {
        Drawable drawable = source.getDrawable();
        if (drawable == null) {
            return;
        }
        float[] matrixValues = source.getMatrixValues();
        float scale = matrixValues[Matrix.MSCALE_X];
        float left = matrixValues[Matrix.MTRANS_X];
        float top = matrixValues[Matrix.MTRANS_Y];
        if ((flip & FLIP_H) != 0) {
            left = source.getWidth() - left - drawable.getIntrinsicWidth() * scale;
        }
        if ((flip & FLIP_V) != 0) {
            top = source.getHeight() - top - drawable.getIntrinsicHeight() * scale;
        }
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate(left, top);
        setImageMatrix(imageMatrix);
        invalidate();
    }
}
