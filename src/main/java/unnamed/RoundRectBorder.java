/*
 * Draws a rounded outline with the stored arc sizes, repeated inward once for each pixel of
 * leftWidth beyond the first, so the border is as thick as its side width.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class RoundRectBorder extends Border {
    protected int color;
    private int arcWidth;
    private int arcHeight;

    public RoundRectBorder(int color, int thickness, int arcWidth, int arcHeight) {
        super(thickness, thickness, thickness, thickness);
        this.color = color;
        this.arcWidth = arcWidth;
        this.arcHeight = arcHeight;
    }

    /**
     * width and height drop by one because drawRoundRect, like drawRect, covers one pixel more
     * than the given size.
     */
    public final void paint(int left, int top, int width, int height, Graphics graphics) {
        graphics.setColor(this.color);
        --width;
        --height;
        graphics.drawRoundRect(left, top, width, height, this.arcWidth, this.arcHeight);

        // Draws leftWidth - 1 more outlines, each one pixel further in. With leftWidth of 3, the
        // insets are 2 and 1.
        for (int inset = this.leftWidth - 1; inset > 0; --inset) {
            graphics.drawRoundRect(left + inset, top + inset, width - inset * 2, height - inset * 2, this.arcWidth, this.arcHeight);
        }

    }

    public RoundRectBorder() {
    }
}
