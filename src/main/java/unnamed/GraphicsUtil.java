/*
 * Static colour and drawing helpers for MIDP Graphics, with colours as 0xAARRGGBB ints throughout.
 * They interpolate ARGB channels into an array or a single blended value, and invert RGB while
 * keeping alpha. They draw a one-segment line through Nokia DirectGraphics with an ARGB colour,
 * and cut drawRGB calls down to a clip rectangle while keeping the offset into the pixel array
 * correct.
 */
package unnamed;

import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;

public final class GraphicsUtil {
   private static final byte[][] GAUSS_KERNEL_3 = new byte[][]{{1, 2, 1}, {2, 4, 2}, {1, 2, 1}};
   private static final byte[][] GAUSS_KERNEL_5 = new byte[][]{{0, 1, 2, 1, 0}, {1, 3, 5, 3, 1}, {2, 5, 9, 5, 2}, {1, 3, 5, 3, 1}, {0, 1, 2, 1, 0}};

   /**
    * Returns length colours from startColor to endColor: entry 0 is exactly startColor, and each
    * channel then grows by a fixed step. Length 0 gives an empty array and length 1 just
    * startColor, which also keeps the divisions below from dividing by zero.
    */
   public static final int[] createGradient(int startColor, int endColor, int length) {
      int[] colors;
      if((colors = new int[length]).length == 0) {
         return colors;
      } else if(colors.length == 1) {
         colors[0] = startColor;
         return colors;
      } else {
         int startAlpha = startColor >>> 24;
         int startRed = startColor >>> 16 & 255;
         int startGreen = startColor >>> 8 & 255;
         int startBlue = startColor & 255;
         int endAlpha = endColor >>> 24;
         int endRed = endColor >>> 16 & 255;
         int endGreen = endColor >>> 8 & 255;
         int endBlue = endColor & 255;
         // channel steps in 8.8 fixed point
         int stepAlpha = (endAlpha - startAlpha << 8) / (colors.length - 1);
         int stepRed = (endRed - startRed << 8) / (colors.length - 1);
         int stepGreen = (endGreen - startGreen << 8) / (colors.length - 1);
         int stepBlue = (endBlue - startBlue << 8) / (colors.length - 1);
         int alpha = startAlpha << 8;
         int red = startRed << 8;
         int green = startGreen << 8;
         int blue = startBlue << 8;
         colors[0] = startColor;

         // Example for red 0 to 255 over 3 entries: the step is (255 << 8) / 2 = 32640, so red
         // runs 32640 then 65280, giving 127 and 255 once the low 8 bits are dropped.
         for(int i = 1; i < colors.length; ++i) {
            alpha += stepAlpha;
            red += stepRed;
            green += stepGreen;
            blue += stepBlue;
            // Each shift lifts a channel's whole part, bits 8 to 15 of its fixed-point value, into
            // that channel's byte of the ARGB int and drops the fraction.
            colors[i] = alpha << 16 & ~0xffffff | red << 8 & 0xff0000 | green & 0xff00 | blue >>> 8;
         }

         return colors;
      }
   }

   /**
    * Mixes two colours channel by channel at step/steps, kept as thousandths: step 1 of 4 gives
    * 250, so a channel going from 0 to 200 becomes 50. steps must not be zero.
    */
   public static final int blendColor(int fromColor, int toColor, int step, int steps) {
      int ratio = step * 1000 / steps;
      int fromAlpha = fromColor >>> 24;
      int fromRed = fromColor >>> 16 & 255;
      int fromGreen = fromColor >>> 8 & 255;
      int fromBlue = fromColor & 255;
      return fromAlpha + ((toColor >>> 24) - fromAlpha) * ratio / 1000 << 24 | fromRed + ((toColor >>> 16 & 255) - fromRed) * ratio / 1000 << 16
            | fromGreen + ((toColor >>> 8 & 255) - fromGreen) * ratio / 1000 << 8 | fromBlue + ((toColor & 255) - fromBlue) * ratio / 1000;
   }

   /**
    * Inverts red, green and blue and keeps alpha: 0xFF102030 becomes 0xFFEFDFCF.
    */
   public static int invertColor(int color) {
      return ~0xffffff & color | 255 - ((0xff0000 & color) >> 16) << 16 | 255 - ((0xff00 & color) >> 8) << 8 | 255 - (0xff & color);
   }

   /**
    * Draws the segment as a two-point polygon through Nokia DirectGraphics, so color is a full
    * ARGB value and its alpha counts.
    */
   public static void drawLine(int color, int x1, int y1, int x2, int y2, Graphics g) {
      int[] xPoints = new int[]{x1, x2};
      int[] yPoints = new int[]{y1, y2};
      DirectUtils.getDirectGraphics(g).drawPolygon(xPoints, 0, yPoints, 0, xPoints.length, color);
   }

   public static void drawRGB(int[] rgb, int x, int y, int width, int height, boolean processAlpha, Graphics g) {
      drawClippedRGB(rgb, x, y, width, height, processAlpha, g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight(), g);
   }

   /**
    * Draws only the part of the width by height pixel block that lies inside the clip rectangle,
    * moving the offset into rgb so each drawn row still starts at the right pixel. Example: x 5,
    * width 20, clipX 10 and clipWidth 10 give offset 5, x 10 and a visible width of 10.
    */
   public static void drawClippedRGB(int[] rgb, int x, int y, int width, int height, boolean processAlpha, int clipX, int clipY, int clipWidth, int clipHeight, Graphics g) {
      if(x + width >= clipX && x <= clipX + clipWidth && y + height >= clipY && y <= clipY + clipHeight) {
         int offset = 0;
         if(x < clipX) {
            offset = clipX - x;
            x = clipX;
         }

         // scanLength stays the full source width, so rows are stepped correctly even when fewer
         // columns are drawn.
         int scanLength = width;
         int visibleWidth = width - offset;
         if(x + visibleWidth > clipX + clipWidth) {
            visibleWidth = clipX + clipWidth - x;
         }

         if(visibleWidth <= 0) {
            return;
         }

         if(y < clipY) {
            // Each clipped top row skips one full scan line in rgb.
            offset += (clipY - y) * scanLength;
            height -= clipY - y;
            y = clipY;
         }

         if(y + height > clipY + clipHeight) {
            height = clipY + clipHeight - y;
         }

         if(height <= 0) {
            return;
         }

         g.drawRGB(rgb, offset, scanLength, x, y, visibleWidth, height, processAlpha);
      }
   }
}
