package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's GPUImageGammaFilter (gpuimage-library 1.4.0), applied on the CPU:
 * gamma from 0 to 3, 1 leaves the image as it is.
 */
public class GPUImageGammaFilter extends GPUImageFilter {

    private final float gamma;

    public GPUImageGammaFilter(float gamma) {
        this.gamma = gamma;
    }

    @Override
    protected void adjustColor(float[] rgb) {
        for (int i = 0; i < 3; i++) {
            rgb[i] = (float) Math.pow(rgb[i], gamma);
        }
    }
}
