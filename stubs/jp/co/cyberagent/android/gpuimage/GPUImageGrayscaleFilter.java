package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's GPUImageGrayscaleFilter (gpuimage-library 1.4.0), applied on the CPU:
 * each pixel becomes its luminance.
 */
public class GPUImageGrayscaleFilter extends GPUImageFilter {

    @Override
    protected void adjustColor(float[] rgb) {
        float grey = luminance(rgb);
        rgb[0] = grey;
        rgb[1] = grey;
        rgb[2] = grey;
    }
}
