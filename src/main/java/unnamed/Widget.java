package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base for decorations attached to an Item. The owner field is set only by attach and is marked
 * transient, so it is skipped by Java serialization.
 */
public abstract class Widget {
    protected int styleFlags;
    protected int contentWidth;
    protected int contentHeight;
    protected int verticalSpacing;
    protected int horizontalSpacing;
    protected transient Item owner;

    /**
     * Binds this widget to an item and lays out its content and measured bounds.
     */
    protected final void attach(Item item, int firstLineWidth, int availWidth, int availHeight) {
        this.owner = item;
        this.layout(item, firstLineWidth, availWidth, availHeight);
    }

    /** Builds or refreshes widget rendering state for the given attached geometry. */
    protected abstract void layout(Item item, int firstLineWidth, int availWidth, int availHeight);

    /** Paints widget content into an already clipped drawing context. */
    protected abstract void paint(Item item, int x, int y, int drawW, int drawH, Graphics g);

    /** Measures the item and records its laid-out size. */
    protected final void measure(Item item, int firstLineWidth, int availWidth, int availHeight) {
        item.measure(firstLineWidth, availWidth, availHeight);
        // FadeView draws its snapshot at this size.
        this.contentWidth = item.contentWidth;
        this.contentHeight = item.contentHeight;
    }

    /**
     * Paints the item directly.
     */
    public static void paintChild(Item item, int x, int y, int left, int right, Graphics g) {
        item.paint(x, y, left, right, g);
    }

    /**
     * Applies a full style pass when a concrete style object is available.
     */
    public final void applyStyle(Attributes style) {
        // A null style is ignored, so no style pass runs and the cached values stay as they were.
        if (style != null) this.onStyle(style);
    }

    /**
     * Reapplies a full style pass when a concrete style object is available.
     */
    protected final void refreshStyle(Attributes style) {
        if (style != null) this.onStyle(style);
    }

    /**
     * Full style pass for widgets that cache style-derived state.
     */
    public void onStyle(Attributes style) {
        if (this.owner != null) {
            // The owner spacing is copied here, before onStyleUpdate runs. The full pass then
            // passes true so that onStyleUpdate does not copy it a second time.
            this.horizontalSpacing = this.owner.horizontalSpacing;
            this.verticalSpacing = this.owner.verticalSpacing;
        }

        this.styleFlags = style.flags;
        this.onStyleUpdate(style, true);
    }

    /**
     * Partial style pass; refreshes the owner-derived values unless called from a full pass.
     */
    public void onStyleUpdate(Attributes style, boolean refreshGeometry) {
        // The owner values are copied only on a partial pass, because a full pass has already done
        // it.
        if (!refreshGeometry && this.owner != null) {
            this.horizontalSpacing = this.owner.horizontalSpacing;
            this.verticalSpacing = this.owner.verticalSpacing;
        }
    }

    /** Reports whether this widget requires animation ticks. */
    public boolean isAnimating() {
        return false;
    }

    /**
     * Per-frame update: reports the owner's bounds as dirty while isAnimating() returns true.
     */
    public void tick(long timeMs, DirtyRect dirtyRect) {
        // isAnimating may change state, and FadeView advances its fade inside it, so it should be
        // called once per tick. The owner must be non-null whenever it returns true.
        if (this.isAnimating()) this.paintBounds(this.owner, dirtyRect);
    }

    /** Contributes the widget's paint bounds to the dirty rectangle. */
    protected void paintBounds(Item i, DirtyRect d) {
        d.include(i.getAbsoluteX(), i.getAbsoluteY(), i.boundsWidth, i.boundsHeight);
    }

    /** Releases widget-owned runtime resources. */
    public void release() {
    }

    /** Handles pointer press. Return true to consume the event. */
    public boolean onPointerPressed(int x, int y) {
        return false;
    }

    /** Handles pointer drag. Return true to consume the event. */
    public boolean onPointerDragged(int x, int y) {
        return false;
    }

    /**
     * Handles pointer release. Return true to consume the event.
     */
    public boolean onPointerReleased(int x, int y) {
        return false;
    }

    /** Checks whether this widget can attach to the given item. */
    protected boolean canAttach(Item item) {
        return true;
    }

    /**
     * Detaches this widget from its owner item.
     */
    protected final void detach() {
        // This requires an owner. It clears the item's link to this widget, but this.owner itself
        // keeps pointing at the item.
        this.owner.widget = null;
    }

    /** Paints the given drawable at the given coordinates. */
    public void paintWith(Background src, int x, int y, int width, int height, Graphics g) {
        src.paint(x, y, width, height, g);
    }

    /** Paints the given drawable at the given coordinates. */
    public void paintWith(Border src, int x, int y, int width, int height, Graphics g) {
        src.paint(x, y, width, height, g);
    }
}
