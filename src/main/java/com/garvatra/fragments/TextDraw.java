/*
 * Draws text as a Drawable, so the sticker view can place and scale it with a matrix. The style
 * flags are read from Const once, in the constructor, so later changes to Const do not restyle
 * existing stickers. The intrinsic size is the measured text plus 4 dp of padding on each side,
 * and StickerView uses it as the sticker's bounds and hit area.
 */
package com.garvatra.fragments;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import com.garvatra.activities.Const;

/**
 * A text sticker's picture: one line of text in the bold, italic, underline and shadow choices
 * Const holds when it is created. Its alpha is the sticker's own opacity.
 */
public class TextDraw extends Drawable {
    private final TextPaint paint = new TextPaint( Paint.ANTI_ALIAS_FLAG );
    private String text = "";
    private int opacity = 255;

    public TextDraw() {
        paint.setColor( Color.WHITE );
        paint.setTextSize( Const.dpToPx( 32 ) );
        // Combines the two flags with bit-or; when both are set the result equals BOLD_ITALIC.
        int style = ( Const.bold ? Typeface.BOLD : 0 ) | ( Const.italic ? Typeface.ITALIC : 0 );
        paint.setTypeface( Typeface.create( Typeface.DEFAULT, style ) );
        paint.setUnderlineText( Const.underline );
        if ( Const.shadow ) {
            paint.setShadowLayer( Const.dpToPx( 3 ), Const.dpToPx( 2 ), Const.dpToPx( 2 ), Color.BLACK );
        }
    }

    public void setText( String text ) {
        // A null text becomes empty, so measuring and drawing never see null.
        this.text = text == null ? "" : text;
        invalidateSelf();
    }

    /** The alpha last set, 0..255. */
    @Override
    public int getAlpha() {
        return opacity;
    }

    @Override
    public int getIntrinsicWidth() {
        // Width is the text width rounded up plus 8 dp, which gives 4 dp on each side and matches
        // the 4 dp offset in draw.
        return (int) Math.ceil( paint.measureText( text ) ) + Const.dpToPx( 8 );
    }

    @Override
    public int getIntrinsicHeight() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return (int) Math.ceil( metrics.descent - metrics.ascent ) + Const.dpToPx( 8 );
    }

    @Override
    public void draw( Canvas canvas ) {
        Rect bounds = getBounds();
        // ascent is negative, so subtracting it lowers the baseline by the text's ascent and keeps
        // the tops of the letters below the 4 dp top padding.
        canvas.drawText( text, bounds.left + Const.dpToPx( 4 ), bounds.top + Const.dpToPx( 4 ) - paint.getFontMetrics().ascent, paint );
    }

    @Override
    public void setAlpha( int alpha ) {
        opacity = alpha;
        // The alpha is also kept in the field because getAlpha reports that field.
        paint.setAlpha( alpha );
        invalidateSelf();
    }

    @Override
    public void setColorFilter( ColorFilter colorFilter ) {
        paint.setColorFilter( colorFilter );
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
