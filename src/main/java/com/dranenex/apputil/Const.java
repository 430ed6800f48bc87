package com.dranenex.apputil;

import android.view.View;

/**
 * Shared keys and values of the mirror editor.
 */
public class Const {
    /** Visibility of a hidden tool panel. */
    public static final int goneLayout = View.GONE;
    /** Visibility of the shown tool panel. */
    public static final int visibleLayout = View.VISIBLE;
    /** Extra key: how many photos ImageSelectionActivity lets the user pick, as a String. */
    public static final String imgId = "imgId";
    /** Extra key: the path of the picked photo handed to MirrorActivity. */
    public static final String imgList = "imgList";
}
