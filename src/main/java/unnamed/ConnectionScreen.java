/*
 * Shows the progress of a server connection and lets the user cancel, retry or go back. Each
 * handleResult call updates the subtitle, caption and received size. Commands and status text
 * change only when the state code differs from lastState: code 1 offers retry and back, code 2
 * only back, any other code only cancel. commandAction passes cancel and back to lifecycle.onClose
 * and any other command to lifecycle.onRetry, so lifecycle must be set before a command arrives.
 */
package unnamed;

import javax.microedition.lcdui.Command;

/**
 * Screen with information of connecting to server.
 */
public final class ConnectionScreen extends BaseScreen {

	private final MenuCommand backCommand = new MenuCommand("Назад", Command.OK, 0);
	private final MenuCommand cancelCommand = new MenuCommand("Отмена", Command.CANCEL, 0);
	/**
	 * Shares Command.CANCEL with cancelCommand, but each state branch removes one of the two, so
	 * they never show together.
	 */
	private final MenuCommand retryCommand = new MenuCommand("Повторить", Command.CANCEL, 0);

	private TextLabel messageField = null;
	private TextLabel statusField = null;
	private TextLabel progressField = null;
	public Lifecycle lifecycle;

	/**
	 * Starts at -1, so the first report whose code differs installs a command set.
	 */
	private int lastState = -1;

	public ConnectionScreen() {
		super("Соединение с сервером", ThemeRegistry.screenStyle);
		intermediate = true;
		tabIndex = -1;
		this.messageField = new TextLabel("", "");
		this.statusField = new TextLabel("", "");
		addItem(messageField, ThemeRegistry.messageStyle);

		this.progressField = new TextLabel("", "");
		addItem(progressField, ThemeRegistry.progressStyle);
		addItem(statusField, ThemeRegistry.errorStyle);

		// "Отмена" comes with the first state shown (handleResult).
		setCommandListener(this);
	}

	public final void onActivate() {
	}

	public final void handleResult(ProgressInfo trackerInfo) {

		setSubtitle(trackerInfo.getName());
		messageField.setText(trackerInfo.getCaption());
		progressField.setText("Получено "+AppUtils.formatSize(trackerInfo.getBytesReceived()));
		// Repeated reports with the same code skip this block, so progress updates do not re-add
		// commands or rewrite the status text.
		if (trackerInfo.getCode() != lastState) {
			lastState = trackerInfo.getCode();

			if (trackerInfo.getCode() == 1) {
				// Failed: user may select to retry or go back.
				removeCommand(cancelCommand);
				addCommand(retryCommand);
				addCommand(backCommand);
				statusField.setText("Произошел сбой при соединении с сайтом. Чтобы попробовать еще раз, нажмите 'Повторить' или 'Назад' для отмены операции");
			} else if (trackerInfo.getCode() == 2) {
				// Completed: can go back.
				removeCommand(retryCommand);
				removeCommand(cancelCommand);
				addCommand(backCommand);
				statusField.setText("Операция выполнена успешно");
			} else {
				// In progress: can only cancel.
				removeCommand(backCommand);
				removeCommand(retryCommand);
				addCommand(cancelCommand);
				statusField.setText("Идет обмен данными, чтобы отменить нажмите 'Отмена'");
			}

		}
	}

	/**
	 * Any command other than cancel or back, retryCommand included, triggers a retry.
	 */
	public final void commandAction(final MenuCommand command, final Displayable2 displayable) {

		super.commandAction(command, displayable);

		if (command == cancelCommand) {
			// Operation cancelled, go back.
			lifecycle.onClose();
		} else if (command == backCommand) {
			// Go back.
			lifecycle.onClose();
		} else {
			// Retry
			lifecycle.onRetry();
		}

	}
}
