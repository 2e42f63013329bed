package unnamed;

import mobi.melvivex.app.Kaloriyka;

/**
 * A screen that shows the result of a search.
 */
public final class SearchForm extends BaseScreen implements ResultHandler {

	private TextLabel helpText;
	private TextLabel nameField;
	private TextLabel countField;

	/**
	 * Creates new search form.
	 */
	public SearchForm() {
		super("Поиск", ThemeRegistry.notificationAlertStyle);
		new MenuCommand("Отмена", 3, 0);
		intermediate = true;
		tabIndex = -1;

		helpText = new TextLabel("", "В справочнике");
		addItem(helpText, ThemeRegistry.microLabelCenteredStyle);

		nameField = new TextLabel("", "");
		addItem(nameField, ThemeRegistry.screenMessageStyle);

		countField = new TextLabel("", "");
		addItem(countField, ThemeRegistry.labelRightStyle);
	}

	public final void init() {
	}

	/**
	 * Подставляет результат поиска и перерисовывает экран
	 * @param result Результат поиска
	 */
	public final void handleResult(NamedCount result) {
		// The result must not be null, because its fields are read directly.
		nameField.setText(result.name);
		countField.setText("Найдено " + result.count);
		// Labels do not redraw themselves, so the whole screen is repainted to show the new text.
		MainCanvas.getInstance(Kaloriyka.getInstance()).repaint();
	}

}
