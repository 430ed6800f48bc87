package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's GPUImageBrightnessFilter (gpuimage-library 1.4.0), applied on the
 * CPU: brightness from -1 to 1 added to each colour, 0 leaves the image as it is.
 */
public class GPUImageBrightnessFilter extends GPUImageFilter {

    private final float brightness;

    public GPUImageBrightnessFilter(float brightness) {
        this.brightness = brightness;
    }

    @Override
    protected void adjustColor(float[] rgb) {
        for (int i = 0; i < 3; i++) {
            rgb[i] += brightness;
        }
    }
}
