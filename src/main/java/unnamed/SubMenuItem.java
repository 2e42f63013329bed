/*
 * Menu entry shown as an IconField for one MenuCommand, with an inline group of sub-items that can
 * be expanded. Every key and pointer handler checks expanded first. While expanded, input goes to
 * the group, with coordinates made relative to the group's position, and falls back to picking a
 * sub-item by digit, activating this item or collapsing. While collapsed, an action key activates
 * the item on press, and on release clears the selection and hands the command to the list view.
 * Expanding resets the group, lays it out at this item's layout width and focuses its first
 * sub-item.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Menu item bound to a command. While expanded, input is forwarded
 * to its sub-item group.
 */
public final class SubMenuItem extends IconField {
    
    /** Command this item stands for. */
    protected final MenuCommand command;
    
    /**
     * itemHeight and defaultHeight start at 5. onStyle replaces both with the font height only
     * when itemHeight is 0.
     */
    private int itemHeight;
    
    private int defaultHeight;
    
    /** Whether the sub-items are currently expanded inline. */
    private boolean expanded;

    /** Whether the item has sub-items to expand. */
    private boolean hasSubItems;
    
    public SubMenuItem(final MenuCommand command, final Item parent, final Attributes attributes) {
        super(null, command.getLabel(), null, attributes);
        this.itemHeight = 5;
        this.defaultHeight = 5;
        // The handlers below treat appearanceMode 0 as a mode where action keys do not activate
        // the item, and digit releases skip sub-items in that mode.
        this.appearanceMode = 3;
        this.command = command;
        this.parent = parent;
    }
    
    protected final void measure(final int firstLineWidth, final int availWidth, final int availHeight) {
        super.measure(firstLineWidth, availWidth, availHeight);
    }
    
    public final void paint(final int x, final int y, final int left, final int right, final Graphics g) {
        super.paint(x, y, left, right, g);
    }
    
    protected final boolean handleKeyPress(final int keyCode, final int gameAction) {
        final boolean actionKey = ListView.isActionKey(keyCode, gameAction);
        if (this.expanded) {
            // While expanded, keys go to the sub-item group first unless the game action is LEFT,
            // with KEY_NUM4 exempt from that test. Otherwise the item is activated.
            if (gameAction != Canvas.LEFT || keyCode == Canvas.KEY_NUM4) {
                ((ItemGroup)null).isSelected = true;
                if (!((ItemGroup)null).handleKeyPress(keyCode, gameAction)) {
                    // keys '1'..'9' pick a sub-item directly
                    if (keyCode >= Canvas.KEY_NUM1 && keyCode <= Canvas.KEY_NUM9) {
                        final int n = keyCode - Canvas.KEY_NUM1;
                        if (n < ((ItemGroup)null).itemCount()) {
                            return ((SubMenuItem)((ItemGroup)null).getItem(n)).activate();
                        }
                    }
                    this.activate();
                }
            }
            else {
                this.activate();
            }
            // While expanded, every key press is reported as handled.
            return true;
        }
        if (actionKey && this.appearanceMode != 0) {
            return this.activate();
        }
        return super.handleKeyPress(keyCode, gameAction);
    }
    
    protected final boolean handleKeyRelease(final int keyCode, final int gameAction) {
        // With no sub-items and collapsed, the release goes straight to the default handling.
        if (!this.hasSubItems && !this.expanded) {
            return super.handleKeyRelease(keyCode, gameAction);
        }
        if (this.expanded) {
            if (gameAction != Canvas.LEFT || keyCode == Canvas.KEY_NUM4) {
                if (((ItemGroup)null).handleKeyRelease(keyCode, gameAction)) {
                    return true;
                }
                if (keyCode >= Canvas.KEY_NUM1 && keyCode <= Canvas.KEY_NUM9) {
                    // Only a sub-item whose appearanceMode is not 0 responds. An index past the
                    // end, or a sub-item in mode 0, returns false and leaves the group expanded.
                    final int index = keyCode - Canvas.KEY_NUM1;
                    final SubMenuItem subMenuItem;
                    if (index < ((ItemGroup)null).itemCount() && (subMenuItem = (SubMenuItem)((ItemGroup)null).getItem(index)).appearanceMode != 0) {
                        subMenuItem.cancelSelection();
                        // The chosen sub-item gets its selection cleared and a synthetic FIRE
                        // release with key code 0.
                        subMenuItem.handleKeyRelease(0, Canvas.FIRE);
                        return true;
                    }
                    return false;
                }
                // UP and DOWN releases leave the item expanded and report the key as unhandled.
                if (gameAction == Canvas.UP || gameAction == Canvas.DOWN) {
                    return false;
                }
            }
            // Any release not handled above, including LEFT when the key code is not KEY_NUM4,
            // collapses the group and clears the selection.
            this.setExpanded(false);
            this.cancelSelection();
            return true;
        }
        final boolean actionKey = ListView.isActionKey(keyCode, gameAction);
        // When collapsed, the command reaches the list view on release, while the press only
        // activates the item.
        if (actionKey && this.appearanceMode != 0) {
            this.cancelSelection();
            this.getListView().selectItem(this.command);
            return true;
        }
        return super.handleKeyRelease(keyCode, gameAction);
    }
    
    /**
     * While expanded, the drag goes to the group first. A drag that leaves this item's area
     * collapses the group and counts as handled, so the superclass handler is then not called.
     */
    protected final boolean handlePointerDragged(final int x, final int y) {
        boolean dragged = false;
        if (this.expanded) {
            dragged = ((ItemGroup)null).handlePointerDragged(x - ((ItemGroup)null).groupX, y - ((ItemGroup)null).groupY);
            if (!this.hitTest(x, y, null)) {
                this.setExpanded(false);
                dragged = true;
            }
        }
        if (!dragged && !super.handlePointerDragged(x, y)) {
            return false;
        }
        return true;
    }
    
    protected final boolean handlePointerPressed(final int x, final int y) {
        boolean handled = false;
        // While expanded, a press that the group does not handle collapses the group and is still
        // reported as handled.
        if (this.expanded && !(handled = ((ItemGroup)null).handlePointerPressed(x - ((ItemGroup)null).groupX, y - ((ItemGroup)null).groupY))) {
            this.setExpanded(false);
            handled = true;
        }
        if (!handled && !super.handlePointerPressed(x, y)) {
            return false;
        }
        return true;
    }
    
    /**
     * Only expanding prepares the group. Collapsing just clears the flag.
     */
    private void setExpanded(final boolean expanded) {
        this.expanded = expanded;
        if (expanded) {
            ((ItemGroup)null).reset();
            ((ItemGroup)null).layout(this.getLayoutWidth(), 0);
            ((ItemGroup)null).setFocusIndex(0);
        }
    }
    
    public final void onStyle(final Attributes attributes) {
        super.onStyle(attributes);
        // Falls back to the default font so the height lookup below always has a font.
        if (this.font == null) {
            this.font = Font.getDefaultFont();
        }
        if (this.itemHeight == 0) {
            this.defaultHeight = (this.itemHeight = this.font.getHeight());
        }
    }
    
    public final void onStyleUpdate(final Attributes attributes, final boolean isDefault) {
        super.onStyleUpdate(attributes, isDefault);
    }
    
    public final void tick(final long time, final DirtyRect dirtyRect) {
        super.tick(time, dirtyRect);
        // The group is animated only while it is expanded and this item is active.
        if (this.expanded && this.active) {
            ((ItemGroup)null).tick(time, dirtyRect);
        }
    }
    
    protected final void detachLayout() {
        super.detachLayout();
    }
    
    public final boolean handlePointerReleased(final int x, final int y) {
        // Unlike press and drag, a release also subtracts this item's own offset before the
        // group's position. A release the group does not take goes to the superclass.
        if (!this.expanded || !((ItemGroup)null).handlePointerReleased(x - this.offsetX - ((ItemGroup)null).groupX, y - this.offsetY - ((ItemGroup)null).groupY)) {
            return super.handlePointerReleased(x, y);
        }
        return true;
    }
}
