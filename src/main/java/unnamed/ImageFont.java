/*
 * Draws text with a bitmap font whose glyphs lie side by side in one strip image. get resolves a
 * name to a resource path and caches one instance under both. The first call to getLayout,
 * getTextWidth, getHeight or drawChar loads the resource, and while loading keeps failing those
 * calls return null or -1, or draw nothing. A glyph spans its charWidths entry from its
 * charOffsets entry over the full image height. getLayout turns text into glyph indices for
 * ImageTextLayout, and drawChar draws one glyph by clipping to its range.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageFont {
   /**
    * Cleared only after a successful load; if loading fails it stays set, and the next call tries
    * again.
    */
   private String resourcePath;
   private int height;
   private Image image;
   private String chars;
   private boolean caseSensitive;
   /**
    * Left edge of each glyph in the strip, the running sum of the widths before it: widths 3, 5
    * and 4 give offsets 0, 3 and 8.
    */
   private short[] charOffsets;
   private byte[] charWidths;
   /**
    * Index of the space character in chars, or -1 when the set has none; it is passed on to each
    * layout.
    */
   private int spaceIndex;
   /**
    * Shared by every caller of get, keyed by both the requested name and the resolved path.
    */
   private static Hashtable cache = new Hashtable();

   private ImageFont(String resourcePath) {
      this.resourcePath = resourcePath;
   }

   // Resource layout: case flag, character set, one width per character, then the glyph strip image.
   private void load() {
      InputStream stream = null;

      try {
         stream = this.getClass().getResourceAsStream(this.resourcePath);
         if(stream == null) {
            throw new IOException();
         }

         DataInputStream data = new DataInputStream(stream);
         this.caseSensitive = data.readBoolean();
         this.chars = data.readUTF();
         this.spaceIndex = this.chars.indexOf(' ');
         int count = this.chars.length();
         this.charWidths = new byte[count];
         this.charOffsets = new short[count];
         short offset = 0;

         for(int i = 0; i < count; ++i) {
            byte width = data.readByte();
            this.charWidths[i] = width;
            this.charOffsets[i] = offset;
            offset = (short)(offset + width);
         }

         // The image is read from the same stream, right after the last width byte.
         this.image = Image.createImage(stream);
         this.height = this.image.getHeight();
         this.resourcePath = null;
      } catch (IOException e) {
      } finally {
         if(stream != null) {
            try {
               stream.close();
            } catch (IOException e) {
            }
         }

      }

   }

   /**
    * Returns null when the font can't be loaded; without case sensitivity the text is lowercased
    * before lookup.
    */
   public final ImageTextLayout getLayout(String text, int color) {
      if(this.image == null) {
         this.load();
         if(this.image == null) {
            return null;
         }
      }

      if(!this.caseSensitive) {
         text = text.toLowerCase();
      }

      int[] indices = new int[text.length()];

      int i;
      for(i = indices.length - 1; i >= 0; --i) {
         char c;
         if((c = text.charAt(i)) == '\n') {
            // A newline becomes -2, while a character missing from the set gets -1 from indexOf,
            // so the two stay distinct.
            indices[i] = -2;
         } else {
            indices[i] = this.chars.indexOf(c);
         }
      }

      // A color of -1 or 0 picks the layout constructor that takes no tint colour.
      return color != -1 && color != 0?new ImageTextLayout(this.image, color, indices, this.charOffsets, this.charWidths, this.height, this.spaceIndex, 1):new ImageTextLayout(this.image, indices, this.charOffsets, this.charWidths, this.height, this.spaceIndex, 1);
   }

   /**
    * Example: url( fonts/small.fnt ) and fonts/small.fnt both resolve to /fonts/small.fnt. name
    * must be non-empty, since its first character is read.
    */
   public static ImageFont get(String name) {
      ImageFont font;
      if((font = (ImageFont)cache.get(name)) == null) {
         String path = name;
         if(name.startsWith("url")) {
            // "url(path)" form: take the text between the parentheses
            int open = name.indexOf('(');
            int close = name.indexOf(')', open);
            if(open != -1 && close != -1) {
               path = name.substring(open + 1, close).trim();
            }

            if(path.charAt(0) != '/') {
               path = (new StringBuffer()).append("/").append(path).toString();
            }
         } else if(name.charAt(0) != '/') {
            path = (new StringBuffer()).append("/").append(name).toString();
         }

         font = new ImageFont(path);
         // Caching under both keys lets a later get with either form reuse this instance. A
         // different name for the same path still builds a new instance, because only the name is
         // looked up.
         cache.put(path, font);
         if(name != null) {
            cache.put(name, font);
         }
      }

      return font;
   }

   /**
    * Sums the widths of the characters found in the set, and characters not in it add nothing.
    * Returns -1 when the font can't be loaded.
    */
   public final int getTextWidth(String text) {
      if(this.image == null) {
         this.load();
         if(this.image == null) {
            return -1;
         }
      }

      int width = 0;

      for(int i = 0; i < text.length(); ++i) {
         char c = text.charAt(i);

         for(int j = 0; j < this.chars.length(); ++j) {
            if(this.chars.charAt(j) == c) {
               width += this.charWidths[j];
               break;
            }
         }
      }

      return width;
   }

   public final int getHeight() {
      if(this.image == null) {
         this.load();
         if(this.image == null) {
            return -1;
         }
      }

      return this.height;
   }

   /**
    * Draws one glyph positioned by a Graphics anchor, and a character missing from the set draws
    * nothing. BOTTOM is checked before BASELINE and VCENTER, and RIGHT before HCENTER.
    */
   public final void drawChar(char c, int x, int y, int anchor, Graphics g) {
      if(this.image == null) {
         this.load();
         if(this.image == null) {
            return;
         }
      }

      if(!this.caseSensitive) {
         c = Character.toLowerCase(c);
      }

      int index;
      if((index = this.chars.indexOf(c)) == -1) {
         return;
      } else {
         // The baseline is taken at two thirds of the height, so a height of 12 moves y up by 8.
         if((anchor & Graphics.BOTTOM) == Graphics.BOTTOM) {
            y -= this.height;
         } else if((anchor & Graphics.BASELINE) == Graphics.BASELINE) {
            y -= (this.height << 1) / 3;
         } else if((anchor & Graphics.VCENTER) == Graphics.VCENTER) {
            y -= this.height / 2;
         }

         int width = this.charWidths[index];
         // Without RIGHT or HCENTER, x is the left edge.
         if((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
            x -= width;
         } else if((anchor & Graphics.HCENTER) == Graphics.HCENTER) {
            x -= width / 2;
         }

         // The caller's clip is saved here and restored after drawing, since clipRect can only
         // narrow it.
         int clipX = g.getClipX();
         int clipY = g.getClipY();
         int clipWidth = g.getClipWidth();
         int clipHeight = g.getClipHeight();
         // clip to the glyph cell and shift the strip so the glyph lands in it
         g.clipRect(x, y, width, this.height);
         // Example: a glyph at offset 8 drawn at x 20 puts the strip at x 12, so strip column 8
         // lands at 20 inside the clipped cell.
         x -= this.charOffsets[index];
         g.drawImage(this.image, x, y, Graphics.TOP | Graphics.LEFT);
         g.setClip(clipX, clipY, clipWidth, clipHeight);
      }
   }
}
