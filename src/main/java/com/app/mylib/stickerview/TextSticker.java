/*
 * Keeps a text, its look and an optional background, and draws them in a box of width by height in
 * the sticker's coordinates. The box stays 0 by 0 until resizeText() sets it, from the
 * background's own size or from the measured text. resizeText() then lowers the text size one
 * pixel at a time until a centred layout fits inside the padding. It also shifts the matrix so the
 * centre stays put. drawContent stretches the background over the box and draws the same kind of
 * layout, centred vertically.
 */
package com.app.mylib.stickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * A text sticker: the text, in its typeface, colour, opacity and shadow, centred in a box with a
 * background drawable stretched over it. resizeText() sets the box and fits the text in it.
 */
public class TextSticker extends Sticker {

    /**
     * Fitting starts at the largest size and stops at the smallest, even if the text still
     * overflows there.
     */
    private static final float MAX_TEXT_SIZE_SP = 32f;
    private static final float MIN_TEXT_SIZE_SP = 6f;
    private static final float PADDING_DP = 8f;

    /**
     * Needed to turn the sp and dp constants into pixels for the current screen.
     */
    private final Context context;
    private final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private Drawable drawable;
    private String text = "";
    private int textColor = Color.BLACK;
    private int alpha = 255;
    private int width, height;

    public TextSticker(Context context) {
        this.context = context;
        // The box is measured at the largest text size when no background sets it.
        textPaint.setTextSize(toPixels(TypedValue.COMPLEX_UNIT_SP, MAX_TEXT_SIZE_SP));
    }

    private float toPixels(int unit, float value) {
        return TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    public TextSticker setText(String text) {
        // Null becomes an empty string, so measuring and layout always get a real string.
        this.text = text == null ? "" : text;
        return this;
    }

    public String getText() {
        return text;
    }

    public TextSticker setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        return this;
    }

    public Typeface getTypeface() {
        return textPaint.getTypeface();
    }

    public TextSticker setTextColor(int color) {
        textColor = color;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Opacity of the text, 0 to 255.
     */
    public TextSticker setAlpha(int alpha) {
        // Applied at draw time after the colour, so it replaces whatever alpha the text colour
        // carries.
        this.alpha = alpha;
        return this;
    }

    public int getAlpha() {
        return alpha;
    }

    public TextSticker setDrawable(Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    /**
     * A radius of 0 removes the shadow.
     */
    public TextSticker setTextShadowColor(float radius, float dx, float dy, int color) {
        if (radius > 0) {
            textPaint.setShadowLayer(radius, dx, dy, color);
        } else {
            textPaint.clearShadowLayer();
        }
        return this;
    }

    /**
     * Sets the box: the background's own size when it has one, else the text's size at the
     * largest text size plus padding. Then shrinks the text until it fits the box. The sticker's
     * centre stays where it was.
     */
    public TextSticker resizeText() {
        // The old size is kept so that the centre can be restored once the new size is known.
        int oldWidth = width;
        int oldHeight = height;
        float padding = toPixels(TypedValue.COMPLEX_UNIT_DIP, PADDING_DP);
        float textSize = toPixels(TypedValue.COMPLEX_UNIT_SP, MAX_TEXT_SIZE_SP);
        float minTextSize = toPixels(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP);
        textPaint.setTextSize(textSize);
        // A background with a real size sets the box and the text is fitted into it; otherwise the
        // box grows to fit the text at the largest size, with padding on each side.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            width = drawable.getIntrinsicWidth();
            height = drawable.getIntrinsicHeight();
        } else {
            int desiredWidth = Math.max(1, (int) Math.ceil(Layout.getDesiredWidth(text, textPaint)));
            width = (int) Math.ceil(desiredWidth + 2 * padding);
            height = (int) Math.ceil(buildLayout(desiredWidth).getHeight() + 2 * padding);
        }
        // Kept at least 1 pixel, because a layout needs a positive width even when padding fills
        // the box.
        int textWidth = Math.max(1, (int) (width - 2 * padding));
        // Each pass lowers the size by one pixel and rebuilds the layout. At 32sp on a density of
        // 2, that is 64px down to a 12px floor, at most 52 passes.
        while (textSize > minTextSize && (Layout.getDesiredWidth(text, textPaint) > textWidth
                || buildLayout(textWidth).getHeight() > height - 2 * padding)) {
            textSize = Math.max(minTextSize, textSize - 1);
            textPaint.setTextSize(textSize);
        }
        if (oldWidth > 0 || oldHeight > 0) {
            // Shifts the sticker's own coordinates by half the size change. For example, a width
            // going from 200 to 100 moves by +50, so the centre stays where it was on screen. The
            // first call, with no old size, leaves the matrix as it is.
            getMatrix().preTranslate((oldWidth - width) / 2f, (oldHeight - height) / 2f);
        }
        return this;
    }

    private StaticLayout buildLayout(int textWidth) {
        return StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, textWidth)
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .build();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        if (drawable != null) {
            // Bounds are set at every draw, so the background always fills the current box.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        textPaint.setColor(textColor);
        // Set after setColor because setColor also replaces the paint's alpha.
        textPaint.setAlpha(alpha);
        float padding = toPixels(TypedValue.COMPLEX_UNIT_DIP, PADDING_DP);
        // Built at the same width the fitting used, so the drawn lines break as they did when
        // measured.
        StaticLayout layout = buildLayout(Math.max(1, (int) (width - 2 * padding)));
        canvas.save();
        // Centres the text vertically in the box; horizontal centring comes from the layout's
        // centre alignment.
        canvas.translate(padding, (height - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }
}
