package com.garvatra.fragments;

import android.graphics.Matrix;

/**
 * One text sticker on a StickerView: its drawable, its text and the id the editor gave it, placed
 * by a matrix that moving and zooming change.
 */
public class Sticker {
    final TextDraw drawable;
    final Matrix matrix = new Matrix();
    private final String text;
    private final int id;

    Sticker( TextDraw drawable, String text, int id ) {
        this.drawable = drawable;
        this.text = text;
        this.id = id;
    }

    public int getid() {
        return id;
    }

    public String gettext() {
        return text;
    }

    /** The four corners on the view, clockwise from the top left, as x, y pairs. */
    float[] corners() {
        float width = drawable.getBounds().width();
        float height = drawable.getBounds().height();
        float[] points = { 0, 0, width, 0, width, height, 0, height };
        matrix.mapPoints( points );
        return points;
    }

    boolean contains( float x, float y ) {
        Matrix inverse = new Matrix();
        matrix.invert( inverse );
        float[] point = { x, y };
        inverse.mapPoints( point );
        return drawable.getBounds().contains( (int) point[0], (int) point[1] );
    }
}
