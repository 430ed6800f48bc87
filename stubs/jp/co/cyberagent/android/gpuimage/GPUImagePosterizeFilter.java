package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's GPUImagePosterizeFilter (gpuimage-library 1.4.0), applied on the CPU:
 * each colour reduced to colorLevels steps (1 to 256).
 */
public class GPUImagePosterizeFilter extends GPUImageFilter {

    private final int colorLevels;

    public GPUImagePosterizeFilter(int colorLevels) {
        this.colorLevels = colorLevels;
    }

    @Override
    protected void adjustColor(float[] rgb) {
        for (int i = 0; i < 3; i++) {
            rgb[i] = Math.round(rgb[i] * colorLevels) / (float) colorLevels;
        }
    }
}
