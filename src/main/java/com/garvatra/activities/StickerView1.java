/*
 * Adds an edit-mode outline to an ImageView. setInEdit sets a flag and requests a redraw, and
 * onDraw paints a white 2 dp stroke around the whole view after the image, so the frame lies on
 * top of the picture.
 */
package com.garvatra.activities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A sticker image (ImageEditingActivity.mCurrentView) that shows a frame while in edit mode.
 */
public class StickerView1 extends ImageView {
    private final Paint framePaint = new Paint();
    private boolean inEdit;

    public StickerView1( Context context, AttributeSet attrs ) {
        super( context, attrs );
        framePaint.setColor( Color.WHITE );
        framePaint.setStyle( Paint.Style.STROKE );
        framePaint.setStrokeWidth( Const.dpToPx( 2 ) );
    }

    public void setInEdit( boolean inEdit ) {
        this.inEdit = inEdit;
        // Without invalidate, the frame would only appear or vanish on the next redraw triggered
        // by something else.
        invalidate();
    }

    @Override
    protected void onDraw( Canvas canvas ) {
        super.onDraw( canvas );
        if ( inEdit ) {
            canvas.drawRect( 0, 0, getWidth(), getHeight(), framePaint );
        }
    }
}
