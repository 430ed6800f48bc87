package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's GPUImageContrastFilter (gpuimage-library 1.4.0), applied on the CPU:
 * contrast from 0 to 4, 1 leaves the image as it is.
 */
public class GPUImageContrastFilter extends GPUImageFilter {

    private final float contrast;

    public GPUImageContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    protected void adjustColor(float[] rgb) {
        for (int i = 0; i < 3; i++) {
            rgb[i] = (rgb[i] - 0.5f) * contrast + 0.5f;
        }
    }
}
