/*
 * Builds the fixed item lists for the mirror editor's tool strips (mirror arrangements, 3D
 * effects, filters and frames) from drawable resources, and turns a filter-list position into a
 * GPUImage filter. Each call builds a new list. fetchFilters and applyFilter share one numbering:
 * index i of FILTER_NAMES and thumbnail filter_i match case i of applyFilter. Reordering one
 * without the other shows the wrong name or thumbnail for the filter that gets applied.
 */
package com.dranenex.apputil;

import android.content.Context;
import android.widget.LinearLayout;

import com.braridex.photoeditorcollagemakerpro.R;
import com.dranenex.creationmodel.Filter;
import com.dranenex.creationmodel.Frame;
import com.dranenex.creationmodel.Mirror;
import com.dranenex.creationmodel.ThreeDEffect;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

/**
 * The entries of the mirror editor's tool lists.
 */
public class DataBinder {

    /**
     * This also sets the length of the filter list, because fetchFilters loops over these names.
     * The images array there needs at least as many entries, or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    static final String[] FILTER_NAMES = {"Original", "Grayscale", "Sepia", "Invert", "Contrast",
            "Bright", "Vivid", "Exposure", "Gamma", "Posterize"};

    /**
     * The mirror arrangements, as MirrorActivity.changeImageMirror reads them: position 0 is the
     * plain photo, 1 to 4 and 9 to 12 show two views (side by side for 1, 2, 9 and 11, stacked for
     * 3, 4, 10 and 12), 5 to 8 and 13 to 16 four views.
     */
    public static ArrayList<Mirror> fetchMirrorData() {
        int[] images = {R.drawable.mirror_0, R.drawable.mirror_1, R.drawable.mirror_2,
                R.drawable.mirror_3, R.drawable.mirror_4, R.drawable.mirror_5, R.drawable.mirror_6,
                R.drawable.mirror_7, R.drawable.mirror_8, R.drawable.mirror_9, R.drawable.mirror_10,
                R.drawable.mirror_11, R.drawable.mirror_12, R.drawable.mirror_13, R.drawable.mirror_14,
                R.drawable.mirror_15, R.drawable.mirror_16};
        ArrayList<Mirror> mirrors = new ArrayList<>();
        // Positions listed here get VERTICAL; all others keep HORIZONTAL.
        int[] stacked = {3, 4, 10, 12};
        // Runs from 0 to 16 inclusive, one pass per image, so each Mirror's position equals its
        // index in the list.
        for (int position = 0; position <= 16; position++) {
            // For example, position 7 gives true (it is in 5..8), 9 gives false, and 13 to 16 all
            // give true.
            boolean four = (position >= 5 && position <= 8) || position >= 13;
            int orientation = LinearLayout.HORIZONTAL;
            // Linear scan of the stacked positions: position 10 matches and becomes VERTICAL,
            // while 11 stays HORIZONTAL.
            for (int p : stacked) {
                if (p == position) {
                    orientation = LinearLayout.VERTICAL;
                }
            }
            // The dimension is 4 for four-view positions and 2 otherwise, so position 0 also
            // records 2.
            mirrors.add(new Mirror(images[position], position, four ? 4 : 2, orientation));
        }
        return mirrors;
    }

    /**
     * The 3D effects: three with two copies and three with four, each under its own shape.
     */
    public static ArrayList<ThreeDEffect> fetch3dData() {
        ArrayList<ThreeDEffect> effects = new ArrayList<>();
        int[] shapes = {R.drawable.shape3d_1, R.drawable.shape3d_2, R.drawable.shape3d_3,
                R.drawable.shape3d_4, R.drawable.shape3d_5, R.drawable.shape3d_6};
        for (int i = 0; i < shapes.length; i++) {
            // Positions start at 1, so entries 1 to 3 get 2 copies and 4 to 6 get 4. For example,
            // i = 3 gives position 4 with 4 copies.
            effects.add(new ThreeDEffect(shapes[i], i + 1, i < 3 ? 2 : 4));
        }
        return effects;
    }

    public static ArrayList<Filter> fetchFilters() {
        // Ten thumbnails, aligned by index with FILTER_NAMES.
        int[] images = {R.drawable.filter_0, R.drawable.filter_1, R.drawable.filter_2,
                R.drawable.filter_3, R.drawable.filter_4, R.drawable.filter_5, R.drawable.filter_6,
                R.drawable.filter_7, R.drawable.filter_8, R.drawable.filter_9};
        ArrayList<Filter> filters = new ArrayList<>();
        for (int i = 0; i < FILTER_NAMES.length; i++) {
            filters.add(new Filter(FILTER_NAMES[i], images[i]));
        }
        return filters;
    }

    /**
     * The frames; the first is "none" (MirrorActivity clears the border for it).
     */
    public static ArrayList<Frame> fetchMirrorFrame() {
        // Index 0 is the none frame, so a frame's list position also tells what it means.
        int[] images = {R.drawable.frame_none, R.drawable.frame_1, R.drawable.frame_2,
                R.drawable.frame_3, R.drawable.frame_4, R.drawable.frame_5, R.drawable.frame_6};
        ArrayList<Frame> frames = new ArrayList<>();
        for (int image : images) {
            frames.add(new Frame(image));
        }
        return frames;
    }

    /**
     * The filter at the given position of fetchFilters; 0 and any unknown position leave the
     * photo as it is.
     */
    public static GPUImageFilter applyFilter(int position, Context context) {
        // The cases follow the order of FILTER_NAMES, from 1 Grayscale to 9 Posterize. Each call
        // builds a new filter object.
        switch (position) {
            case 1:
                return new GPUImageGrayscaleFilter();
            case 2:
                return new GPUImageSepiaFilter();
            case 3:
                return new GPUImageColorInvertFilter();
            case 4:
                // Strength settings are fixed per entry: contrast 1.8, brightness 0.25, saturation
                // 2.0 for Vivid, exposure 0.8, gamma 2.0, and posterize to 4 colour levels.
                return new GPUImageContrastFilter(1.8f);
            case 5:
                return new GPUImageBrightnessFilter(0.25f);
            case 6:
                return new GPUImageSaturationFilter(2.0f);
            case 7:
                return new GPUImageExposureFilter(0.8f);
            case 8:
                return new GPUImageGammaFilter(2.0f);
            case 9:
                return new GPUImagePosterizeFilter(4);
            default:
                return new GPUImageFilter();
        }
    }
}
