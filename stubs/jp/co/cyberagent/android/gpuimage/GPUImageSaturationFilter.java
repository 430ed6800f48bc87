package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's GPUImageSaturationFilter (gpuimage-library 1.4.0), applied on the
 * CPU: saturation from 0 (grey) to 2, 1 leaves the image as it is.
 */
public class GPUImageSaturationFilter extends GPUImageFilter {

    private final float saturation;

    public GPUImageSaturationFilter(float saturation) {
        this.saturation = saturation;
    }

    @Override
    protected void adjustColor(float[] rgb) {
        float grey = luminance(rgb);
        for (int i = 0; i < 3; i++) {
            rgb[i] = grey + (rgb[i] - grey) * saturation;
        }
    }
}
