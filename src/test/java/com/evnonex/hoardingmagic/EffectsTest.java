/*
 * Runs each effect on tiny bitmaps built pixel by pixel and compares every result pixel with a
 * value worked out by hand from that effect's formula. It also checks that the source bitmap comes
 * out unchanged and that alpha is kept.
 */
package com.evnonex.hoardingmagic;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

/**
 * The rules of each effect, pixel by pixel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectsTest {

    /**
     * Fills rows of width pixels from colors, top to bottom; the height is colors.length / width,
     * so two colors at width 2 make one row.
     */
    private static Bitmap pixels(int width, int... colors) {
        Bitmap bitmap = Bitmap.createBitmap(width, colors.length / width, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(colors, 0, width, 0, 0, width, colors.length / width);
        return bitmap;
    }

    /**
     * expected must hold a value for every pixel of result, or getPixels has no room; colours are
     * compared as hex strings so that a failure prints them as ARGB.
     */
    private static void assertPixels(Bitmap result, int... expected) {
        int[] actual = new int[expected.length];
        result.getPixels(actual, 0, result.getWidth(), 0, 0, result.getWidth(), result.getHeight());
        for (int i = 0; i < expected.length; i++) {
            assertEquals("pixel " + i + ": " + Integer.toHexString(actual[i]), Integer.toHexString(expected[i]),
                    Integer.toHexString(actual[i]));
        }
    }

    @Test
    public void channelEffectsClampAndLeaveTheSourceUntouched() {
        Bitmap src = pixels(2, Color.rgb(200, 100, 50), Color.rgb(10, 250, 128));

        // Greyscale of (200, 100, 50) is 0.299 × 200 + 0.587 × 100 + 0.114 × 50 = 124.2, rounded
        // to 124.
        assertPixels(Effects.doGreyscale(src), Color.rgb(124, 124, 124), Color.rgb(164, 164, 164));
        assertPixels(Effects.doInvert(src), Color.rgb(55, 155, 205), Color.rgb(245, 5, 127));
        assertPixels(Effects.dobrihtness(src), Color.rgb(255, 160, 110), Color.rgb(70, 255, 188));
        // Contrast 1.5 has offset 128 × (1 − 1.5) = −64: 200 gives 236, while 10 gives −49,
        // clamped to 0, and 250 gives 311, clamped to 255.
        assertPixels(Effects.docontrast(src), Color.rgb(236, 86, 11), Color.rgb(0, 255, 128));
        // Depth 60 rounds down: 200 to 180, 128 to 120, 50 to 0.
        assertPixels(Effects.docolordepth(src, 60), Color.rgb(180, 60, 0), Color.rgb(0, 240, 120));

        Bitmap result = Effects.doInvert(src);
        assertNotSame(src, result);
        assertEquals(2, result.getWidth());
        assertPixels(src, Color.rgb(200, 100, 50), Color.rgb(10, 250, 128));
        // A fully transparent pixel keeps alpha 0 under invert, since only red, green and blue are
        // remapped.
        assertEquals(0, Color.alpha(Effects.doInvert(pixels(1, Color.TRANSPARENT)).getPixel(0, 0)));
    }

    @Test
    public void colourEffectsTurnMixAndStrengthenHueButKeepGrey() {
        int grey = Color.rgb(90, 90, 90);
        Bitmap src = pixels(3, Color.rgb(255, 0, 0), Color.rgb(150, 100, 100), grey);

        // Red turned 60 degrees is yellow.
        assertPixels(Effects.dohuefilter(src), Color.rgb(255, 255, 0), Color.rgb(150, 150, 100), grey);
        // Luminance of (150, 100, 100) is 115; the distances from it double.
        assertPixels(Effects.dosaturation(src), Color.rgb(255, 0, 0), Color.rgb(185, 85, 85), grey);
        // Half each colour, half green (120 degrees).
        assertPixels(Effects.dotint(src, 120), Color.rgb(128, 128, 0), Color.rgb(75, 178, 50),
                Color.rgb(45, 173, 45));
    }

    @Test
    public void blurAveragesTheSquareAroundEachPixelCutAtTheEdges() {
        int[] colors = new int[25];
        Arrays.fill(colors, Color.BLACK);
        colors[0] = Color.WHITE;
        Bitmap blurred = Effects.doblurimage(pixels(5, colors), 1);

        // The corner averages 4 pixels, its diagonal neighbour 9; two steps away nothing arrives.
        assertEquals(Color.rgb(64, 64, 64), blurred.getPixel(0, 0));
        // The row pass gives (1, 0) the rounded third (255 + 1) / 3 = 85; the column pass over 85,
        // 0 and 0 then gives 28.
        assertEquals(Color.rgb(28, 28, 28), blurred.getPixel(1, 1));
        assertEquals(Color.BLACK, blurred.getPixel(2, 2));
        // On the top edge only two rows reach (1, 0): (85 + 1) / 2 = 43.
        assertEquals(Color.rgb(43, 43, 43), blurred.getPixel(1, 0));
    }
}
