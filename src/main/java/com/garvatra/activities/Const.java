package com.garvatra.activities;

import android.content.res.Resources;

import java.util.ArrayList;

/**
 * Values the mosaic screens hand to each other: the picked photo paths, and the text and style
 * the text editor returns with its "sendfont" broadcast.
 */
public class Const {
    /** Paths picked in GalleryView. Item 0 is the main image; all of them give mosaic tiles. */
    public static ArrayList<String> horizontalList = new ArrayList<String>();
    /** The text of the sticker being added or edited. */
    public static String textstring;
    /** Set by the text editor's Done, so the broadcast is known to carry a text. */
    public static boolean fromtext;
    /** Set when a sticker's text is opened for editing, so the editor starts with textstring. */
    public static boolean editingText;
    public static boolean bold;
    public static boolean italic;
    public static boolean underline;
    public static boolean shadow;

    public static int dpToPx( int dp ) {
        return (int) ( dp * Resources.getSystem().getDisplayMetrics().density );
    }
}
