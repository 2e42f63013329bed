package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base of the application's screens.
 *
 * <p>Keeps the screen's title, command list and registered
 * {@link CommandHandler}. The title and commands are registered with the
 * canvas when the screen is shown, and the commands are unregistered when
 * it is hidden.
 */
public abstract class AbstractScreen implements Displayable2 {

	private String title;
	ObjectList commands;
	private CommandHandler listener;
	boolean active;

	protected AbstractScreen() {
	}

	/**
	 * Default key handler. Sub-classes override to handle key events.
	 *
	 * @param keyCode the key code
	 */
	protected void onKey(int keyCode) {
	}

	/**
	 * Default key-release handler.
	 *
	 * @param keyCode the key code
	 */
	protected void onKeyReleased(int keyCode) {
	}
	/**
	 * Default key-repeat handler.
	 *
	 * @param keyCode the key code
	 */
	protected void onKeyRepeated(int keyCode) {
	}
	/**
	 * Default pointer-pressed handler.
	 *
	 * @param x the x-coordinate
	 * @param y the y-coordinate
	 */
	protected void onPointerPressed(int x, int y) {
	}
	/**
	 * Default pointer-dragged handler.
	 *
	 * @param x the x-coordinate
	 * @param y the y-coordinate
	 */
	protected void onPointerDragged(int x, int y) {
	}
	/**
	 * Default pointer-released handler.
	 *
	 * @param x the x-coordinate
	 * @param y the y-coordinate
	 */
	protected void onPointerReleased(int x, int y) {
	}

	// ──────────────────────────────────────────────────────────────
	//  Repaint helper
	// ──────────────────────────────────────────────────────────────

	public static void repaintAll() {
		MainCanvas instance;
		// Does nothing until the canvas exists.
		if ((instance = MainCanvas.instance) != null) {
			instance.repaint();
			return;
		}
	}

	// ──────────────────────────────────────────────────────────────
	//  Show / Hide (registration with the canvas)
	// ──────────────────────────────────────────────────────────────

	protected final void show() {
		// Full-screen mode is left only when the screen has a command list.
		if (this.commands != null) {
			// Leave full-screen mode and register this screen's commands.
			Object[] entries = this.commands.items;
			MainCanvas j2meScreen = MainCanvas.instance;

			j2meScreen.setFullScreenMode(false);

			// The backing array may hold trailing nulls; the first null ends the commands.
			for (int i = 0; i < entries.length; i++) {
				MenuCommand cmd = (MenuCommand) entries[i];
				if (cmd == null) {
					break;
				}
				j2meScreen.addCommand(cmd);
				cmd.shownBy = this;
			}

			// Route commands to the registered listener.
			j2meScreen.setCommandHandler(this.listener);
		}

		// A null title leaves the canvas title unchanged.
		if (this.title != null) {
			MainCanvas.instance.setTitle(this.title);
		}

		// Set before onShow so overrides already see the screen as shown.
		this.active = true;
		showNotify();
		onShow();
	}

	protected final void hide() {
		if (this.commands != null) {
			Object[] entries = this.commands.items;
			MainCanvas j2meScreen = MainCanvas.instance;

			// Unregister this screen's commands.
			for (int i = 0; i < entries.length; i++) {
				MenuCommand cmd = (MenuCommand) entries[i];
				if (cmd == null) {
					break;
				}
				// A command shared with a screen shown since stays registered for that screen.
				if (cmd.shownBy == this) {
					j2meScreen.removeCommand(cmd);
				}
			}
		}


		// Handler and title stay on the canvas after hide.
		this.active = false;
		hideNotify();
		onHide();
	}

	/** Called by show and hide before onShow and onHide: the screen's own work. */
	void showNotify() {
	}

	void hideNotify() {
	}

	/** Called when this screen is shown. Override in sub-classes. */
	protected void onShow() {
	}

	/** Called when this screen is hidden. Override in sub-classes. */
	protected void onHide() {
	}

	protected abstract void paint(Graphics g);

	public void sizeChanged(int width, int height) {
	}

	// ──────────────────────────────────────────────────────────────
	//  Public interface
	// ──────────────────────────────────────────────────────────────

	public void setListener(CommandHandler handler) {
		this.listener = handler;
	}

	/**
	 * Adds a command to this screen.
	 */
	public void addCommand(MenuCommand command) {
		// A command set on another thread waits for a screen switch or show to finish, so it
		// reaches the canvas only while its screen is shown.
		synchronized (MainCanvas.instance) {
			if (this.commands == null) {
				this.commands = new ObjectList();
			}

			// Checked before adding, because afterwards the command is always contained; the canvas
			// gets each command once.
			int isNewEntry = !this.commands.contains(command) ? 1 : 0;
			this.commands.add(command);

			// Register with the canvas only if the screen is shown and the command is new, joined as
			// show() joins the commands it finds.
			if (isNewEntry != 0 && this.active) {
				MainCanvas j2meScreen = MainCanvas.instance;
				j2meScreen.setFullScreenMode(false);
				j2meScreen.addCommand(command);
				command.shownBy = this;
				j2meScreen.setCommandHandler(this.listener);
			}
		}
	}

	/** Removes a command from the screen. */
	public void removeCommand(MenuCommand command) {
		// Waits for a screen switch or show, as addCommand does.
		synchronized (MainCanvas.instance) {
			if (this.commands == null) {
				return;
			}

			this.commands.remove(command);

			// Unregister the command with the canvas only when the screen is shown
			// and the list no longer contains the command.
			if (this.active) {
				// Checked after removal, so a command still listed stays registered on the canvas.
				if (!this.commands.contains(command)) {
					MainCanvas.instance.removeCommand(command);
				}
			}
		}
	}

	public void setTitle(String text) {
		this.title = text;
		// While hidden the title is only stored; show() pushes it later.
		if (this.active) {
			MainCanvas.instance.setTitle(text);
		}
	}

	public String getTitle() {
		return this.title;
	}
}
