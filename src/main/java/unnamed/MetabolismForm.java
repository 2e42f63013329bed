/*
 * Asks for weight, height, birth date and gender, filling them from the stored profile each time
 * the form is activated. The calculate command opens a ResultScreen built with this form, and the
 * back command asks the navigator to return. computeResult parses the fields, passes them to
 * AppUtils.calcBmr and formats the rate with "Kcal", or returns an error text when anything fails.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.TextField;

import mobi.melvivex.app.Kaloriyka;

public final class MetabolismForm extends BaseScreen {
	final MenuCommand backCommand = new MenuCommand("Назад", Command.CANCEL, 0);

	private final MenuCommand calcCommand;

	private InputField weightField;
	private InputField heightField;
	private DateField2 birthDateField;
	private ChoiceGroup genderGroup;

	public MetabolismForm() {
		super("Скорость метаболизма", ThemeRegistry.formStyle);
		
		this.calcCommand = new MenuCommand("Подсчитать", Command.OK, 0);

		this.tabIndex = Kaloriyka.OTHER_TAB_INDEX;

		ItemGroup row = new ItemGroup(false, ThemeRegistry.twoColumnsRowStyle);

		// --- Weight Field ---
		TextLabel weightLabel = new TextLabel("", "Вес, кг: ", ThemeRegistry.labelRightStyle);
		// Each numeric field takes up to six characters in decimal mode.
		this.weightField = UiFactory.createTextField(null, null, 6, TextField.DECIMAL);
		row.append(weightLabel);
		row.append(weightField);

		// --- Height Field ---
		TextLabel heightLabel = new TextLabel("", "Рост, см: ", ThemeRegistry.labelRightStyle);
		this.heightField = UiFactory.createTextField(null, null, 6, TextField.DECIMAL);
		row.append(heightLabel);
		row.append(heightField);

		// --- Birth Date Field ---
		TextLabel birthDateLabel = new TextLabel("", "Дата рождения: ", ThemeRegistry.labelRightStyle);
		this.birthDateField = new DateField2("", DateField.DATE);
		row.append(birthDateLabel);
		row.append(birthDateField);

		// --- Gender Selector ---
		TextLabel genderLabel = new TextLabel("", "", ThemeRegistry.labelRightStyle);
		this.genderGroup = new ChoiceGroup("Пол:", Choice.EXCLUSIVE);
		// Option 0 means female and option 1 means male, and female is selected until onActivate
		// reads the profile.
		this.genderGroup.append("Женский", null);
		this.genderGroup.append("Мужской", null);
		this.genderGroup.setSelectedIndex(0, true);
		row.append(genderLabel);
		row.append(genderGroup, ThemeRegistry.labelStyle);

		setBody(row);
		addCommand(calcCommand);
		addCommand(backCommand);
		// The form listens to itself, so both added commands reach commandAction.
		setActionListener(this);
	}

	public final void onActivate() {
		Record record = LogStore.getInstance().getProfile();

		// A profile value fills a field only when it is positive or non-null, so otherwise the
		// field keeps its current text.
		if (record.getWeight() > 0.0F) {
			this.weightField.setText(Float.toString(record.getWeight()));
		}
		if (record.getHeight() > 0.0F) {
			this.heightField.setText(Float.toString(record.getHeight()));
		}
		if (record.getBirthDate() != null) {
			this.birthDateField.setDate(record.getBirthDate());
		}
		// A female record selects the first option, otherwise the second. This must stay in
		// step with the isSelected(0) reading in computeResult.
		if (record.isFemale()) {
			this.genderGroup.setSelectedIndex(0, true);
		} else {
			this.genderGroup.setSelectedIndex(1, true);
		}
	}

	public final void commandAction(MenuCommand cmd, Displayable2 src) {
		super.commandAction(cmd, src);
		
		if (cmd == backCommand) {
			navigator.requestReturn(this);
		} else if (cmd == calcCommand) {
			ResultScreen result = new ResultScreen(this);
			navigator.requestTransition(this, result);
		}
	}

	final String computeResult() {
		try {
			// A comma becomes a point, so "72,5" parses as 72.5.
			String weightText = weightField.getText().replace(',', '.');
			float weight = Float.parseFloat(weightText);

			String heightText = heightField.getText().replace(',', '.');
			float height = Float.parseFloat(heightText);

			DateField2 dob = birthDateField;
			// A missing date is passed to calcBmr as 0.
			long birthTime = (dob.date == null) ? 0L : dob.date.getTime();

			boolean isFemale = genderGroup.isSelected(0);

			float energyRate = AppUtils.calcBmr(birthTime, isFemale, height, weight);

			return new StringBuffer()
					.append(AppUtils.formatNumber(energyRate))
					.append(" ").append("Kcal").toString();
		} catch (Exception e) {
			// Any failure, such as an empty field making parseFloat throw, gives this message
			// instead of a number.
			return "Ошибка в данных";
		}
	}
}
