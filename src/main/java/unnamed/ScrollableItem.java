package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A view that lays out and paints the children of an item group in its own way. The group takes
 * it from its style (key 39) and hands it layout, painting, ticks, focus and pointer events;
 * without a view the group does all of it itself.
 */
public abstract class ScrollableItem {
	/** Scroll offset of the children. */
	protected int offset;
	protected boolean wrapAround;
	protected boolean horizontal;
	protected boolean vertical;
	protected Item focusedItem;
	protected int layoutState;
	protected int maxItemHeight;
	protected int viewportWidth;
	protected int spacing;
	protected boolean resetPending;
	/** Height of the laid-out children. */
	protected int height;
	/** The group this view lays out. */
	protected Item group;

	/** Lays out the group's children; by default as the group itself does. */
	protected void layoutItems(Item container, int firstLineWidth, int availWidth, int availHeight) {
		onItemLayout(container, firstLineWidth, availWidth, availHeight);
	}

	protected void onItemLayout(Item container, int firstLineWidth, int availWidth, int availHeight) {
		ItemGroup group = (ItemGroup) container;
		group.layout(availWidth, availHeight);
		height = group.contentHeight;
	}

	protected void paint(ItemGroup group, Item[] items, int x, int y, int left, int right, int clipX, int clipY, int clipWidth,
			int clipHeight, Graphics g) {
		paintItems(group, items, x, y, left, right, clipX, clipY, clipWidth, clipHeight, g);
	}

	protected void paintItems(ItemGroup group, Item[] items, int x, int y, int left, int right, int clipX, int clipY, int clipWidth,
			int clipHeight, Graphics g) {
		for (int i = 0; i < items.length; i++) {
			Item item = items[i];
			item.paintItem(x + item.x, y + item.y, x + item.x, x + item.x + item.width, g);
		}
	}

	public void paintBackground(Background background, int x, int y, int width, int height, Graphics g) {
		background.paint(x, y, width, height, g);
	}

	public void paintBorder(Border border, int x, int y, int width, int height, Graphics g) {
		border.paint(x, y, width, height, g);
	}

	public void animate(long time, DirtyRect dirty) {
		animateScroll(time, dirty);
	}

	public void animateScroll(long time, DirtyRect dirty) {
	}

	/** Called when the group focuses a child; returns the style the child is focused with. */
	public Attributes getChildAttributes(int index, Item child, int direction, Attributes focusedStyle) {
		focusedItem = child;
		return focusedStyle;
	}

	protected void setTheme(Attributes style) {
		applyStyle(style);
	}

	protected void applyStyle(Attributes style) {
	}

	/** Called when the group is shown. */
	public void onReset() {
	}

	public boolean pointerPressed(int x, int y) {
		return false;
	}

	public boolean pointerDragged(int x, int y) {
		return false;
	}

	protected void markDirty(Item item, DirtyRect dirty) {
		dirty.include(item.getAbsoluteX(), item.getAbsoluteY(), item.width, item.height);
	}
}
