package com.dranenex.creationmodel;

/**
 * One entry of the filter list: its name and thumbnail. DataBinder.applyFilter gives the filter
 * of the same position.
 */
public class Filter {
    private final String name;
    private final int image;

    public Filter(String name, int image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}
