/*
 * Holds one content item next to the inherited left and right slots and action group, and lays
 * out, paints, ticks and routes pointer input for it. layoutChildren runs the inherited layout
 * first, then measures the content and keeps the larger of that height and the current
 * contentHeight. If that height is taller than the content, the content is aligned inside it;
 * otherwise the side slots are aligned instead. The action group is placed below contentHeight.
 * Each pointer method offers the event to the content first, in the content's own coordinates, and
 * falls back to the superclass.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ContentPanel extends Panel {
	Item content;

	public ContentPanel(ListView parent, Attributes style) {
		super(parent, style);
		// An empty label stands in until setContent, so layout and paint have an item from the
		// start.
		this.content = new TextLabel(null, null, ThemeRegistry.titleStyle);
	}

	public final void setContent(Item newContent, Attributes style) {
		this.content = newContent;
		// The parent is set before styling and relayout, so the new item belongs to this panel
		// when it is measured.
		newContent.parent = this;
		if (style != null)
			newContent.onStyle(style);
		relayout();
	}

	public final void attach(Attributes style) {
		super.attach(style);
	}

	protected final void layoutChildren(int firstLineWidth, int availW, int availH) {
		super.layoutChildren(firstLineWidth, availW, availH);

		Item contentItem = this.content;
		int contentH = contentItem.getItemHeight(availW, availW, availH);
		
		// The height never shrinks below the stored contentHeight. For example, a stored 40 and an
		// item of 30 give 40.
		if(contentHeight > contentH)
			contentH = contentHeight;
		SubMenuItem leftPanel = leftSlot;
		SubMenuItem rightPanel = rightSlot;

		// With contentH 40 and an item of height 30, a centred item gets offsetY 5 and a
		// bottom-aligned one gets 10, while both slots stay at the top.
		if (contentH > contentItem.height) {
			if (contentItem.isVerticallyCentered())
				contentItem.offsetY = (contentH - contentItem.height) / 2;
			else if (contentItem.isBottomAligned())
				contentItem.offsetY = contentH - contentItem.height;

			leftPanel.offsetY = 0;
			rightPanel.offsetY = 0;
		} else {
			contentItem.offsetY = 0;
			if (leftPanel.isVerticallyCentered())
				leftPanel.offsetY = contentH - leftPanel.height >> 1;
			else if (leftPanel.isBottomAligned())
				leftPanel.offsetY = contentH - leftPanel.height;
			else
				leftPanel.offsetY = 0;

			if (rightPanel.isVerticallyCentered())
				rightPanel.offsetY = contentH - rightPanel.height >> 1;
			else if (rightPanel.isBottomAligned())
				rightPanel.offsetY = contentH - rightPanel.height;
			else
				rightPanel.offsetY = 0;
		}

		// The action group offsets below read this stored value.
		this.contentHeight = contentH;

		if (contentItem.isCentered()) {
			contentItem.offsetX = (availW - contentItem.width) / 2;
		} else if (contentItem.isRightAligned()) {
			contentItem.offsetX = availW - contentItem.width;
		} else {
			contentItem.offsetX = 0;
		}

		ItemGroup actions;
		if ((actions = this.group).isVerticallyCentered())
			actions.offsetY = contentHeight + (availH - (contentHeight + actions.height)) / 2;
		else if (actions.isBottomAligned())
			actions.offsetY = contentHeight + (availH - (contentHeight + actions.height));
		else
			actions.offsetY = contentHeight;

		if (actions.isCentered())
			actions.offsetX = (availW - actions.width) / 2;
		else if (actions.isRightAligned())
			actions.offsetX = availW - actions.width;
		else
			actions.offsetX = 0;
	}

	protected final void paintContent(int x, int y, int w, int h, Graphics offscreen) {
		super.paintContent(x, y, w, h, offscreen);
		Item contentItem = this.content;
		int itemX = x + contentItem.offsetX;
		contentItem.paint(itemX, y + contentItem.offsetY, itemX, itemX + contentItem.width, offscreen);
	}

	public final void processEvent(long currentTime, DirtyRect dirtyRect) {
		super.processEvent(currentTime, dirtyRect);
		this.content.tick(currentTime, dirtyRect);
	}

	protected final boolean isWithinHeight(int y) {
		// Only the upper bound is tested, so a negative y also counts as inside.
		if (y < height) {
			return true;
		}
		return false;
	}

	protected final boolean pressAt(int x, int y) {
		boolean consumed = false;
		Item contentItem = this.content;

		// Input reaches the content only when the panel is unlocked and appearanceMode is nonzero.
		// Coordinates are shifted by the content offsets, so a press at (50,30) with offsets
		// (10,5) reaches the item as (40,25).
		if (!locked && contentItem.appearanceMode != 0) {
			consumed = contentItem.pressAt(x - contentItem.offsetX, y - contentItem.offsetY);
		}

		// The short-circuit calls super only when the content did not consume the press. The
		// result is true if either one handled it.
		if (!consumed && !super.pressAt(x, y))
			return false;
		return true;
	}

	protected final boolean releaseAt(int x, int y) {
		boolean consumed = false;
		Item contentItem = this.content;

		if (!locked && contentItem.appearanceMode != 0) {
			consumed = contentItem.releaseAt(x - contentItem.offsetX, y - contentItem.offsetY);
		}

		if (!consumed && !super.releaseAt(x, y))
			return false;
		return true;
	}

	protected final boolean dragAt(int x, int y) {
		boolean consumed = false;
		Item contentItem = this.content;

		if (!locked && contentItem.appearanceMode != 0) {
			consumed = contentItem.dragAt(x - contentItem.offsetX, y - contentItem.offsetY);
		}

		if (!consumed && !super.dragAt(x, y))
			return false;
		return true;
	}

	protected final boolean hoverAt(int x, int y) {
		boolean consumed = false;
		Item contentItem = this.content;

		if (!locked && contentItem.appearanceMode != 0) {
			consumed = contentItem.hoverAt(x - contentItem.offsetX, y - contentItem.offsetY);
		}

		if (!consumed && !super.hoverAt(x, y))
			return false;
		return true;
	}

	protected final boolean tapAt(int x, int y) {
		boolean consumed = false;
		Item contentItem = this.content;

		if (!locked && contentItem.appearanceMode != 0) {
			consumed = contentItem.tapAt(x - contentItem.offsetX, y - contentItem.offsetY);
		}

		if (!consumed && !super.tapAt(x, y))
			return false;
		return true;
	}

	/**
	 * Long presses are routed the same way as pressAt.
	 */
	protected final boolean longPressAt(int x, int y) {
		boolean consumed = false;
		Item contentItem = this.content;

		if (!locked && contentItem.appearanceMode != 0) {
			consumed = contentItem.longPressAt(x - contentItem.offsetX, y - contentItem.offsetY);
		}

		if (!consumed && !super.longPressAt(x, y))
			return false;
		return true;
	}
}
