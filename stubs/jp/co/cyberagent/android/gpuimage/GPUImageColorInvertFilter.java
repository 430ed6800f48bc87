package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's GPUImageColorInvertFilter (gpuimage-library 1.4.0), applied on the
 * CPU: each colour is inverted.
 */
public class GPUImageColorInvertFilter extends GPUImageFilter {

    @Override
    protected void adjustColor(float[] rgb) {
        for (int i = 0; i < 3; i++) {
            rgb[i] = 1f - rgb[i];
        }
    }
}
