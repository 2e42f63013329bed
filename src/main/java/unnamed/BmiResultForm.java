package unnamed;

/**
 * Shows the body-mass index of the BodyIndexScreen's input, computed once, when the screen is
 * created.
 */
public final class BmiResultForm extends BaseScreen {

	private final BodyIndexScreen form;

	public BmiResultForm(BodyIndexScreen form) {
		super("Результат", ThemeRegistry.fullScreenFormStyle);
		this.form = form;
		tabIndex = -1;

		append2(new TextLabel("", "Индекс массы тела:", ThemeRegistry.counterHeaderStyle));
		append2(new TextLabel("", form.computeBodyMassIndex(), ThemeRegistry.counterResultStyle));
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
