package com.dranenex.creationmodel;

/**
 * One frame: the image set as the picture's border.
 */
public class Frame {
    private final int image;

    public Frame(int image) {
        this.image = image;
    }

    public int getImage() {
        return image;
    }
}
