/*
 * Keeps an ordered list of stickers, each drawn through its own matrix, with at most one selected.
 * onTouchEvent runs a small state machine over NONE, DRAG and ZOOM. A down picks the topmost
 * sticker under the finger or hits the delete circle, moves translate the selected sticker's
 * matrix, and a second finger switches to pinch scaling around the midpoint of the fingers.
 * Accepted events also go to a GestureDetector, which reports single and double taps on the
 * selected sticker.
 */
package com.garvatra.fragments;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.braridex.photoeditorcollagemakerpro.R;
import com.garvatra.activities.Const;

import java.util.ArrayList;

/**
 * Shows text stickers over the picture. A touch selects the sticker under it (outlined, with a
 * delete button on its top right corner); one finger moves it, two fingers zoom it. A touch on no
 * sticker clears the selection and falls through to the views below.
 */
public class StickerView extends View {

    public interface OnStickerOperationListener {
        void Ontap( Sticker sticker );

        void onStickerClicked( Sticker sticker );

        void onStickerDeleted( Sticker sticker );

        void onStickerDragFinished( Sticker sticker );

        void onStickerDoubleTapped( Sticker sticker );

        void onStickerFlipped( Sticker sticker );

        void removeline();

        void onStickerZoomFinished( Sticker sticker );

        void onDoubletap( Sticker sticker );
    }

    /**
     * Touch modes. Any up resets the mode to NONE, so after a pinch a drag needs a new down.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    /**
     * Drawing order: later entries lie on top, and the hit test walks from the end to match.
     */
    private final ArrayList<Sticker> stickers = new ArrayList<Sticker>();
    private final Paint outlinePaint = new Paint( Paint.ANTI_ALIAS_FLAG );
    private final Paint deletePaint = new Paint( Paint.ANTI_ALIAS_FLAG );
    private final Paint deleteTextPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
    private final GestureDetector gestureDetector;
    /**
     * Radius of the delete circle in pixels; it is also the hit radius and the size of the X.
     */
    private final float deleteRadius = Const.dpToPx( 12 );
    private Sticker current;
    private OnStickerOperationListener listener;
    private int mode = NONE;
    /**
     * Records whether the finger moved since the down, so a plain tap does not report a finished
     * drag.
     */
    private boolean moved;
    private float lastX;
    private float lastY;
    /**
     * Finger distance at the last zoom step; each move scales by the ratio of the new distance to
     * this one.
     */
    private float lastSpacing;

    public StickerView( Context context, AttributeSet attrs ) {
        super( context, attrs );
        outlinePaint.setColor( context.getResources().getColor( R.color.colorBack ) );
        outlinePaint.setStyle( Paint.Style.STROKE );
        outlinePaint.setStrokeWidth( Const.dpToPx( 2 ) );
        deletePaint.setColor( Color.RED );
        deleteTextPaint.setColor( Color.WHITE );
        deleteTextPaint.setTextAlign( Paint.Align.CENTER );
        deleteTextPaint.setTextSize( deleteRadius );
        gestureDetector = new GestureDetector( context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed( MotionEvent event ) {
                // Fires only once a double tap is ruled out, and reports whichever sticker is
                // selected at that moment.
                if ( current != null && listener != null ) {
                    listener.Ontap( current );
                }
                return true;
            }

            @Override
            public boolean onDoubleTap( MotionEvent event ) {
                if ( current != null && listener != null ) {
                    // Both double-tap callbacks are called, in this order.
                    listener.onStickerDoubleTapped( current );
                    listener.onDoubletap( current );
                }
                return true;
            }
        } );
    }

    public void setOnStickerOperationListener( OnStickerOperationListener listener ) {
        this.listener = listener;
    }

    /** Adds a sticker in the middle of the view and selects it. */
    public void setDrawable( TextDraw drawable, String text, int id ) {
        // Bounds start at the origin at natural size; the matrix carries all of the placement.
        drawable.setBounds( 0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() );
        Sticker sticker = new Sticker( drawable, text, id );
        // Centres the sticker using the current view size. For example, a 200x80 drawable in a
        // 1000x600 view is translated to (400, 260).
        sticker.matrix.setTranslate( ( getWidth() - drawable.getIntrinsicWidth() ) / 2f, ( getHeight() - drawable.getIntrinsicHeight() ) / 2f );
        stickers.add( sticker );
        current = sticker;
        invalidate();
    }

    /** Clears the selection, so no outline shows. */
    public void removeAllline() {
        current = null;
        invalidate();
    }

    /**
     * Does nothing with no selection. Otherwise it removes the sticker, clears the selection and
     * redraws, and only then tells the listener.
     */
    public void removeCurrentSticker() {
        if ( current == null ) {
            return;
        }
        Sticker removed = current;
        stickers.remove( removed );
        current = null;
        invalidate();
        if ( listener != null ) {
            listener.onStickerDeleted( removed );
        }
    }

    @Override
    protected void onDraw( Canvas canvas ) {
        super.onDraw( canvas );
        for ( Sticker sticker : stickers ) {
            canvas.save();
            // concat applies the sticker's matrix on top of the canvas, and restore undoes it
            // before the next sticker is drawn.
            canvas.concat( sticker.matrix );
            sticker.drawable.draw( canvas );
            canvas.restore();
        }
        if ( current != null ) {
            float[] corners = current.corners();
            // Joins each corner to the next; % 8 wraps the last edge back to the top left.
            for ( int i = 0; i < 8; i += 2 ) {
                canvas.drawLine( corners[i], corners[i + 1], corners[( i + 2 ) % 8], corners[( i + 3 ) % 8], outlinePaint );
            }
            // corners[2] and corners[3] are the top right corner after transformation, so the
            // delete button follows moves and zooms.
            canvas.drawCircle( corners[2], corners[3], deleteRadius, deletePaint );
            // Moving the baseline down by a third of the radius keeps the glyph near the circle's
            // centre rather than above it.
            canvas.drawText( "X", corners[2], corners[3] + deleteRadius / 3, deleteTextPaint );
        }
    }

    @Override
    public boolean onTouchEvent( MotionEvent event ) {
        // Only the first pointer's position drives dragging.
        float x = event.getX( 0 );
        float y = event.getY( 0 );
        switch ( event.getActionMasked() ) {
            case MotionEvent.ACTION_DOWN:
                if ( current != null ) {
                    float[] corners = current.corners();
                    // The delete check comes first, so a tap on the X removes the selected sticker
                    // even where another sticker overlaps it.
                    if ( Math.hypot( x - corners[2], y - corners[3] ) <= deleteRadius ) {
                        removeCurrentSticker();
                        return true;
                    }
                }
                // The selection is rebuilt on each down, and the loop stops at the first hit,
                // which is the topmost.
                current = null;
                for ( int i = stickers.size() - 1; i >= 0 && current == null; i-- ) {
                    if ( stickers.get( i ).contains( x, y ) ) {
                        current = stickers.get( i );
                    }
                }
                invalidate();
                if ( current == null ) {
                    if ( listener != null ) {
                        listener.removeline();
                    }
                    // Returning false declines the gesture, so its later events go to views below,
                    // and the detector never sees this down.
                    return false;
                }
                mode = DRAG;
                moved = false;
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only exactly two pointers start a zoom.
                if ( current != null && event.getPointerCount() == 2 ) {
                    lastSpacing = spacing( event );
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if ( mode == DRAG && current != null ) {
                    current.matrix.postTranslate( x - lastX, y - lastY );
                    // Stays true once set, so dragging away and back to the start still counts as
                    // a drag.
                    moved = moved || x != lastX || y != lastY;
                    lastX = x;
                    lastY = y;
                    invalidate();
                } else if ( mode == ZOOM && current != null && event.getPointerCount() >= 2 && lastSpacing > 0 ) {
                    float spacing = spacing( event );
                    // For example, fingers moving from 100 px apart to 150 px give a factor of
                    // 1.5, applied around the midpoint of pointers 0 and 1.
                    current.matrix.postScale( spacing / lastSpacing, spacing / lastSpacing, ( x + event.getX( 1 ) ) / 2, ( y + event.getY( 1 ) ) / 2 );
                    lastSpacing = spacing;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if ( mode == ZOOM && current != null && listener != null ) {
                    listener.onStickerZoomFinished( current );
                }
                // Any lifted finger ends the zoom, and the finger still down does not turn it into
                // a drag.
                mode = NONE;
                break;
            case MotionEvent.ACTION_UP:
                if ( current != null && listener != null ) {
                    if ( mode == DRAG && moved ) {
                        listener.onStickerDragFinished( current );
                    }
                    // Fires on every up while a sticker is selected, after any drag-finished call.
                    listener.onStickerClicked( current );
                }
                mode = NONE;
                break;
        }
        // Reached for every event except a down that finds no sticker.
        gestureDetector.onTouchEvent( event );
        // Claims every accepted event, so the rest of the gesture keeps arriving here.
        return true;
    }

    private float spacing( MotionEvent event ) {
        return (float) Math.hypot( event.getX( 0 ) - event.getX( 1 ), event.getY( 0 ) - event.getY( 1 ) );
    }
}
