package unnamed;

/**
 * An alert screen built on {@link ListView}. Its title is shown as the
 * message text, and on dismissal the screen that was current when the
 * alert was shown becomes current again.
 */
public final class Alert extends ListView implements CommandHandler {

	/**
	 * Command present while no other command is added; removed as soon as
	 * one is added and restored when the last one is removed.
	 */
	private static MenuCommand closeCommand = ThemeRegistry.okCommand;

	/** Milliseconds the alert is shown before dismissing automatically; -2 disables it. */
	private int timeout = 3000;

	/** Time at which the alert was last shown; reset on each {@link #onShow() show}. */
	private long lastShownTime;

	private IconField messageItem;
	protected Displayable2 pendingScreen;
	private int addedCommandCount;

    // ──────────────────────────────────────────────────────────────
    //  ListView overrides
    // ──────────────────────────────────────────────────────────────

    public final void addCommand(MenuCommand command) {
        // Replace the default close-command with the added one.
        super.removeCommand(Alert.closeCommand);
        super.addCommand(command);

        // Adding a second command turns automatic dismissal off for good.
        addedCommandCount++;
        if (addedCommandCount > 1) {
            timeout = -2;
        }
    }

    public final void removeCommand(MenuCommand command) {
        super.removeCommand(command);
        addedCommandCount--;
        // When the last added command goes, the default close command is restored.
        if (addedCommandCount == 0) {
            super.addCommand(Alert.closeCommand);
        }
    }

    public final void setListener(CommandHandler listener) {
        if (listener == null) {
            // Without a listener the alert handles its own commands.
            super.setListener(this);
            return;
        }
        super.setListener(listener);
    }

    // ──────────────────────────────────────────────────────────────
    //  ListView overrides of protected members
    // ──────────────────────────────────────────────────────────────

    protected final String getTypeName() {
        return "alert";
    }

    public final void update(long now, DirtyRect dirtyRect) {
        super.update(now, dirtyRect);
        if (messageItem != null) {
            messageItem.tick(now, dirtyRect);
        }
        // Dismisses once more than timeout ms have passed since the last show. Example: with
        // timeout 3000 the first update after 3 s closes it; -2 keeps it open.
        if (timeout != -2 && now - lastShownTime > timeout) {
            commandAction(closeCommand, this);
        }
    }

    public final void commandAction(MenuCommand command, Displayable2 displayable) {
        // Nothing is remembered to return to, so the command is ignored.
        if (this.pendingScreen == null) {
            return;
        }
        Displayable2 pending = this.pendingScreen;
        // Cleared before switching, so a repeated command or a later timeout does not switch
        // again.
        this.pendingScreen = null;
        ThemeRegistry.screenState.setCurrentScreen(pending);
    }

    public final void onShow() {
        this.lastShownTime = System.currentTimeMillis();

        // Move the title into an icon field that shows it as the message.
        final String title = getTitle();
        // Runs once: the title is cleared afterwards, so later shows skip this.
        if (messageItem == null && title != null) {
            Attributes style = null;
            if (this.messageItem == null) {
                if (style == null) {
                    this.messageItem = new IconField(title, null);
                } else {
                    this.messageItem = new IconField(title, null, style);
                }
                this.messageItem.appearanceMode = 0;
                this.container.append(this.messageItem);
            }
            this.messageItem.setText(title);
            // The title is now shown as the message.
            setTitle(null);
        }

        // Remembers the covered screen only once, and never this alert itself, so dismissal
        // returns there.
        if (this.pendingScreen == null) {
            Displayable2 current = ThemeRegistry.screenState.getCurrentScreen();
            if (current != this && current != null) {
                this.pendingScreen = current;
            }
        }
        super.onShow();
    }

    public final void setContext(Attributes style) {
        super.setContext(style);
    }
}
