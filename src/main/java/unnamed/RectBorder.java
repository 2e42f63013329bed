/*
 * Draws a rectangular outline in one colour, adding inset outlines while leftWidth exceeds 1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class RectBorder extends Border {
    private int color;

    public RectBorder(int color, int thickness) {
        super(1, 1, 1, 1);
        this.color = color;
    }

    /**
     * One is taken off width and height because drawRect covers width + 1 by height + 1 pixels.
     */
    public final void paint(int left, int top, int width, int height, Graphics graphics) {
        --width;
        --height;
        graphics.setColor(this.color);
        graphics.drawRect(left, top, width, height);
        if (this.leftWidth > 1) {
            for (int inset = this.leftWidth - 1; inset > 0; --inset) {
                graphics.drawRect(left + inset, top + inset, width - (inset << 1), height - (inset << 1));
            }

        }
    }

    public final void reset() {
    }


    public RectBorder() {
    }
}
