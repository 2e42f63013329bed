package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A class for drawing widget borders.
 * <p>
 * The <code>animate()</code> method tells if the border is likely to "move" or "change". If so, the area behind it
 * is marked dirty so that it gets repainted.
 *
 */
public abstract class Border {

    /* Protected data */
    protected int topWidth;
    protected int leftWidth;
    protected int rightWidth;
    protected int bottomWidth;

    public Border(int leftWidth, int rightWidth, int topWidth, int bottomWidth) {
        this.leftWidth = leftWidth;
        this.rightWidth = rightWidth;
        this.topWidth = topWidth;
        this.bottomWidth = bottomWidth;
    }

    public abstract void paint(int x, int y, int width, int height, Graphics g);

    /**
     * Marks the border area dirty if <code>animate()</code> returns true.
     *
     * @param screen      screen
     * @param focusedItem item whose area is marked, or null for the whole screen area
     * @param d           dirty-region information
     */
    public final void markDirty(ListView screen, Item focusedItem, DirtyRect d) {
        // A static background adds no dirty area on updates.
        if (!animate()) {
            return;
        }

        if (focusedItem != null) {
            // Marks only the focused item's inner area, in coordinates relative to that item.
            focusedItem.markDirty(d, 0, 0, focusedItem.innerWidth, focusedItem.innerHeight);
        } else {
            /* Mark the whole area. */
            d.include(0, 0, MainCanvas.getScreenWidth(), screen.getHeight());
        }
    }

    /**
     * Returns whether the background "moves" or "changes" and needs a repaint for each update.
     *
     * @return true if this is most likely to move or change the background
     */
    public boolean animate() {
        // The default is static, so markDirty does nothing.
        return false;
    }

    /**
     * Re-set the appearance. Does nothing by default.
     */
    public void reset() {
    }

    public Border() {
    }

}
