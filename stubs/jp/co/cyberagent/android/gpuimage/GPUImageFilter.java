package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Stand-in for GPUImage's GPUImageFilter (gpuimage-library 1.4.0, a GPU renderer that cannot run
 * under Robolectric). Filters here work on the CPU, pixel by pixel; this base filter leaves the
 * colours as they are.
 */
public class GPUImageFilter {

    /**
     * Changes one pixel's red, green and blue, each from 0 to 1, in place.
     */
    protected void adjustColor(float[] rgb) {
    }

    /**
     * A new bitmap of the source's size with the filter applied to every pixel; alpha is kept.
     */
    Bitmap apply(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        float[] rgb = new float[3];
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            rgb[0] = Color.red(pixel) / 255f;
            rgb[1] = Color.green(pixel) / 255f;
            rgb[2] = Color.blue(pixel) / 255f;
            adjustColor(rgb);
            pixels[i] = Color.argb(Color.alpha(pixel), toChannel(rgb[0]), toChannel(rgb[1]), toChannel(rgb[2]));
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    private static int toChannel(float value) {
        return Math.round(Math.max(0f, Math.min(1f, value)) * 255f);
    }

    /**
     * Luminance with the weights GPUImage's shaders use.
     */
    static float luminance(float[] rgb) {
        return 0.2125f * rgb[0] + 0.7154f * rgb[1] + 0.0721f * rgb[2];
    }
}
