package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * An in-canvas screen. It shows its container of items scrolled in the screen area above its
 * command panel, with a scroll bar when they do not fit; takes keys and the pointer from the
 * canvas and hands them to the focused item; registers the focused item's commands with the
 * canvas next to its own, and passes every command first to the focused item and then to its
 * listener.
 */
public abstract class ListView extends AbstractScreen {

	public ItemGroup container;
	Panel contentPanel;
	private final ScrollBar scrollBar;
	protected Attributes style;
	/** Style-table key of the screen. */
	String name;
	/** False until laid out for the current size; painting lays the screen out first. */
	boolean sized;
	/** Height of the area the container is shown in. */
	int contentHeight;
	private int screenWidth;
	private int screenHeight;
	int scrollStep;
	long lastInteraction;
	private CommandHandler commandListener;
	private ChoiceListener choiceListener;
	private ObjectList itemCommands;
	private Item pointerItem;
	private int pointerY;
	private boolean pointerDragged;

	protected ListView() {
		this(null, null, true);
	}

	protected ListView(String title, boolean createContainer, Attributes style) {
		this(title, style, createContainer);
	}

	protected ListView(String title, Attributes style, boolean createContainer) {
		this.name = getTypeName();
		this.style = style != null ? style : ThemeRegistry.styleFor(this);
		if (createContainer) {
			// The container fills the screen's width and aligns its items by the screen style.
			container = new ItemGroup(true, new Attributes(null, this.style.flags | 0x800, null, null, null, null));
			container.owner = this;
		}
		contentPanel = new Panel(this, null);
		scrollBar = new ScrollBar(ThemeRegistry.scrollbarStyle);
		scrollBar.owner = this;
	}

	protected abstract String getTypeName();

	public void setContext(Attributes style) {
		this.style = style;
		refreshLayout();
	}

	// ──────────────────────────────────────────────────────────────
	//  Commands and listeners
	// ──────────────────────────────────────────────────────────────

	/** The listener gets the commands the focused item does not take. */
	public void setListener(CommandHandler handler) {
		commandListener = handler;
		super.setListener(new CommandRelay(this));
	}

	public final void setCommandListener(CommandHandler handler) {
		setListener(handler);
	}

	public final void setCommandHandler(CommandHandler handler) {
		setListener(handler);
	}

	public final void setActionListener(CommandHandler handler) {
		setListener(handler);
	}

	public final void addButton(MenuCommand command) {
		addCommand(command);
	}

	public final void clearCommands() {
		while (commands != null && commands.size > 0) {
			removeCommand((MenuCommand) commands.get(0));
		}
	}

	public final void setChoiceListener(ChoiceListener listener) {
		choiceListener = listener;
	}

	/** Tells the choice listener that an item's value changed. */
	public void itemChanged(Item item) {
		if (choiceListener != null) {
			choiceListener.onChoice(item);
		}
	}

	public void onCommand(MenuCommand command) {
		Item item = getCurrentItem();
		if (item != null && item.handleCommand(command)) {
			return;
		}
		if (commandListener != null) {
			commandListener.commandAction(command, this);
		}
	}

	public final void selectItem(MenuCommand command) {
		onCommand(command);
	}

	public final void setSelectCommand(MenuCommand command) {
		addCommand(command);
	}

	protected MenuCommand selectCommandFor(Item item) {
		return item.defaultCommand;
	}

	public final void addItemCommand(MenuCommand command, Item item) {
		item.addCommand(command);
	}

	/** Registers the commands of the focused item and its parents with the canvas. */
	final synchronized void itemCommandsChanged() {
		scrollToFocus();
		if (!active || container == null) {
			return;
		}
		MainCanvas canvas = MainCanvas.instance;
		removeItemCommands(canvas);
		itemCommands = new ObjectList();
		for (Item item = getCurrentItem(); item != null; item = item.parent) {
			for (int i = 0; item.commands != null && i < item.commands.size; i++) {
				MenuCommand command = (MenuCommand) item.commands.get(i);
				// A command the screen has too stays registered when the focus moves on.
				if (!itemCommands.contains(command) && (commands == null || !commands.contains(command))) {
					itemCommands.add(command);
					canvas.addCommand(command);
				}
			}
		}
		if (itemCommands.size > 0) {
			canvas.setFullScreenMode(false);
		}
		repaintAll();
	}

	private synchronized void removeItemCommands(MainCanvas canvas) {
		for (int i = 0; itemCommands != null && i < itemCommands.size; i++) {
			canvas.removeCommand((MenuCommand) itemCommands.get(i));
		}
		itemCommands = null;
	}

	// ──────────────────────────────────────────────────────────────
	//  Showing
	// ──────────────────────────────────────────────────────────────

	/** Application hook, called after each show and by the navigator after each transition. */
	public void onShow() {
	}

	void showNotify() {
		lastInteraction = System.currentTimeMillis();
		if (container != null) {
			container.showNotify();
		}
		itemCommandsChanged();
	}

	public void hideNotify() {
		if (container != null) {
			container.hideNotify();
		}
		removeItemCommands(MainCanvas.instance);
	}

	public void update(long time, DirtyRect dirtyRect) {
		tickItems(time, dirtyRect);
	}

	/** Ticks the items. */
	public void tickItems(long time, DirtyRect dirtyRect) {
		if (container != null) {
			container.tick(time, dirtyRect);
		}
	}

	public final void repaintRegion(int x, int y, int width, int height) {
		MainCanvas.instance.repaint(x, y, width, height);
	}

	// ──────────────────────────────────────────────────────────────
	//  Layout and painting
	// ──────────────────────────────────────────────────────────────

	/**
	 * Asks for a new layout before the next paint. Asked on another thread, it waits for a layout
	 * going on, which would otherwise drop it.
	 */
	public final synchronized void refreshLayout() {
		sized = false;
		repaintAll();
	}

	public void sizeChanged(int width, int height) {
		layoutContent(width, height);
	}

	public final int getHeight() {
		return screenHeight;
	}

	/** Lays out the command panel at the bottom and the content above it. */
	protected synchronized void layoutContent(int width, int height) {
		screenWidth = width;
		screenHeight = height;
		int panelHeight = contentPanel.getItemHeight(width, width, height);
		contentPanel.y = height - panelHeight;
		setBounds(0, 0, width, height - panelHeight);
		// Items asking for a layout while being laid out are served by this one.
		sized = true;
		scrollToFocus();
	}

	protected void setBounds(int x, int y, int width, int height) {
		contentHeight = height;
		scrollStep = height / 3;
		if (container == null) {
			return;
		}
		container.visibleHeight = height;
		int total = container.getItemHeight(width, width, height);
		int reserved = scrollBar.updateScroll(width, height, total, container.scrollOffset);
		if (reserved > 0) {
			total = container.getItemHeight(width - reserved, width - reserved, height);
		}
		container.x = x;
		// A vertically centred screen centres content that fits.
		container.y = (style.flags & 0x30) == 0x30 ? y + Math.max(0, (height - total) / 2) : y;
		scrollTo(container.scrollOffset, false);
	}

	protected void paint(Graphics g) {
		if (!sized) {
			layoutContent(MainCanvas.getScreenWidth(), MainCanvas.getScreenHeight());
		}
		paintContent(g);
		paintPanel(g);
		paintOverlay(g);
		paintPressed(g);
		paintSelected(g);
	}

	/** Paints the background and the items. */
	protected void paintContent(Graphics g) {
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		g.clipRect(0, 0, screenWidth, contentHeight);
		if (style.background != null) {
			style.background.paint(0, 0, screenWidth, contentHeight, g);
		} else {
			g.setColor(0xffffff);
			g.fillRect(0, 0, screenWidth, contentHeight);
		}
		if (style.border != null) {
			style.border.paint(0, 0, screenWidth, contentHeight, g);
		}
		if (container != null) {
			container.paintItem(container.x, container.y, 0, screenWidth, g);
		}
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	/** Paints the command panel. */
	protected void paintPanel(Graphics g) {
		contentPanel.paintItem(0, contentPanel.y, 0, screenWidth, g);
	}

	/** Paints the scroll bar. */
	protected void paintOverlay(Graphics g) {
		if (container != null) {
			scrollBar.paintItem(screenWidth - scrollBar.width, 0, screenWidth - scrollBar.width, screenWidth, g);
		}
	}

	protected void paintPressed(Graphics g) {
	}

	protected void paintSelected(Graphics g) {
	}

	// ──────────────────────────────────────────────────────────────
	//  Scrolling and focus
	// ──────────────────────────────────────────────────────────────

	public final void scrollBy(int delta) {
		scrollTo(container.scrollOffset + delta, false);
	}

	/** Scrolls the container to the offset, kept between the end of the content and 0. */
	public final void scrollTo(int offset, boolean smooth) {
		int lowest = Math.min(0, contentHeight - container.height);
		container.scrollOffset = Math.max(lowest, Math.min(0, offset));
		scrollBar.updateScroll(screenWidth, contentHeight, container.height, container.scrollOffset);
		repaintAll();
	}

	/** Scrolls the focused item into view. */
	private void scrollToFocus() {
		Item item = getCurrentItem();
		if (!sized || container == null || item == null || item == container) {
			return;
		}
		int top = item.getAbsoluteY();
		int bottom = top + item.height;
		if (bottom > contentHeight) {
			scrollBy(-Math.min(bottom - contentHeight, top));
		} else if (top < 0) {
			scrollBy(-top);
		}
	}

	public Item getCurrentItem() {
		return container == null ? null : container.getFocusedLeaf();
	}

	public void setFocus(int index, boolean forward) {
		container.focusChild(index, forward ? Canvas.DOWN : Canvas.UP);
	}

	// ──────────────────────────────────────────────────────────────
	//  Keys and pointer
	// ──────────────────────────────────────────────────────────────

	public static boolean isSelectKey(int keyCode, int gameAction) {
		return gameAction == Canvas.FIRE;
	}

	public static boolean isActionKey(int keyCode, int gameAction) {
		return gameAction == Canvas.FIRE;
	}

	public static boolean isEditKey(int keyCode, int gameAction) {
		return gameAction == Canvas.FIRE;
	}

	private static int gameAction(int keyCode) {
		try {
			return MainCanvas.instance.getGameAction(keyCode);
		} catch (Exception e) {
			// Keys without a game action have none.
			return 0;
		}
	}

	protected void onKey(int keyCode) {
		lastInteraction = System.currentTimeMillis();
		handleKey(keyCode);
	}

	protected void onKeyRepeated(int keyCode) {
		onKey(keyCode);
	}

	protected void onKeyReleased(int keyCode) {
		keyReleased(keyCode);
	}

	protected void onPointerPressed(int x, int y) {
		lastInteraction = System.currentTimeMillis();
		pointerPressed(x, y);
	}

	protected void onPointerDragged(int x, int y) {
		pointerDragged(x, y);
	}

	protected void onPointerReleased(int x, int y) {
		pointerReleased(x, y);
	}

	public void keyPressed(int keyCode) {
		onKey(keyCode);
	}

	/** Gives the key to the focused item; UP and DOWN that move no focus scroll the screen. */
	public void handleKey(int keyCode) {
		int action = gameAction(keyCode);
		if (container != null && !container.handleKey(keyCode, action)) {
			if (action == Canvas.UP) {
				scrollBy(scrollStep);
			} else if (action == Canvas.DOWN) {
				scrollBy(-scrollStep);
			}
		}
		scrollToFocus();
		repaintAll();
	}

	public void keyReleased(int keyCode) {
		if (container != null) {
			container.handleKeyRelease(keyCode, gameAction(keyCode));
		}
		repaintAll();
	}

	/** A press focuses the item under the pointer. */
	public void pointerPressed(int x, int y) {
		pointerY = y;
		pointerDragged = false;
		pointerItem = container == null ? null : container.focusAt(x - container.x, y - container.y);
		repaintAll();
	}

	/** A drag scrolls the screen. */
	public void pointerDragged(int x, int y) {
		if (container != null && Math.abs(y - pointerY) > 4) {
			pointerDragged = true;
			scrollBy(y - pointerY);
			pointerY = y;
		}
	}

	/** A release on the pressed item selects it, as the select key does. */
	public void pointerReleased(int x, int y) {
		Item item = pointerItem;
		pointerItem = null;
		if (item != null && !pointerDragged && item == getCurrentItem()
				&& item.contains(x - item.getAbsoluteX(), y - item.getAbsoluteY())) {
			int fire = MainCanvas.instance.getKeyCode(Canvas.FIRE);
			handleKey(fire);
			keyReleased(fire);
		}
	}
}
