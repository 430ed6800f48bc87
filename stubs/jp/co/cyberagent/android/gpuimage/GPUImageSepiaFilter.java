package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's GPUImageSepiaFilter (gpuimage-library 1.4.0), applied on the CPU: a
 * brown sepia tone.
 */
public class GPUImageSepiaFilter extends GPUImageFilter {

    @Override
    protected void adjustColor(float[] rgb) {
        float red = rgb[0], green = rgb[1], blue = rgb[2];
        rgb[0] = 0.393f * red + 0.769f * green + 0.189f * blue;
        rgb[1] = 0.349f * red + 0.686f * green + 0.168f * blue;
        rgb[2] = 0.272f * red + 0.534f * green + 0.131f * blue;
    }
}
