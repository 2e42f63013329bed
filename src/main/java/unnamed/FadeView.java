/*
 * Fades an item in by rendering it once into an ARGB pixel snapshot and drawing that snapshot with
 * a growing alpha on each tick. layout measures the item, captures its pixels and registers it
 * with TickerThread. isAnimating raises alpha and applies it to the snapshot. paint draws the
 * snapshot while the item is partly transparent and the live item once it is opaque, at which
 * point the widget unregisters, detaches and drops the snapshot.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class FadeView extends Widget {
    private int alpha;
    private int fadeStep = 20;
    private int minAlpha = 0;
    private int maxAlpha = 255;
    private int[] pixels;

    /**
     * Lays out child content and captures its RGB snapshot for fade rendering.
     */
    protected final void layout(Item item, int x, int y, int maxWidth) {
        this.alpha = 0;
        this.measure(item, x, y, maxWidth);
        int[] layoutPixels = ProgressInfo.renderPixels(item);
        if (this.alpha != 0) {
            ImageTextLayout.applyAlpha(this.alpha, layoutPixels);
        }

        this.pixels = layoutPixels;
        TickerThread.register(item);
    }

    /**
     * Advances fade-in until the child reaches full opacity.
     */
    public final boolean isAnimating() {
        // With fadeStep 20, alpha goes 20, 40 … 240 over 12 ticks; the 13th gives 260, which is
        // clamped to 255 and ends the fade.
        int nextAlpha = this.alpha + this.fadeStep;
        if (nextAlpha >= this.maxAlpha) {
            nextAlpha = this.maxAlpha;
            TickerThread.unregister(this.owner);
            if (nextAlpha == 255) {
                this.detach();
                this.pixels = null;
                this.alpha = nextAlpha;
                return true;
            }
        }

        int[] snapshot;
        if ((snapshot = this.pixels) != null) {
            ImageTextLayout.applyAlpha(nextAlpha, snapshot);
        }

        this.alpha = nextAlpha;
        return true;
    }

    public final void onStyle(Attributes style) {
        super.onStyle(style);
    }

    /**
     * Releases base widget resources.
     */
    public final void release() {
        super.release();
    }

    /**
     * Paints either the cached translucent snapshot or the live child content.
     */
    protected final void paint(Item item, int x, int y, int width, int height, Graphics g) {
        int[] snapshot = this.pixels;
        if (this.alpha != 0) {
            if (this.alpha != 255 && snapshot != null) {
                GraphicsUtil.drawRGB(snapshot, x, y, this.contentWidth, this.contentHeight, true, g);
            } else {
                paintChild(item, x, y, width, height, g);
            }
        }
    }
}
