package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A basic one-pixel horizontal separator, used for color or empty spacing.
 *
 */
public final class Separator extends Border {

    private int color;

    /**
     * Create a one-pixel separator.
     *
     * @param color     [unused]
     * @param thickness [unused]
     */
    public Separator(int color, int thickness) {
        // This constructor fixes thickness at 1, so only the bottom line is drawn.
        super(0, 0, 0, 1);

        this.color = 0xAA0000;
    }

    public final void paint(int xpos, int ypos, int w, int h, Graphics g) {
        g.setColor(color);

        // The first line sits on the bottom row of the area. Any extra lines stack upward from it.
        int yf = ypos + (h - 1);
        int xf = xpos + w - 1;
        g.drawLine(xpos, yf, xf, yf);

        if (bottomWidth > 1) {
            /* Draw the further lines above the bottom one. */
            for (int i = bottomWidth - 1; i > 0; i--) {
                g.drawLine(xpos, yf - i, xf, yf - i);
            }
        }
    }

    public Separator() {
    }

}
