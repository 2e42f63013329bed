/*
 * A form that takes current weight, target weight and daily calorie deficit as decimal inputs, set
 * out in one two-column group of label and field pairs. On activation it fills in the current
 * weight from the stored profile. The calculate command builds a CalorieGoalResultScreen, passing
 * this screen, whose input fields have package access. The back command returns to the previous
 * screen.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

import mobi.melvivex.app.Kaloriyka;

public final class CalorieGoalScreen extends BaseScreen {
	InputField currentWeightField;
	InputField targetWeightField;
	InputField dailyDeficitField;
	final MenuCommand backCommand = new MenuCommand("Назад", Command.CANCEL, 0);
	private final MenuCommand calculateCommand = new MenuCommand("Подсчитать", Command.OK, 0);
	public CalorieGoalScreen() {
		super("Необходимое время", ThemeRegistry.formStyle);
		tabIndex=Kaloriyka.OTHER_TAB_INDEX;

		ItemGroup rowGroup = new ItemGroup(false, ThemeRegistry.twoColumnsRowStyle);

		// Поле: текущий вес
		TextLabel currentLabel = new TextLabel("", "Текущий вес, кг: ", ThemeRegistry.labelRightStyle);
		currentWeightField = UiFactory.createTextField(null, null, 6, TextField.DECIMAL);
		rowGroup.add(currentLabel);
		rowGroup.add(currentWeightField);

		// Поле: желаемый вес
		TextLabel targetLabel = new TextLabel("", "Желаемый вес, кг: ", ThemeRegistry.labelRightStyle);
		targetWeightField = UiFactory.createTextField(null, null, 6, TextField.DECIMAL);
		rowGroup.add(targetLabel);
		rowGroup.add(targetWeightField);

		// Поле: дефицит в день
		TextLabel deficitLabel = new TextLabel("", "Ежедневный дефицит калорий, Kcal: ", ThemeRegistry.labelRightStyle);
		dailyDeficitField = UiFactory.createTextField(null, null, 6, TextField.DECIMAL);
		rowGroup.add(deficitLabel);
		rowGroup.add(dailyDeficitField);
		addItem(rowGroup);
		addCommand(calculateCommand);
		addCommand(backCommand);
		setCommandListener(this);
	}
	/**
	 * Runs on every activation and fills the field only when the profile weight is positive, so an
	 * unset weight leaves it as it is.
	 */
	public final void onActivate() {
		Record profile = LogStore.getInstance().getProfile();
		if (profile.getWeight() > 0) {
			currentWeightField.setText(Float.toString(profile.getWeight()));
		}
	}
	/**
	 * The base handler runs first, and each calculate press builds a new result screen.
	 */
	public final void commandAction(MenuCommand c, Displayable2 d) {
		super.commandAction(c, d);
		if (c == backCommand) {
			navigator.requestReturn(this);
		} else if (c == calculateCommand) {
			CalorieGoalResultScreen resultScreen = new CalorieGoalResultScreen(this);
			navigator.requestTransition(this, resultScreen);
		}
	}
}
