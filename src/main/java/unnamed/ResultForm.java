/*
 * Builds a stand-alone result screen for a DailyNeedForm. The constructor appends four labels
 * styled from ThemeRegistry: a header, the value from form.calculate(), a blank spacer and a long
 * explanatory text. It reuses the form's back command and registers itself as command listener.
 * commandAction first hands every command to the base screen, then, for that back command only,
 * asks the navigator to return from this screen.
 */
package unnamed;

/**
 * Выводит форму для отображения результатов.
 */
public final class ResultForm extends BaseScreen {

	private final DailyNeedForm form;

	public ResultForm(DailyNeedForm form) {
		super("Результат", ThemeRegistry.fullScreenFormStyle);
		this.form = form;
		// Tab index -1 shows the screen on its own.
		tabIndex = -1;

		append2(new TextLabel("", "Дневная потребность в калориях:", ThemeRegistry.counterHeaderStyle));
		// The result is computed once, when the screen is built.
		append2(new TextLabel("", form.calculate(), ThemeRegistry.counterResultStyle));
		append2(new TextLabel("", ""));
		append2(new TextLabel("", "Уравнение Харриса Бенедикта – это формула, которая оценивает соотношение вашей Базовой Скорости Метаболизма и ежедневной активности, и определяет количество калорий, которое необходимо вам потреблять каждый день. Единственный фактор, который не учитывается в формуле Харриса Бенедикта, это безжировая компонента массы тела и ее удельный вес. Известно, что организму с более высоким удельным весом безжировой компаненты требуется больше калорий, чем организму с более низким аналогичным показателем. В связи с этим, данная формула будет очень точна во всех случаях, кроме случаев оценки потребностей людей с очень высокой мышечной компанентой (будет преуменьшать потребность в калориях), а также при оценки людей с очень высоким содержанием жира в организме (будет превеличивать потребность в калориях).", ThemeRegistry.textStyle));
		addCommand(form.backCommand);
		setCommandListener(this);
	}

	public final void commandAction(MenuCommand c, Displayable2 d) {
		super.commandAction(c, d);
		if (c == form.backCommand) {
			navigator.requestReturn(this);
		}
	}
}
