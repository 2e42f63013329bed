package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

/**
 * Edits the list of meals: one name per line of a text field. Saving hands the lines, joined by
 * newlines, to resultSink.
 */
public final class MealListForm extends BaseScreen {

	private final MenuCommand saveCommand = new MenuCommand("Сохранить", Command.OK, 0);
	private final MenuCommand backCommand = new MenuCommand("Назад", Command.CANCEL, 0);
	private final InputField mealsField;
	/** The caller must set this before Save is chosen. */
	ResultListener resultSink;

	public MealListForm(String meals) {
		super("Приемы пищи");
		append2(new TextLabel("", "Каждый прием пищи с новой строки:", ThemeRegistry.labelStyle));
		this.mealsField = UiFactory.createTextField(null, meals, 1000, TextField.ANY);
		append2(mealsField);
		addCommand(saveCommand);
		addCommand(backCommand);
		setCommandListener(this);
	}

	public final void commandAction(MenuCommand c, Displayable2 d) {
		if (c == saveCommand) {
			resultSink.onResult(mealsField.getString());
		}
		if (c == saveCommand || c == backCommand) {
			navigator.requestReturn(this);
		}
	}
}
