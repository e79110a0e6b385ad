/*
 * Recolors a Bitmap with one of eight per-pixel filters chosen by number, always into a new bitmap
 * of the same size, so the source is never modified. Every case follows the same path: copy all
 * pixels into an int array with getPixels, rewrite each ARGB value in a row and column loop, then
 * write the array into a fresh RGB_565 bitmap with setPixels. RGB_565 keeps no alpha and holds 5
 * bits of red and blue and 6 of green, so any alpha set below is dropped and channel values are
 * rounded. Cases 5 to 8 share one formula: a weighted sum, clamped to 255, inverted, then spread
 * over the channels in different ways.
 */
package app.image.filter;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Color filters for a Bitmap.
 * <p>
 * 1. Two-tone
 * 2. Inverted two-tone
 * 3. Negative film
 * 4. Gray scale
 * 5. Yellow tone
 * 6. Blue tone
 * 7. Yellow-blue tone
 * 8. Red tone
 */
public class ImageFilter {

  /**
   * @param bmp    the original Bitmap
   * @param filter 1..8, other values return null
   * @return a filtered Bitmap, or null for an unknown filter
   */
  public Bitmap applyFilter(Bitmap bmp, int filter) {
    switch (filter) {
      case 1: {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // One int per pixel. With the stride equal to the width, pixel (x, y) sits at y * width +
        // x, which the loops below recompute.
        int[] pix = new int[width * height];
        bmp.getPixels(pix, 0, width, 0, 0, width, height);

        for (int y = 0; y < height; y++) {
          for (int x = 0; x < width; x++) {
            int index = y * width + x;
            int r = Color.red(pix[index]);
            int g = Color.green(pix[index]);
            int b = Color.blue(pix[index]);
            // Sum of the three channels, from 0 to 765. Pixel (200, 100, 60) sums to 360 and turns
            // white; (100, 100, 100) sums to 300 and turns black.
            int result = r + g + b;

            // Zero carries zero alpha, but the RGB_565 target stores no alpha, so these pixels
            // come out black.
            int afterTwoTone = 0x00000000;
            if (result > 350) {
              afterTwoTone = 0xFFFFFFFF;
            }
            pix[index] = afterTwoTone;
          }
        }

        Bitmap filtered = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        filtered.setPixels(pix, 0, width, 0, 0, width, height);
        return filtered;
      }
      case 2: {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] pix = new int[width * height];
        bmp.getPixels(pix, 0, width, 0, 0, width, height);

        for (int y = 0; y < height; y++) {
          for (int x = 0; x < width; x++) {
            int index = y * width + x;
            int r = Color.red(pix[index]);
            int g = Color.green(pix[index]);
            int b = Color.blue(pix[index]);
            int result = r + g + b;

            int afterTwoTone = 0x00000000;
            // Strict less-than, like the strict greater-than in case 1, so a sum of exactly 350
            // comes out black in both filters rather than swapped.
            if (result < 350) {
              afterTwoTone = 0xFFFFFFFF;
            }
            pix[index] = afterTwoTone;
          }
        }
        Bitmap filtered = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        filtered.setPixels(pix, 0, width, 0, 0, width, height);
        return filtered;
      }
      case 3: {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] pix = new int[width * height];
        bmp.getPixels(pix, 0, width, 0, 0, width, height);

        for (int y = 0; y < height; y++) {
          for (int x = 0; x < width; x++) {
            int index = y * width + x;
            pix[index] = 0xff000000 | (pix[index] >> 16 & 0xff) << 16
                    | (pix[index] >> 8 & 0xff) << 8
                    | ((pix[index]) & 0xff);
            // Inverts each channel to 255 minus itself. Subtracting 16777216 equals adding
            // 0xFF000000, so alpha ends up opaque. Pixel (10, 200, 255) becomes (245, 55, 0).
            pix[index] = ((255 - ((pix[index] & 0x00ff0000) >>> 16)) << 16) - 16777216
                    + ((255 - ((pix[index] & 0x0000ff00) >>> 8)) << 8)
                    + (255 - (pix[index] & 0x000000ff));

          }
        }
        Bitmap filtered = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        filtered.setPixels(pix, 0, width, 0, 0, width, height);
        return filtered;
      }
      case 4: {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] pix = new int[width * height];
        bmp.getPixels(pix, 0, width, 0, 0, width, height);

        for (int y = 0; y < height; y++) {
          for (int x = 0; x < width; x++) {
            int index = y * width + x;

            int a = Color.alpha(pix[index]);
            int r = Color.red(pix[index]);
            int g = Color.green(pix[index]);
            int b = Color.blue(pix[index]);

            // Each weighted term is truncated on its own, so white (255, 255, 255) gives 54 + 182
            // + 18 = 254, and gray never exceeds 255.
            r = (int) (0.2125 * r);
            g = (int) (0.7154 * g);
            b = (int) (0.0721 * b);

            int gray = r + g + b;
            // Alpha is carried through here but lost in the RGB_565 result.
            int grayScale = Color.argb(a, gray, gray, gray);

            pix[index] = grayScale;
          }
        }
        Bitmap filtered = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        filtered.setPixels(pix, 0, width, 0, 0, width, height);
        return filtered;
      }
      case 5: {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] pix = new int[width * height];
        bmp.getPixels(pix, 0, width, 0, 0, width, height);

        for (int y = 0; y < height; y++) {
          for (int x = 0; x < width; x++) {
            int index = y * width + x;
            int a = Color.alpha(pix[index]);
            int r = Color.red(pix[index]);
            int g = Color.green(pix[index]);
            int b = Color.blue(pix[index]);

            // In cases 5 to 8, 0.114 weights red and 0.299 weights blue.
            int weightedRed = (int) (0.114 * r);
            int weightedGreen = (int) (0.587 * g);
            // The +31 lifts the sum before inversion. Black gives 31 and becomes (224, 224, 0),
            // which is yellow. White gives 29 + 149 + 76 + 31 = 285, which is clamped to 255 and
            // becomes black. The sum never drops below 31, so no lower clamp is needed.
            int weightedBlue = (int) (0.299 * b) + 31;
            int tempGrayScale = weightedRed + weightedGreen + weightedBlue;
            if (tempGrayScale > 255) {
              tempGrayScale = 255;
            }
            int resultGray = 255 - tempGrayScale;
            int mildScale = Color.argb(a, resultGray, resultGray, 0);
            pix[index] = mildScale;
          }
        }
        Bitmap filtered = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        filtered.setPixels(pix, 0, width, 0, 0, width, height);
        return filtered;
      }
      case 6: {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] pix = new int[width * height];
        bmp.getPixels(pix, 0, width, 0, 0, width, height);

        for (int y = 0; y < height; y++) {
          for (int x = 0; x < width; x++) {
            int index = y * width + x;
            int a = Color.alpha(pix[index]);
            int r = Color.red(pix[index]);
            int g = Color.green(pix[index]);
            int b = Color.blue(pix[index]);

            int weightedRed = (int) (0.114 * r);
            int weightedGreen = (int) (0.587 * g);
            // The -26 lowers the sum, and blue is fixed at 255 below. White gives 29 + 149 + 76 -
            // 26 = 228 and becomes (27, 27, 255), while black becomes white.
            int weightedBlue = (int) (0.299 * b) - 26;
            int tempGrayScale = weightedRed + weightedGreen + weightedBlue;
            if (tempGrayScale > 255) {
              tempGrayScale = 255;
            }
            // Dark input would go below 0 and past 255 once inverted, so black stays white.
            if (tempGrayScale < 0) {
              tempGrayScale = 0;
            }
            int resultGray = 255 - tempGrayScale;
            int oldScale = Color.argb(a, resultGray, resultGray, 255);
            pix[index] = oldScale;
          }
        }
        Bitmap filtered = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        filtered.setPixels(pix, 0, width, 0, 0, width, height);
        return filtered;
      }
      case 7: {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] pix = new int[width * height];
        bmp.getPixels(pix, 0, width, 0, 0, width, height);

        for (int y = 0; y < height; y++) {
          for (int x = 0; x < width; x++) {
            int index = y * width + x;
            int a = Color.alpha(pix[index]);
            int r = Color.red(pix[index]);
            int g = Color.green(pix[index]);
            int b = Color.blue(pix[index]);

            int weightedRed = (int) (0.114 * r);
            int weightedGreen = (int) (0.587 * g);
            // With +5, black gives 5 and becomes (250, 250, 5); white gives 259, which is clamped
            // to 255 and becomes (0, 0, 255).
            int weightedBlue = (int) (0.299 * b) + 5;
            int tempGrayScale = weightedRed + weightedGreen + weightedBlue;
            if (tempGrayScale > 255) {
              tempGrayScale = 255;
            }
            int resultGray = 255 - tempGrayScale;
            // Blue takes the uninverted sum while red and green take its inverse, so blue plus
            // either other channel is always 255.
            int cleanScale = Color.argb(a, resultGray, resultGray, tempGrayScale);

            pix[index] = cleanScale;
          }
        }
        Bitmap filtered = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        filtered.setPixels(pix, 0, width, 0, 0, width, height);
        return filtered;
      }
      case 8: {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] pix = new int[width * height];
        bmp.getPixels(pix, 0, width, 0, 0, width, height);

        for (int y = 0; y < height; y++) {
          for (int x = 0; x < width; x++) {
            int index = y * width + x;
            int a = Color.alpha(pix[index]);
            int r = Color.red(pix[index]);
            int g = Color.green(pix[index]);
            int b = Color.blue(pix[index]);

            int weightedRed = (int) (0.114 * r);
            int weightedGreen = (int) (0.587 * g);
            // Without an offset, white gives 29 + 149 + 76 = 254, so the sum stays within 0 to
            // 255.
            int weightedBlue = (int) (0.299 * b);
            int tempGrayScale = weightedRed + weightedGreen + weightedBlue;
            if (tempGrayScale > 255) {
              tempGrayScale = 255;
            }
            int resultGray = 255 - tempGrayScale;
            // Only red is set: black becomes (255, 0, 0) and white becomes (1, 0, 0).
            int demoScale = Color.argb(a, resultGray, 0, 0);

            pix[index] = demoScale;
          }
        }
        Bitmap filtered = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        filtered.setPixels(pix, 0, width, 0, 0, width, height);
        return filtered;
      }
      default:
        return null;
    }
  }
}
