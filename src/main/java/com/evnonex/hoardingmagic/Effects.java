package com.evnonex.hoardingmagic;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * The editor's photo effects. Each returns a new bitmap of the source's size and leaves the source
 * untouched, so that effects never stack.
 */
public class Effects {
    /**
     * Added to the hue and wrapped at 360, so red (0) turns yellow (60) and 330 turns 30.
     */
    private static final float HUE_DEGREES = 60;
    /**
     * Added to every channel before clamping: 200 becomes 255, 100 becomes 160.
     */
    private static final float BRIGHTNESS = 60;
    /**
     * Scales each channel's distance from 128: 200 becomes 128 + 1.5 × 72 = 236, and 50 becomes
     * 11.
     */
    private static final float CONTRAST = 1.5f;
    /**
     * Doubles each channel's distance from the pixel's luminance.
     */
    private static final float SATURATION = 2f;
    // Luminance weights of red, green and blue
    private static final float LR = 0.299f, LG = 0.587f, LB = 0.114f;

    public static Bitmap doGreyscale(Bitmap src) {
        // All three rows are the same, so every channel gets the luminance: (200, 100, 50) gives
        // 124.2, which rounds to 124.
        return applyMatrix(src, new float[]{LR, LG, LB, 0, LR, LG, LB, 0, LR, LG, LB, 0});
    }

    public static Bitmap doInvert(Bitmap src) {
        // 255 minus each channel: 200 becomes 55.
        return applyMatrix(src, new float[]{-1, 0, 0, 255, 0, -1, 0, 255, 0, 0, -1, 255});
    }

    public static Bitmap dohuefilter(Bitmap src) {
        // Shared by every pixel, which is safe only because apply filters one pixel after another
        // on one thread.
        final float[] hsv = new float[3];
        return apply(src, new PixelFilter() {
            @Override
            public int filter(int color) {
                Color.colorToHSV(color, hsv);
                // The modulo keeps the hue in [0, 360).
                hsv[0] = (hsv[0] + HUE_DEGREES) % 360;
                return Color.HSVToColor(Color.alpha(color), hsv);
            }
        });
    }

    public static Bitmap dobrihtness(Bitmap src) {
        return applyMatrix(src, new float[]{1, 0, 0, BRIGHTNESS, 0, 1, 0, BRIGHTNESS, 0, 0, 1, BRIGHTNESS});
    }

    /**
     * Stretches each channel away from mid-grey (128).
     */
    public static Bitmap docontrast(Bitmap src) {
        // 128 × (1 − 1.5) = −64, so each channel c becomes 1.5c − 64, and 128 stays at 128.
        float offset = 128 * (1 - CONTRAST);
        return applyMatrix(src, new float[]{CONTRAST, 0, 0, offset, 0, CONTRAST, 0, offset,
                0, 0, CONTRAST, offset});
    }

    /**
     * Mixes each pixel half and half with the colour at the given angle of the colour wheel (0 is
     * red, 120 green, 240 blue).
     */
    public static Bitmap dotint(Bitmap src, int degree) {
        // Full saturation and value: 120 gives pure green (0, 255, 0).
        int tint = Color.HSVToColor(new float[]{degree, 1, 1});
        // Halved here and weighted 0.5 below, so each channel is the mean of its own value and the
        // tint's. Red with a green tint gives (127.5, 127.5, 0), which clamps to (128, 128, 0).
        float r = Color.red(tint) / 2f, g = Color.green(tint) / 2f, b = Color.blue(tint) / 2f;
        return applyMatrix(src, new float[]{0.5f, 0, 0, r, 0, 0.5f, 0, g, 0, 0, 0.5f, b});
    }

    /**
     * Moves each channel away from the pixel's luminance, so that colours grow stronger and greys
     * stay grey.
     */
    public static Bitmap dosaturation(Bitmap src) {
        // Each channel c becomes L + 2(c − L), where L is the luminance. Because the weights sum
        // to 1, a grey pixel (c = L) stays unchanged.
        float r = LR * (1 - SATURATION), g = LG * (1 - SATURATION), b = LB * (1 - SATURATION);
        return applyMatrix(src, new float[]{r + SATURATION, g, b, 0, r, g + SATURATION, b, 0,
                r, g, b + SATURATION, 0});
    }

    /**
     * Rounds each colour channel down to a multiple of bitOffset.
     */
    public static Bitmap docolordepth(Bitmap src, final int bitOffset) {
        // bitOffset must not be zero, because the % below would throw ArithmeticException.
        return apply(src, new PixelFilter() {
            @Override
            public int filter(int color) {
                int r = Color.red(color), g = Color.green(color), b = Color.blue(color);
                // With 60: 100 becomes 60, 250 becomes 240, and 50 becomes 0. Alpha is kept.
                return Color.argb(Color.alpha(color), r - r % bitOffset, g - g % bitOffset, b - b % bitOffset);
            }
        });
    }

    /**
     * Makes each pixel the average of the pixels at most radius away in both directions (fewer at
     * the edges). Rows are averaged first, then columns, which gives the same square average.
     */
    public static Bitmap doblurimage(Bitmap src, int radius) {
        int width = src.getWidth(), height = src.getHeight();
        // Row by row, since pixelsOf uses a stride of width.
        int[] pixels = pixelsOf(src);
        int[] rows = new int[pixels.length];
        int[] blurred = new int[pixels.length];
        // One line per row: width pixels one apart, each row starting width after the one before.
        averageLines(pixels, rows, height, width, width, 1, radius);
        // One line per column: height pixels width apart, each column starting 1 after the one
        // before.
        averageLines(rows, blurred, width, height, 1, width, radius);
        return bitmapOf(src, blurred);
    }

    /**
     * Averages each of count lines of length pixels. A line starts lineStep after the one before,
     * and its pixels stand step apart.
     */
    private static void averageLines(int[] in, int[] out, int count, int length, int lineStep,
                                     int step, int radius) {
        for (int line = 0; line < count; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                // The window is cut at the ends of the line, so n counts only the pixels that
                // exist.
                int from = Math.max(0, i - radius), to = Math.min(length - 1, i + radius);
                int n = to - from + 1;
                // Each sum is at most 255 per pixel, which fits an int for lines up to about 8
                // million pixels.
                int a = 0, r = 0, g = 0, b = 0;
                for (int j = from; j <= to; j++) {
                    int c = in[start + j * step];
                    a += Color.alpha(c);
                    r += Color.red(c);
                    g += Color.green(c);
                    b += Color.blue(c);
                }
                // Adding n / 2 rounds half up: 255 over 4 pixels gives 64, not 63. Each pass
                // rounds separately.
                out[start + i * step] = Color.argb((a + n / 2) / n, (r + n / 2) / n, (g + n / 2) / n,
                        (b + n / 2) / n);
            }
        }
    }

    /**
     * Gives each pixel new red, green and blue from the 3×4 matrix m (a row per channel: the
     * weights of red, green and blue, then an offset). Alpha is kept.
     */
    private static Bitmap applyMatrix(Bitmap src, final float[] m) {
        return apply(src, new PixelFilter() {
            @Override
            public int filter(int color) {
                int r = Color.red(color), g = Color.green(color), b = Color.blue(color);
                // The m[0..3], m[4..7] and m[8..11] rows give red, green and blue. Results outside
                // 0–255 are clamped.
                return Color.argb(Color.alpha(color),
                        clamp(m[0] * r + m[1] * g + m[2] * b + m[3]),
                        clamp(m[4] * r + m[5] * g + m[6] * b + m[7]),
                        clamp(m[8] * r + m[9] * g + m[10] * b + m[11]));
            }
        });
    }

    /**
     * Turns one colour into another.
     */
    private interface PixelFilter {
        int filter(int color);
    }

    private static Bitmap apply(Bitmap src, PixelFilter pixelFilter) {
        // A fresh array, so the source bitmap is never written.
        int[] pixels = pixelsOf(src);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = pixelFilter.filter(pixels[i]);
        }
        return bitmapOf(src, pixels);
    }

    private static int clamp(float value) {
        // Rounds first, then clamps: 311 gives 255, and −49 gives 0.
        return Math.max(0, Math.min(255, Math.round(value)));
    }

    private static int[] pixelsOf(Bitmap src) {
        int[] pixels = new int[src.getWidth() * src.getHeight()];
        src.getPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        return pixels;
    }

    private static Bitmap bitmapOf(Bitmap src, int[] pixels) {
        // Always ARGB_8888, whatever the source's config.
        return Bitmap.createBitmap(pixels, src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
    }
}
