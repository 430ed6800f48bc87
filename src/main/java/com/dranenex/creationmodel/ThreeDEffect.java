package com.dranenex.creationmodel;

/**
 * One 3D mirror effect: the shape image drawn over the copies, its position (odd puts the photo
 * first, even its flipped copy) and the number of copies (2 or 4).
 */
public class ThreeDEffect {
    private final int shape;
    private final int position;
    private final int dimen;

    public ThreeDEffect(int shape, int position, int dimen) {
        this.shape = shape;
        this.position = position;
        this.dimen = dimen;
    }

    public int getShape() {
        return shape;
    }

    public int getPosition() {
        return position;
    }

    public int getDimen() {
        return dimen;
    }
}
