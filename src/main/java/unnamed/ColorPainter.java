/*
 * Background that fills its whole paint rectangle with one colour. The colour comes from a
 * LazyResolvedInt resolved on the first paint, after which only the cached int is used.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ColorPainter extends Background {
   private boolean initialized;
   private LazyResolvedInt source;
   private int color;

   public ColorPainter(LazyResolvedInt source) {
      this.source = source;
      this.initialized = false;
   }

   public final void paint(int x, int y, int width, int height, Graphics g) {
      // resolve the color once, then drop the source
      if(!this.initialized) {
         this.color = this.source.resolve();
         this.initialized = true;
         this.source = null;
      }

      g.setColor(this.color);
      g.fillRect(x, y, width, height);
   }

   public final void onEvent(Attributes attributes) {
   }

   public ColorPainter() {
   }
}
