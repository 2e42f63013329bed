package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Dispatches MIDP {@link Command} events to the {@link CommandHandler} registered
 * for a particular {@link Displayable2}.
 *
 * <p>The dispatcher is used as a {@link javax.microedition.lcdui.CommandListener}
 * and forwards each {@link MenuCommand} it receives.
 */
public final class CommandDispatcher implements CommandListener {

	private CommandHandler listener;
	private Displayable2 screen;

	/**
	 * Constructs a dispatcher bound to a specific screen and its command handler.
	 *
	 * @param handler the handler to notify
	 * @param screen  the current screen
	 */
	public CommandDispatcher(CommandHandler handler, Displayable2 screen) {
		this.listener = handler;
		this.screen = screen;
	}

	/**
	 * Forwards each {@link MenuCommand} event to the registered listener.
	 */
	public final void commandAction(Command command, Displayable displayable) {
		// Plain Command instances are ignored; only MenuCommand reaches the handler.
		if (command instanceof MenuCommand) {
			// Passes the bound screen, not the Displayable reported by the platform.
			this.listener.commandAction((MenuCommand) command, this.screen);
		}
	}
}
