package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's GPUImageExposureFilter (gpuimage-library 1.4.0), applied on the CPU:
 * exposure from -10 to 10 in stops, 0 leaves the image as it is.
 */
public class GPUImageExposureFilter extends GPUImageFilter {

    private final float exposure;

    public GPUImageExposureFilter(float exposure) {
        this.exposure = exposure;
    }

    @Override
    protected void adjustColor(float[] rgb) {
        float factor = (float) Math.pow(2, exposure);
        for (int i = 0; i < 3; i++) {
            rgb[i] *= factor;
        }
    }
}
