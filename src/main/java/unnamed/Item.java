package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base of the widgets on an in-canvas screen ({@link ListView}). An item takes its margins,
 * paddings, spacing, layout flags, background, border, images and view (key 39) from its style,
 * lays itself out as its content plus those (getItemHeight), paints them around its content
 * (paintItem), shows its focused and pressed styles, and hands its commands to its listener.
 *
 * <p>Subclasses measure their content in measure, sizeChanged or layout (leaving the size in
 * contentWidth/contentHeight, width/height or boundsWidth/boundsHeight respectively) and paint it
 * in paint or paintThumb. The style is applied on the first layout, once the subclass is built.
 */
public abstract class Item implements Tickable {

	/** Position in the parent's content area (on the screen for a screen's container). */
	public int x;
	public int y;
	/** Outer size, margins included. */
	public int width;
	public int height;
	protected int contentWidth;
	protected int contentHeight;
	protected int boundsWidth;
	protected int boundsHeight;
	/** Size inside the margins, where background and border are painted. */
	protected int innerWidth;
	protected int innerHeight;
	int offsetX;
	int offsetY;
	protected int margin;
	protected int marginLeft;
	protected int marginRight;
	protected int marginTop;
	protected int marginBottom;
	protected int paddingLeft;
	protected int paddingRight;
	protected int paddingTop;
	protected int paddingBottom;
	/** Offset of the content area below the top edge: the margin and the label. */
	int contentTop;
	/** Gaps between neighbouring parts: columns, icon and text. */
	protected int horizontalSpacing;
	/** Gaps between rows and text lines. */
	protected int verticalSpacing;
	protected int layoutFlags;
	protected boolean mirrored;
	/** 0 plain; anything else can take focus. */
	protected int appearanceMode;
	protected Attributes attributes;
	String styleName;
	private boolean styled;
	protected boolean shown;
	/** True once laid out; false asks for a new layout. */
	protected boolean laidOut;
	boolean active;
	boolean clickable;
	Object animator;
	public ListView owner;
	public Item parent;
	Widget widget;
	ScaleCalculator widthRule;
	ScaleCalculator heightRule;
	protected String label;
	MenuCommand defaultCommand;
	ObjectList commands;
	ActionListener itemListener;
	private boolean focused;
	private Attributes pressedFrom;
	private Image imageBefore;
	private Image imageAfter;

	protected Item() {
		this(null, 0, 0, null);
	}

	protected Item(Attributes style) {
		this(null, 0, 0, style);
	}

	protected Item(String label, int layout, int appearanceMode, Attributes style) {
		this.label = label;
		this.layoutFlags = layout;
		this.appearanceMode = appearanceMode;
		this.attributes = style;
	}

	// ──────────────────────────────────────────────────────────────
	//  Style
	// ──────────────────────────────────────────────────────────────

	/** The current style, applying the given or resolved one on first use. */
	final Attributes style() {
		if (!styled) {
			setStyle(attributes != null ? attributes : ThemeRegistry.resolveStyle(this));
		}
		return attributes;
	}

	public void setStyle(Attributes style) {
		attributes = style;
		styled = true;
		int base = MainCanvas.getScreenWidth();
		margin = style.getSize(32712, base, 0);
		marginLeft = style.getSize(-2, base, margin);
		marginRight = style.getSize(-3, base, margin);
		marginTop = style.getSize(-4, base, margin);
		marginBottom = style.getSize(-5, base, margin);
		int padding = style.getSize(-6, base, 1);
		paddingLeft = style.getSize(-7, base, padding);
		paddingRight = style.getSize(-8, base, padding);
		paddingTop = style.getSize(-9, base, padding);
		paddingBottom = style.getSize(-10, base, padding);
		verticalSpacing = style.getSize(-11, base, padding);
		horizontalSpacing = style.getSize(-12, base, padding);
		layoutFlags = style.flags;
		widthRule = (ScaleCalculator) style.getObject(58);
		imageBefore = image(style.getString(190));
		imageAfter = image(style.getString(191));
		Object view = style.getObject(39);
		widget = view instanceof Widget && ((Widget) view).canAttach(this) ? (Widget) view : null;
		onStyle(style);
		if (widget != null) {
			widget.applyStyle(style);
		}
		requestLayout();
	}

	private static Image image(String path) {
		try {
			return path == null ? null : ThemeRegistry.loadImage(path, true);
		} catch (IOException e) {
			return null;
		}
	}

	public final void setContent(Attributes style) {
		setStyle(style);
	}

	public final Attributes getAttributes() {
		return style();
	}

	public final Attributes build() {
		return style();
	}

	/** Full style pass of the subclasses. */
	public void onStyle(Attributes style) {
		applyStyle(style);
	}

	public void applyStyle(Attributes style) {
		onStyleUpdate(style, true);
	}

	public void onStyleUpdate(Attributes style, boolean full) {
		applyStyleAnimated(style, full);
	}

	public void applyStyleAnimated(Attributes style, boolean full) {
	}

	public final boolean isCentered() {
		return (layoutFlags & 3) == 3;
	}

	public final boolean isRightAligned() {
		return (layoutFlags & 3) == 2;
	}

	public final boolean isVerticallyCentered() {
		return (layoutFlags & 0x30) == 0x30;
	}

	public final boolean isBottomAligned() {
		return (layoutFlags & 0x30) == 0x20;
	}

	/** Layout flag EXPAND: the item takes the whole width it is given. */
	public final boolean isStretchable() {
		return (layoutFlags & 0x800) != 0;
	}

	// ──────────────────────────────────────────────────────────────
	//  Layout
	// ──────────────────────────────────────────────────────────────

	/** Lays the item out in the given width and returns its outer height. */
	public int getItemHeight(int firstLineWidth, int availWidth, int availHeight) {
		Attributes style = style();
		ScaleCalculator maxWidth = (ScaleCalculator) style.getObject(59);
		if (maxWidth != null) {
			availWidth = Math.min(availWidth, maxWidth.scaleValue(availWidth));
		}
		int frameWidth = marginLeft + marginRight + paddingLeft + paddingRight;
		int imagesWidth = imageWidth(imageBefore) + imageWidth(imageAfter);
		int available = availWidth - frameWidth - imagesWidth;
		if (widget != null) {
			widget.attach(this, available, available, availHeight);
			contentWidth = widget.contentWidth;
			contentHeight = widget.contentHeight;
		} else {
			measure(available, available, availHeight);
		}
		int h = Math.max(contentHeight, Math.max(imageHeight(imageBefore), imageHeight(imageAfter)));
		width = isStretchable() ? availWidth : contentWidth + imagesWidth + frameWidth;
		if (widthRule != null && width < widthRule.scaleValue(availWidth)) {
			width = widthRule.scaleValue(availWidth);
		}
		contentTop = marginTop + labelHeight();
		height = h + contentTop + marginBottom + paddingTop + paddingBottom;
		innerWidth = width - marginLeft - marginRight;
		innerHeight = height - marginTop - marginBottom;
		boundsWidth = width;
		boundsHeight = height;
		laidOut = true;
		return height;
	}

	private int imageWidth(Image image) {
		return image == null ? 0 : image.getWidth() + horizontalSpacing;
	}

	private static int imageHeight(Image image) {
		return image == null ? 0 : image.getHeight();
	}

	private static Font labelFont() {
		return ThemeRegistry.labelStyle.getFont();
	}

	private int labelHeight() {
		return label == null || label.length() == 0 ? 0 : labelFont().getHeight() + verticalSpacing;
	}

	/** Measures the content. */
	protected void measure(int firstLineWidth, int availWidth, int availHeight) {
		sizeChanged(firstLineWidth, availWidth, availHeight);
		contentWidth = width;
		contentHeight = height;
	}

	protected void sizeChanged(int firstLineWidth, int availWidth, int availHeight) {
		layout(firstLineWidth, availWidth, availHeight);
		width = boundsWidth;
		height = boundsHeight;
	}

	protected void layout(int firstLineWidth, int availWidth, int availHeight) {
	}

	/** Asks for a new layout of the screen that shows the item. */
	public final void requestLayout() {
		laidOut = false;
		ListView screen = getListView();
		if (screen != null) {
			screen.refreshLayout();
		}
	}

	public final void relayout() {
		requestLayout();
	}

	public final void updateLayout(boolean full) {
		requestLayout();
	}

	public final void invalidate() {
		repaint();
	}

	/** Lays the item out again and tells the screen that its value changed. */
	public final void refresh() {
		requestLayout();
		finishEditing();
	}

	public final void repaint() {
		AbstractScreen.repaintAll();
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final int getLayoutWidth() {
		return width;
	}

	public final int getAbsoluteX() {
		return (parent != null ? parent.getAbsoluteX() + parent.marginLeft + parent.paddingLeft : 0) + x;
	}

	public final int getAbsoluteY() {
		return (parent != null ? parent.getAbsoluteY() + parent.contentTop + parent.paddingTop
				+ (parent instanceof ItemGroup ? ((ItemGroup) parent).scrollOffset : 0) : 0) + y;
	}

	/** Adds an area given relative to this item to the dirty region. */
	public final void markDirty(DirtyRect dirty, int x, int y, int w, int h) {
		dirty.include(getAbsoluteX() + x, getAbsoluteY() + y, w, h);
	}

	public final boolean contains(int x, int y) {
		return x >= 0 && y >= 0 && x < width && y < height;
	}

	public final boolean hitTest(int x, int y) {
		return contains(x, y);
	}

	/** Whether the point, relative to this item's content, lies on the given child (this item for null). */
	public final boolean hitTest(int x, int y, Item child) {
		return child == null ? contains(x, y) : child.contains(x - child.x, y - child.y);
	}

	public final int borderTop() {
		return style().border == null ? 0 : style().border.bottomWidth;
	}

	public final int borderBottom() {
		return borderTop();
	}

	// ──────────────────────────────────────────────────────────────
	//  Painting
	// ──────────────────────────────────────────────────────────────

	/** Paints background, border, label, images and content at the given position. */
	public void paintItem(int x, int y, int left, int right, Graphics g) {
		Attributes style = style();
		int innerX = x + marginLeft;
		int innerY = y + marginTop;
		if (style.background != null) {
			paintBackground(style.background, innerX, innerY, innerWidth, innerHeight, g);
		}
		if (style.border != null) {
			paintBorder(style.border, innerX, innerY, innerWidth, innerHeight, g);
		}
		int contentX = innerX + paddingLeft;
		int contentY = innerY + paddingTop;
		int contentRight = x + width - marginRight - paddingRight;
		if (labelHeight() > 0) {
			g.setFont(labelFont());
			g.setColor(ThemeRegistry.labelStyle.getFontColor());
			g.drawString(label, contentX, contentY, Graphics.TOP | Graphics.LEFT);
			contentY += labelHeight();
		}
		if (imageBefore != null) {
			g.drawImage(imageBefore, contentX, contentY, Graphics.TOP | Graphics.LEFT);
			contentX += imageWidth(imageBefore);
		}
		if (imageAfter != null) {
			g.drawImage(imageAfter, contentRight, contentY, Graphics.TOP | Graphics.RIGHT);
			contentRight -= imageWidth(imageAfter);
		}
		// A content narrower than its area is placed by the horizontal alignment.
		int free = contentRight - contentX - contentWidth;
		if (free > 0 && (isCentered() || isRightAligned())) {
			contentX += isCentered() ? free / 2 : free;
		}
		// The content is kept inside the item.
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		g.clipRect(innerX, innerY, innerWidth, innerHeight);
		if (widget != null) {
			widget.paint(this, contentX, contentY, contentWidth, contentHeight, g);
		} else {
			paint(contentX, contentY, contentX, contentX + contentWidth, g);
		}
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	protected void paintBackground(Background background, int x, int y, int w, int h, Graphics g) {
		background.paint(x, y, w, h, g);
	}

	protected void paintBorder(Border border, int x, int y, int w, int h, Graphics g) {
		border.paint(x, y, w, h, g);
	}

	/** Paints the content. */
	public void paint(int x, int y, int left, int right, Graphics g) {
		paintThumb(x, y, left, right, g);
	}

	protected void paintThumb(int x, int y, int left, int right, Graphics g) {
	}

	// ──────────────────────────────────────────────────────────────
	//  Visibility and ticks
	// ──────────────────────────────────────────────────────────────

	protected void showNotify() {
		shown = true;
		attachLayout();
	}

	protected void hideNotify() {
		shown = false;
		detachLayout();
	}

	protected void attachLayout() {
	}

	protected void detachLayout() {
	}

	public final boolean isShown() {
		return shown;
	}

	public void tick(long time, DirtyRect dirtyRect) {
		if (update()) {
			markDirty(dirtyRect, 0, 0, width, height);
		}
		if (widget != null) {
			widget.tick(time, dirtyRect);
		}
	}

	/** Advances the item's own animation; true when it needs a repaint. */
	public boolean update() {
		return false;
	}

	public boolean fade() {
		return false;
	}

	// ──────────────────────────────────────────────────────────────
	//  Focus
	// ──────────────────────────────────────────────────────────────

	/** True when the item or one of its children can take the focus. */
	boolean isInteractive() {
		return appearanceMode != 0;
	}

	public final boolean isFocused() {
		return focused;
	}

	/** Focuses the item in the given style and returns the style it had before. */
	public Attributes focus(Attributes focusedStyle, int direction) {
		focused = true;
		return layoutStyle(focusedStyle, direction);
	}

	protected Attributes layoutStyle(Attributes focusedStyle, int direction) {
		return applyFocusedStyle(focusedStyle, direction);
	}

	protected Attributes applyFocusedStyle(Attributes focusedStyle, int direction) {
		Attributes previous = style();
		if (focusedStyle != null) {
			setStyle(focusedStyle);
		}
		return previous;
	}

	/** Takes the focus away and restores the given style. */
	public void defocus(Attributes originalStyle) {
		focused = false;
		pressedFrom = null;
		setAttributes(originalStyle);
	}

	public void setAttributes(Attributes originalStyle) {
		restoreUnfocusedStyle(originalStyle);
	}

	public void restoreUnfocusedStyle(Attributes originalStyle) {
		resetScroll(originalStyle);
	}

	protected void resetScroll(Attributes originalStyle) {
		if (originalStyle != null && originalStyle != attributes) {
			setStyle(originalStyle);
		}
	}

	// ──────────────────────────────────────────────────────────────
	//  Keys, pointer and commands
	// ──────────────────────────────────────────────────────────────

	protected boolean handleKey(int keyCode, int gameAction) {
		return handleKeyPress(keyCode, gameAction);
	}

	/** The select key presses an item that has a default command; the command runs on release. */
	protected boolean handleKeyPress(int keyCode, int gameAction) {
		if (ListView.isSelectKey(keyCode, gameAction) && defaultCommand != null) {
			showPressedStyle();
			return true;
		}
		return false;
	}

	protected boolean handleKeyRelease(int keyCode, int gameAction) {
		return handlePress(keyCode, gameAction);
	}

	protected boolean handlePress(int keyCode, int gameAction) {
		if (pressedFrom != null) {
			setStyle(pressedFrom);
			pressedFrom = null;
		}
		return ListView.isSelectKey(keyCode, gameAction) && defaultCommand != null && handleCommand(defaultCommand);
	}

	/** Shows the pressed style (key 292) until the key is released. */
	public final void showPressedStyle() {
		Attributes pressed = (Attributes) style().getObject(292);
		if (pressed != null && pressedFrom == null) {
			pressedFrom = attributes;
			setStyle(pressed);
		}
	}

	/** Gives an item command to the item's listener, or else to the parent. */
	protected boolean handleCommand(MenuCommand command) {
		if (itemListener != null && (command == defaultCommand || commands != null && commands.contains(command))) {
			itemListener.onAction(command, this);
			return true;
		}
		return parent != null && parent.handleCommand(command);
	}

	public final boolean activate() {
		return defaultCommand != null && handleCommand(defaultCommand);
	}

	public final void cancelSelection() {
		pressedFrom = null;
	}

	public final void addCommand(MenuCommand command) {
		if (commands == null) {
			commands = new ObjectList();
		}
		if (!commands.contains(command)) {
			commands.add(command);
		}
		// An item with commands takes the focus.
		if (appearanceMode == 0) {
			appearanceMode = 3;
		}
		if (focused && owner() != null) {
			owner().itemCommandsChanged();
		}
	}

	public final void removeCommand(MenuCommand command) {
		if (commands != null) {
			commands.remove(command);
		}
		if (command == defaultCommand) {
			defaultCommand = null;
		}
		if (focused && owner() != null) {
			owner().itemCommandsChanged();
		}
	}

	/** Makes the command the one the select key runs. */
	public void setSelectCommand(MenuCommand command) {
		addCommand(command);
		defaultCommand = command;
	}

	public final void setDefaultCommand(MenuCommand command) {
		setSelectCommand(command);
	}

	public final void setCommand(MenuCommand command) {
		setSelectCommand(command);
	}

	public void setListener(ActionListener listener) {
		itemListener = listener;
	}

	public final void setActionListener(ActionListener listener) {
		setListener(listener);
	}

	public final void setItemListener(ActionListener listener) {
		setListener(listener);
	}

	public final void setItemCommandListener(ActionListener listener) {
		setListener(listener);
	}

	public final void setCommandHandler(ActionListener listener) {
		setListener(listener);
	}

	/** Tells the screen that the item's value changed. */
	public final void finishEditing() {
		ListView screen = owner();
		if (screen != null) {
			screen.itemChanged(this);
		}
	}

	/** Pointer hooks of the subclasses; the screen handles the pointer through focus and the select key. */
	protected boolean pointerPressed(int x, int y) {
		return false;
	}

	protected boolean handlePointer(int x, int y) {
		return false;
	}

	protected boolean handlePointerPressed(int x, int y) {
		return false;
	}

	protected boolean handlePointerDragged(int x, int y) {
		return false;
	}

	public boolean handlePointerReleased(int x, int y) {
		return false;
	}

	protected boolean checkPress(int x, int y) {
		return false;
	}

	protected boolean dragTo(int x, int y) {
		return false;
	}

	protected boolean handleDrag(int x, int y) {
		return false;
	}

	protected boolean handleRelease(int x, int y) {
		return false;
	}

	protected boolean pressAt(int x, int y) {
		return false;
	}

	protected boolean releaseAt(int x, int y) {
		return false;
	}

	protected boolean dragAt(int x, int y) {
		return false;
	}

	protected boolean hoverAt(int x, int y) {
		return false;
	}

	protected boolean tapAt(int x, int y) {
		return false;
	}

	protected boolean longPressAt(int x, int y) {
		return false;
	}

	// ──────────────────────────────────────────────────────────────
	//  Relations
	// ──────────────────────────────────────────────────────────────

	public final String getLabel() {
		return label;
	}

	public final void setLabel(String label) {
		this.label = label;
		requestLayout();
	}

	public final Item getParent() {
		return parent;
	}

	public final Item getParentItem() {
		return parent;
	}

	/** The screen that shows the item: its own owner or its topmost parent's. */
	final ListView owner() {
		return parent != null ? parent.owner() : owner;
	}

	public final ListView getListView() {
		return owner();
	}

	protected String getTagName() {
		return null;
	}
}
