package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.DateField;

import mobi.melvivex.app.Kaloriyka;

/**
 * A form for choosing the date whose log is shown.
 * Handles its own cancel and select commands.
 */
public final class LogScreen extends BaseScreen {
	private final MenuCommand cancelCommand;
	private final MenuCommand selectCommand;
	ResultListener selector;
	private DateField2 selection;
public LogScreen
() {
    super("Показать журнал за..", ThemeRegistry.fullScreenFormStyle);
    cancelCommand = new MenuCommand("Отмена", Command.CANCEL, 0);
    selectCommand = new MenuCommand("Выбрать", Command.OK, 1);
    this.tabIndex = Kaloriyka.JOURNAL_TAB_INDEX;

    selection = new DateField2("", DateField.DATE, ThemeRegistry.calendarStyle);
    this.append2(selection);

    this.addCommand(selectCommand);
    this.addCommand(cancelCommand);
    // The screen handles its own commands.
    this.setListener(this);
}

public final void commandAction(MenuCommand cmd, Displayable2 prev) {
	// The base handler runs first for every command.
	super.commandAction(cmd, prev);

	// Cancelled — return without notifying the listener.
	if (cmd == cancelCommand) {
		navigator.requestReturn(this);
		return;
	}

	// Date selected — forward the chosen date to the handler.
	if (cmd == selectCommand) {
		// selector must be set before the select command arrives; it receives the date field's
		// current value.
		selector.onResult(selection.date);
		navigator.requestReturn(this);
	}
}

}
