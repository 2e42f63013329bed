package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextField;

/**
 * Text field. It shows its text as a label and is edited in a native lcdui TextField, opened by
 * the select key, a digit or a tap; OK takes the typed text and tells the screen.
 */
public final class InputField extends TextLabel implements CommandHandler {
	private final int maxSize;
	private final int constraints;
	private TextField textField;
	private FormScreen editor;
	private ListView previousScreen;

	public InputField(String label, String text, int maxSize, int constraints, Attributes style) {
		// An uneditable field is a plain label; any other takes the focus.
		super(label, text, (constraints & TextField.UNEDITABLE) != 0 ? 0 : 3, style);
		this.maxSize = maxSize;
		this.constraints = constraints;
	}

	public String getString() {
		return getText();
	}

	public String getValue() {
		return getText();
	}

	public void setString(String text) {
		setText(text);
	}

	public void setValue(String text) {
		setText(text);
	}

	/** An empty field keeps the height of one line. */
	protected void measure(int firstLineWidth, int availWidth, int availHeight) {
		super.measure(firstLineWidth, availWidth, availHeight);
		if (contentHeight < lineHeight()) {
			contentHeight = lineHeight();
		}
	}

	/** A password shows a star for each character. */
	public void paint(int x, int y, int left, int right, javax.microedition.lcdui.Graphics g) {
		String[] shown = lines;
		if ((constraints & TextField.PASSWORD) != 0 && shown != null) {
			lines = new String[shown.length];
			for (int i = 0; i < shown.length; i++) {
				lines[i] = "********************************".substring(0, Math.min(32, shown[i].length()));
			}
		}
		super.paint(x, y, left, right, g);
		lines = shown;
	}

	protected boolean handleKey(int keyCode, int gameAction) {
		if (appearanceMode != 0 && (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9 || ListView.isEditKey(keyCode, gameAction))) {
			openEditor();
			return true;
		}
		return super.handleKey(keyCode, gameAction);
	}

	private void openEditor() {
		if (editor == null) {
			textField = new TextField(label, null, maxSize, constraints);
			editor = new FormScreen(ThemeRegistry.currentWidget.getTitle());
			editor.append(textField);
			editor.addButton(ThemeRegistry.okCommand);
			editor.addButton(ThemeRegistry.cancelCommand);
			editor.setListener(this);
		}
		try {
			textField.setString(text == null ? "" : text);
		} catch (IllegalArgumentException e) {
			// A text the constraints do not allow is not offered for editing.
			textField.setString("");
		}
		previousScreen = ThemeRegistry.currentWidget;
		MainCanvas.instance.setCurrentScreen(editor);
	}

	public void commandAction(MenuCommand command, Displayable2 screen) {
		if (command != ThemeRegistry.cancelCommand) {
			setText(textField.getString());
			finishEditing();
		}
		MainCanvas.instance.setCurrentScreen(previousScreen);
	}
}
