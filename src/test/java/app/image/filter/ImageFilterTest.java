/*
 * Runs each of ImageFilter's eight numbered filters over a three-pixel bitmap of black, white and
 * one colour. Each output pixel is compared with a row of expected colours within a per-channel
 * tolerance. Native graphics mode makes Robolectric store and transform real pixels, so the
 * filters produce actual values.
 */
package app.image.filter;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageFilterTest {

    /**
     * COLOUR has clearly different red, green and blue values, so channel mixing shows; inverting
     * it gives 255 minus each channel, which is 239, 127, 15 as in row 3.
     */
    static final int BLACK = Color.BLACK, WHITE = Color.WHITE, COLOUR = Color.rgb(16, 128, 240);

    /** Each filter's expected output for black, white and a colour pixel. */
    static final int[][] EXPECTED = {
            {BLACK, WHITE, WHITE},                                              // 1 black and white
            {WHITE, BLACK, BLACK},                                              // 2 inverse black and white
            {WHITE, BLACK, Color.rgb(239, 127, 15)},                            // 3 inverted colour
            {BLACK, Color.rgb(254, 254, 254), Color.rgb(111, 111, 111)},        // 4 gray scale
            {Color.rgb(224, 224, 0), BLACK, Color.rgb(77, 77, 0)},            // 5 yellow on black
            {WHITE, Color.rgb(27, 27, 255), Color.rgb(134, 134, 255)},          // 6 white on blue
            {Color.rgb(250, 250, 5), Color.rgb(0, 0, 255), Color.rgb(103, 103, 152)}, // 7 yellow on blue
            {Color.rgb(255, 0, 0), Color.rgb(1, 0, 0), Color.rgb(108, 0, 0)},  // 8 red on black
    };

    @Test
    public void eachFilterMapsKnownPixelsToItsColours() {
        // The source is ARGB_8888, and the output may use another config, hence the tolerance
        // below.
        Bitmap source = Bitmap.createBitmap(3, 1, Bitmap.Config.ARGB_8888);
        source.setPixels(new int[]{BLACK, WHITE, COLOUR}, 0, 3, 0, 0, 3, 1);
        ImageFilter filter = new ImageFilter();
        // Filter numbers start at 1, so row f - 1 of EXPECTED belongs to filter f.
        for (int f = 1; f <= 8; f++) {
            Bitmap out = filter.applyFilter(source, f);
            for (int x = 0; x < 3; x++) {
                // The allowed error is 8 on red and blue and 4 on green, the step sizes of 5-bit
                // (256/32) and 6-bit (256/64) channels.
                int actual = out.getPixel(x, 0), expected = EXPECTED[f - 1][x];
                // RGB_565 keeps 5 or 6 bits a channel
                assertTrue("filter " + f + " pixel " + x + ": " + Integer.toHexString(actual),
                        Math.abs(Color.red(actual) - Color.red(expected)) <= 8
                                && Math.abs(Color.green(actual) - Color.green(expected)) <= 4
                                && Math.abs(Color.blue(actual) - Color.blue(expected)) <= 8);
            }
        }
    }
}
