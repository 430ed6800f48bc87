package com.dranenex.creationmodel;

/**
 * One mirror arrangement: its thumbnail, its position as MirrorActivity.changeImageMirror reads
 * it, the number of views (2 or 4) and, for two views, the LinearLayout orientation.
 */
public class Mirror {
    private final int image;
    private final int position;
    private final int dimen;
    private final int orientation;

    public Mirror(int image, int position, int dimen, int orientation) {
        this.image = image;
        this.position = position;
        this.dimen = dimen;
        this.orientation = orientation;
    }

    public int getImage() {
        return image;
    }

    public int getPosition() {
        return position;
    }

    public int getDimen() {
        return dimen;
    }

    public int getOrientation() {
        return orientation;
    }
}
