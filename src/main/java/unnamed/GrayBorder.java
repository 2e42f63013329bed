/*
 * Draws a border whose sides are stacks of one-pixel lines; paint turns the box into edge
 * coordinates and fills each side inward from its edge.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Border built from one-pixel lines, the given number on each side, in the colour given to the
 * constructor.
 */
public final class GrayBorder extends Border {
    private int color;

    public GrayBorder(int color, int top, int bottom, int left, int right) {
        super(left, right, top, bottom);
        this.color = color;
    }

    /**
     * width and height become the right x (left + width) and the last row (top + height - 1), and
     * each side's lines start at its edge and step inward. With top 5, height 8 and a bottom width
     * of 2, rows 12 and 11 are drawn.
     */
    public final void paint(int left, int top, int width, int height, Graphics graphics) {
        graphics.setColor(this.color);
        width += left;
        height += top;
        --height;

        int line;
        for(line = this.topWidth - 1; line >= 0; --line) {
            graphics.drawLine(left, top + line, width, top + line);
        }

        for(line = this.bottomWidth - 1; line >= 0; --line) {
            graphics.drawLine(left, height - line, width, height - line);
        }

        for(line = this.leftWidth - 1; line >= 0; --line) {
            graphics.drawLine(left + line, top, left + line, height);
        }

        for(line = this.rightWidth - 1; line >= 0; --line) {
            graphics.drawLine(width - line, top, width - line, height);
        }

    }

    public GrayBorder() {
    }
}
