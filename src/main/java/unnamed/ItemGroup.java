package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * An item that holds other items. It lays them out in rows of the style's column count (key 4),
 * or leaves layout and painting to the view in its style (key 39); moves the focus between them
 * with UP and DOWN, hands keys to the focused child first, and scrolls its children when a screen
 * gives it a visible height.
 */
public class ItemGroup extends Item {

	public final ObjectList items = new ObjectList();
	public int focusedIndex = -1;
	public Item focusedItem;
	Item focusTarget;
	private Attributes focusedOriginal;
	private final boolean focusFirst;
	private ScrollableItem view;
	/** Offset of the children, 0 or negative, and the height they are shown in (-1: all). */
	int scrollOffset;
	int visibleHeight = -1;
	/** Index of the strip entry hit by the last pointer release, -1 for none. */
	int targetIndex = -1;
	private int pressedIndex = -1;
	/** Focus the child at deferredIndex once the group is laid out. */
	boolean relayoutPending;
	int deferredIndex;
	boolean dragging;
	int pressY;
	boolean embedded;
	boolean listMode;
	boolean isSelected;
	int groupX;
	int groupY;

	public ItemGroup(boolean focusFirst) {
		this(null, focusFirst, null, -1);
	}

	public ItemGroup(boolean focusFirst, Attributes style) {
		this(null, focusFirst, style, -1);
	}

	public ItemGroup(String label, boolean focusFirst, Attributes style, int layout) {
		super(label, 0, 0, style);
		this.focusFirst = focusFirst;
	}

	// ──────────────────────────────────────────────────────────────
	//  Children
	// ──────────────────────────────────────────────────────────────

	public final void add(Item item) {
		item.parent = this;
		items.add(item);
		requestLayout();
	}

	public final void add(Item item, Attributes style) {
		add(item);
		if (style != null) {
			item.setStyle(style);
		}
	}

	public void addItem(Item item) {
		add(item);
	}

	public void addItem(Item item, Attributes style) {
		add(item, style);
	}

	public final void append(Item item) {
		add(item);
	}

	public final void append(Item item, Attributes style) {
		add(item, style);
	}

	public final void addChild(Item item) {
		add(item);
	}

	public final void addDetail(Item item, Attributes style) {
		add(item, style);
	}

	public final Item get(int index) {
		return (Item) items.get(index);
	}

	public final Item getItem(int index) {
		return (Item) items.get(index);
	}

	public final int size() {
		return items.size;
	}

	public final int itemCount() {
		return items.size;
	}

	public final Item[] getChildren() {
		// Screens fill their groups from background threads too.
		synchronized (items) {
			return (Item[]) items.toArray(new Item[items.size]);
		}
	}

	public final Item[] getItems() {
		return getChildren();
	}

	public final boolean contains(Item item) {
		return items.contains(item);
	}

	public final void remove(int index) {
		if (index == focusedIndex) {
			focusChild(-1, 0);
		} else if (index < focusedIndex) {
			focusedIndex--;
		}
		items.remove(index);
		requestLayout();
	}

	public final void remove(Item item) {
		int index = items.indexOf(item);
		if (index >= 0) {
			remove(index);
		}
	}

	public final void removeItem(Item item) {
		remove(item);
	}

	public final void delete(int index) {
		remove(index);
	}

	public final void deleteAll() {
		focusChild(-1, 0);
		while (items.size > 0) {
			items.remove(items.size - 1);
		}
		scrollOffset = 0;
		requestLayout();
	}

	public final void clear() {
		deleteAll();
	}

	public final void clearItems() {
		deleteAll();
	}

	public final void replaceItem(int index, Item item, Attributes style) {
		item.parent = this;
		items.set(index, item);
		if (style != null) {
			item.setStyle(style);
		}
		requestLayout();
	}

	/** Resolves the %INDEX% placeholder of an image path to the position of the child. */
	public final String resolveText(String url, Item child) {
		int at = url.indexOf("%INDEX%");
		return at < 0 ? url : url.substring(0, at) + items.indexOf(child) + url.substring(at + 7);
	}

	// ──────────────────────────────────────────────────────────────
	//  Style and layout
	// ──────────────────────────────────────────────────────────────

	public void onStyleUpdate(Attributes style, boolean full) {
		super.onStyleUpdate(style, full);
		applyStyle(style, full);
	}

	/** Takes the group's own view from the style. */
	public final void applyStyle(Attributes style, boolean full) {
		Object value = style.getObject(39);
		view = value instanceof ScrollableItem ? (ScrollableItem) value : null;
		if (view != null) {
			view.setTheme(style);
		}
	}

	public final int getFlags() {
		return layoutFlags;
	}

	protected void measure(int firstLineWidth, int availWidth, int availHeight) {
		Item[] children = getChildren();
		if (view != null) {
			view.group = this;
			view.layoutItems(this, firstLineWidth, availWidth, availHeight);
			int right = 0;
			int bottom = 0;
			for (int i = 0; i < children.length; i++) {
				Item item = children[i];
				right = Math.max(right, item.x + item.width);
				bottom = Math.max(bottom, item.y + item.height);
			}
			contentWidth = Math.min(right, availWidth);
			contentHeight = bottom;
		} else {
			layout(availWidth, availHeight);
		}
		if (relayoutPending && deferredIndex < children.length) {
			relayoutPending = false;
			focusChild(deferredIndex, 0);
		} else if (focusFirst && focusedIndex < 0) {
			focus(null, Canvas.DOWN);
			// The child focused here is measured again, in its focused style.
			if (focusedIndex >= 0) {
				measure(firstLineWidth, availWidth, availHeight);
			}
		}
	}

	/**
	 * Lays the children out in rows of the style's column count. Columns are equal, or with
	 * columns-width "normal" (key 5) as wide as their widest child, sharing the space left over.
	 */
	public final void layout(int availWidth, int availHeight) {
		Item[] children = getChildren();
		Integer columnCount = style().getInteger(4);
		// A row of fewer items than columns shares the width among them.
		int columns = columnCount == null ? 1 : Math.max(1, Math.min(columnCount.intValue(), children.length));
		// Children are aligned in their columns only when the columns have a fixed width.
		boolean aligned = columns > 1 || isStretchable();
		int space = availWidth - (columns - 1) * horizontalSpacing;
		int[] widths = new int[columns];
		int used = 0;
		if (columns > 1 && "normal".equals(style().getString(5))) {
			for (int i = 0; i < children.length; i++) {
				Item item = children[i];
				item.getItemHeight(space, space, availHeight);
				int natural = item.contentWidth + item.marginLeft + item.marginRight + item.paddingLeft + item.paddingRight;
				widths[i % columns] = Math.max(widths[i % columns], natural);
			}
			for (int c = 0; c < columns; c++) {
				used += widths[c];
			}
		}
		for (int c = 0; c < columns; c++) {
			widths[c] = used == 0 ? space / columns : used > space ? widths[c] * space / used : widths[c] + (space - used) / columns;
		}
		int rowY = 0;
		int rowHeight = 0;
		int x = 0;
		int widest = 0;
		for (int i = 0; i < children.length; i++) {
			Item item = children[i];
			item.parent = this;
			int column = i % columns;
			int h = item.getItemHeight(widths[column], widths[column], availHeight);
			item.x = x;
			if (aligned && item.isCentered()) {
				item.x += (widths[column] - item.width) / 2;
			} else if (aligned && item.isRightAligned()) {
				item.x += widths[column] - item.width;
			}
			item.y = rowY;
			rowHeight = Math.max(rowHeight, h);
			widest = Math.max(widest, item.x + item.width);
			x += widths[column] + horizontalSpacing;
			if (column == columns - 1 || i == children.length - 1) {
				// Items lower than their row are placed by their vertical alignment.
				for (int j = i - column; j <= i; j++) {
					Item rowItem = children[j];
					if (rowItem.isVerticallyCentered()) {
						rowItem.y += (rowHeight - rowItem.height) / 2;
					} else if (rowItem.isBottomAligned()) {
						rowItem.y += rowHeight - rowItem.height;
					}
				}
				rowY += rowHeight + verticalSpacing;
				rowHeight = 0;
				x = 0;
			}
		}
		contentWidth = aligned ? availWidth : widest;
		contentHeight = children.length == 0 ? 0 : rowY - verticalSpacing;
	}

	protected void paintBackground(Background background, int x, int y, int w, int h, Graphics g) {
		if (view != null) {
			view.paintBackground(background, x, y, w, h, g);
		} else {
			super.paintBackground(background, x, y, w, h, g);
		}
	}

	protected void paintBorder(Border border, int x, int y, int w, int h, Graphics g) {
		if (view != null) {
			view.paintBorder(border, x, y, w, h, g);
		} else {
			super.paintBorder(border, x, y, w, h, g);
		}
	}

	public void paint(int x, int y, int left, int right, Graphics g) {
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		y += scrollOffset;
		Item[] children = getChildren();
		if (view != null) {
			view.paint(this, children, x, y, left, right, clipX, clipY, clipWidth, clipHeight, g);
			return;
		}
		for (int i = 0; i < children.length; i++) {
			Item item = children[i];
			int itemY = y + item.y;
			// Children outside the clip are skipped.
			if (itemY < clipY + clipHeight && itemY + item.height > clipY) {
				item.paintItem(x + item.x, itemY, x + item.x, x + item.x + item.width, g);
			}
		}
	}

	protected void showNotify() {
		Item[] children = getChildren();
		super.showNotify();
		for (int i = 0; i < children.length; i++) {
			children[i].showNotify();
		}
		if (view != null) {
			view.onReset();
		}
	}

	protected void hideNotify() {
		Item[] children = getChildren();
		super.hideNotify();
		for (int i = 0; i < children.length; i++) {
			children[i].hideNotify();
		}
	}

	public void tick(long time, DirtyRect dirtyRect) {
		Item[] children = getChildren();
		super.tick(time, dirtyRect);
		if (view != null) {
			view.animate(time, dirtyRect);
		}
		for (int i = 0; i < children.length; i++) {
			children[i].tick(time, dirtyRect);
		}
	}

	public final void setLaidOut(boolean laidOut) {
		this.laidOut = laidOut;
	}

	/** Popup groups close here; these groups never open as popups. */
	final void dismiss() {
	}

	protected String getTypeName() {
		return "container";
	}

	protected String getTagName() {
		return getTypeName();
	}

	// ──────────────────────────────────────────────────────────────
	//  Focus and keys
	// ──────────────────────────────────────────────────────────────

	boolean isInteractive() {
		if (appearanceMode != 0) {
			return true;
		}
		for (int i = 0; i < items.size; i++) {
			if (getItem(i).isInteractive()) {
				return true;
			}
		}
		return false;
	}

	/** Focuses the child at the index, or none for -1, coming from the given direction. */
	final void focusChild(int index, int direction) {
		if (focusedItem != null) {
			focusedItem.defocus(focusedOriginal);
		}
		focusedIndex = index;
		focusedItem = index < 0 ? null : getItem(index);
		if (focusedItem != null) {
			Attributes focusedStyle = (Attributes) focusedItem.style().getObject(1);
			// An item whose style names no focused style shows the common one; groups pass the
			// focus on to their items.
			if (focusedStyle == null && !(focusedItem instanceof ItemGroup)) {
				focusedStyle = ThemeRegistry.focusedStyle;
			}
			if (view != null) {
				focusedStyle = view.getChildAttributes(index, focusedItem, direction, focusedStyle);
			}
			focusedOriginal = focusedItem.focus(focusedStyle, direction);
		}
		ListView screen = owner();
		if (screen != null) {
			screen.itemCommandsChanged();
		}
	}

	public final void setFocusIndex(int index) {
		focusChild(index, 0);
	}

	public final void setActiveIndex(int index) {
		focusChild(index, 0);
	}

	public final void focusItem(int index, Item item, int direction) {
		focusChild(index, direction);
	}

	/** A focused group passes the focus on to its first (or, coming from below, last) child that takes it. */
	public Attributes focus(Attributes focusedStyle, int direction) {
		Attributes previous = super.focus(focusedStyle, direction);
		if (focusedItem == null) {
			focusNext(direction == Canvas.UP ? items.size : -1, direction);
		}
		return previous;
	}

	/** Focuses the first child past the index, upwards or downwards, that takes the focus. */
	private boolean focusNext(int index, int direction) {
		int step = direction == Canvas.UP ? -1 : 1;
		for (int i = index + step; i >= 0 && i < items.size; i += step) {
			if (getItem(i).isInteractive()) {
				focusChild(i, direction);
				return true;
			}
		}
		return false;
	}

	public void defocus(Attributes originalStyle) {
		focusChild(-1, 0);
		super.defocus(originalStyle);
	}

	public final void reset() {
		focusChild(-1, 0);
	}

	/** The focused item deepest in the tree, or this group when no child has the focus. */
	final Item getFocusedLeaf() {
		return focusedItem instanceof ItemGroup ? ((ItemGroup) focusedItem).getFocusedLeaf()
				: focusedItem != null ? focusedItem : this;
	}

	protected boolean handleKey(int keyCode, int gameAction) {
		if (focusedItem != null && focusedItem.handleKey(keyCode, gameAction)) {
			return true;
		}
		if (gameAction == Canvas.UP || gameAction == Canvas.DOWN) {
			return focusNext(focusedIndex, gameAction);
		}
		return super.handleKey(keyCode, gameAction);
	}

	protected boolean handleKeyRelease(int keyCode, int gameAction) {
		if (focusedItem != null && focusedItem.handleKeyRelease(keyCode, gameAction)) {
			return true;
		}
		return handlePress(keyCode, gameAction);
	}

	/** Focuses the deepest child that takes the focus at the point, relative to this group's outer edge. */
	final Item focusAt(int px, int py) {
		int cx = px - marginLeft - paddingLeft;
		int cy = py - contentTop - paddingTop - scrollOffset;
		for (int i = 0; i < items.size; i++) {
			Item item = getItem(i);
			if (item.isInteractive() && hitTest(cx, cy, item)) {
				if (focusedIndex != i) {
					focusChild(i, 0);
				}
				return item instanceof ItemGroup ? ((ItemGroup) item).focusAt(cx - item.x, cy - item.y) : item;
			}
		}
		return appearanceMode != 0 ? this : null;
	}

	public final boolean tryScrollTo(int y) {
		return false;
	}

	public final int getScrollOffset() {
		return scrollOffset;
	}

	public final void setScrollOffset(int offset) {
		scrollOffset = offset;
		repaint();
	}

	public final int getVisibleHeight() {
		return visibleHeight;
	}

	final int getPointerY() {
		return pressY;
	}

	// ──────────────────────────────────────────────────────────────
	//  Tab strip pointer
	// ──────────────────────────────────────────────────────────────

	protected boolean pointerPressed(int x, int y) {
		pressedIndex = indexAt(x, y);
		return view != null && view.pointerPressed(x, y) || pressedIndex >= 0;
	}

	public final boolean dragItem(int x, int y) {
		return view != null && view.pointerDragged(x, y);
	}

	/** Records in targetIndex the child released on, if it is the one that was pressed. */
	public final void releaseItem(int x, int y) {
		int index = indexAt(x, y);
		targetIndex = index == pressedIndex ? index : -1;
		pressedIndex = -1;
	}

	private int indexAt(int x, int y) {
		int offset = view != null ? view.offset : 0;
		for (int i = 0; i < items.size; i++) {
			if (hitTest(x - marginLeft - paddingLeft - offset, y - contentTop - paddingTop, getItem(i))) {
				return i;
			}
		}
		return -1;
	}
}
