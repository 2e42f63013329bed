/*
 * Profile form that loads the stored profile into fields and writes them all back on save. It
 * covers body measurements, birth date, sex, activity level, daily calorie norm, meal names,
 * journal mode and sync login. The daily norm is either computed from birth date, sex, height,
 * weight and activity by computeNorm, or typed by hand when the manual check is on. onChoice swaps
 * which of the two normGroup shows and keeps the computed text current. Meal names are kept as
 * labels in mealList, joined into newline-separated text for saving and for the meal editor, and
 * rebuilt from such text by onResult.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.TextField;

public final class ProfileScreen extends BaseScreen implements ChoiceListener, ActionListener, ResultListener {
	private InputField weightField;
	private InputField heightField;
	private InputField hipsField;
	private InputField waistField;
	private InputField chestField;
	private InputField normField;
	private InputField loginField;
	private InputField passwordField;
	private DateField2 birthDateField;
	private ChoiceGroup sexChoice;
	private ChoiceGroup activityChoice;
	private ChoiceGroup manualNormCheck;
	private ChoiceGroup journalChoice;
	private ChoiceGroup debugCheck;
	/**
	 * Norm row: its label, then normField in manual mode or normText otherwise.
	 */
	private ItemGroup normGroup;
	private TextLabel normText;
	/**
	 * One TextLabel per meal name; save and onAction cast every element to TextLabel, so only
	 * TextLabels may be added.
	 */
	private ItemGroup mealList;
	private final MenuCommand backCommand = new MenuCommand("Назад", Command.CANCEL, 0);
	/**
	 * Select command of the meal-editing link; onAction reacts only to this command.
	 */
	private final MenuCommand chooseCommand = new MenuCommand("Выбрать", Command.OK, 0);
	private final MenuCommand saveCommand = new MenuCommand("Сохранить", Command.OK, 100);

	/**
	 * Builds the layout first, then loads values. Load order matters because computeNorm reads the
	 * height, weight, birth date, sex and activity filled in before it.
	 */
	public ProfileScreen() {
		super("Мой профиль", ThemeRegistry.formStyle);
		this.tabIndex = -1;
		ItemGroup group = new ItemGroup(false, ThemeRegistry.twoColumnsRowStyle);
		TextLabel label = new TextLabel("", "Вес, кг: ", ThemeRegistry.labelRightStyle);
		this.weightField = UiFactory.createTextField(null, null, 6, TextField.DECIMAL);
		group.add(label);
		group.add(this.weightField);
		label = new TextLabel("", "Грудь, см: ", ThemeRegistry.labelRightStyle);
		this.chestField = UiFactory.createTextField(null, null, 6, TextField.DECIMAL);
		group.add(label);
		group.add(this.chestField);
		label = new TextLabel("", "Талия, см: ", ThemeRegistry.labelRightStyle);
		this.waistField = UiFactory.createTextField(null, null, 6, TextField.DECIMAL);
		group.add(label);
		group.add(this.waistField);
		label = new TextLabel("", "Бедра, см: ", ThemeRegistry.labelRightStyle);
		this.hipsField = UiFactory.createTextField(null, null, 6, TextField.DECIMAL);
		group.add(label);
		group.add(this.hipsField);
		label = new TextLabel("", "Рост, см: ", ThemeRegistry.labelRightStyle);
		this.heightField = UiFactory.createTextField(null, null, 6, TextField.DECIMAL);
		group.add(label);
		group.add(this.heightField);
		label = new TextLabel("", "Дата рождения: ", ThemeRegistry.labelRightStyle);
		this.birthDateField = new DateField2("", DateField.DATE);
		group.add(label);
		group.add(this.birthDateField);
		label = new TextLabel("", "", ThemeRegistry.labelRightStyle);
		this.sexChoice = new ChoiceGroup("Пол:", Choice.EXCLUSIVE);
		this.sexChoice.append("Женский", null);
		this.sexChoice.append("Мужской", null);
		this.sexChoice.setSelectedIndex(0, true);
		group.add(label);
		group.add(this.sexChoice, ThemeRegistry.labelStyle);
		this.append(group);
		this.addHeading("Дневная норма", ThemeRegistry.subheaderStyle);
		group = new ItemGroup(false, ThemeRegistry.twoColumnsRowStyle);
		label = new TextLabel("", "", ThemeRegistry.labelRightStyle);
		this.activityChoice = new ChoiceGroup("Уровень активности", Choice.EXCLUSIVE);
		this.activityChoice.append("Сидячий, малоподвижный", null);
		this.activityChoice.append("Низкая активность", null);
		this.activityChoice.append("Средняя активность", null);
		this.activityChoice.append("Высокая активность", null);
		this.activityChoice.append("Очень высокая активность", null);
		group.add(this.activityChoice, ThemeRegistry.labelStyle);
		this.append(group);
		this.manualNormCheck = new ChoiceGroup("", Choice.MULTIPLE);
		this.manualNormCheck.append("установить вручную", null);
		this.add(this.manualNormCheck, ThemeRegistry.labelStyle);
		this.normGroup = new ItemGroup(false, ThemeRegistry.twoColumnsRowStyle);
		label = new TextLabel("", "Норма, Kcal: ", ThemeRegistry.labelRightStyle);
		this.normField = UiFactory.createTextField(null, null, 6, TextField.NUMERIC);
		this.normGroup.add(label);
		// normText is created but not added here; onChoice decides whether it or normField joins
		// normGroup.
		this.normText = new TextLabel("", "", ThemeRegistry.markedTextStyle);
		this.append(this.normGroup);
		this.addHeading("Журнал", ThemeRegistry.subheaderStyle);
		this.mealList = new ItemGroup(false);
		this.append(this.mealList);
		// The link uses chooseCommand as its select command and this screen as its listener, so
		// selecting it calls onAction.
		ImageEntry linkEntry;
		(linkEntry = UiFactory.createLabel("Изменить приемы пищи")).setSelectCommand(this.chooseCommand);
		linkEntry.setActionListener(this);
		this.append(linkEntry);
		label = new TextLabel("", "", ThemeRegistry.labelStyle);
		this.journalChoice = new ChoiceGroup("Показывать журнал", Choice.EXCLUSIVE);
		this.journalChoice.append("Сокращенный", null);
		this.journalChoice.append("Полный", null);
		this.journalChoice.setSelectedIndex(0, true);
		this.append(this.journalChoice);
		this.addHeading("Синхронизация", ThemeRegistry.subheaderStyle);
		this.append(new TextLabel("", "Данные для синхронизации со своей учетной записью на сайте www.food-journal.example", ThemeRegistry.microLabelStyle));
		group = new ItemGroup(false, ThemeRegistry.twoColumnsRowStyle);
		label = new TextLabel("", "Логин: ", ThemeRegistry.labelRightStyle);
		this.loginField = UiFactory.createTextField(null, null, 32, TextField.ANY);
		group.add(label);
		group.add(this.loginField);
		label = new TextLabel("", "Пароль: ", ThemeRegistry.labelRightStyle);
		this.passwordField = UiFactory.createTextField(null, null, 32, TextField.PASSWORD);
		group.add(label);
		group.add(this.passwordField);
		this.debugCheck = new ChoiceGroup("", Choice.MULTIPLE);
		this.debugCheck.append("Включить отладку", null);
		this.add(this.debugCheck, ThemeRegistry.labelStyle);
		this.append(group);
		this.addCommand(this.saveCommand);
		this.addCommand(this.backCommand);
		this.setCommandHandler(this);
		this.setChoiceListener(this);
		Record profileRecord;
		// Values of zero or less leave the field empty.
		if ((profileRecord = LogStore.getInstance().getProfile()).getWeight() > 0.0F) {
			this.weightField.setText(Float.toString(profileRecord.getWeight()));
		}

		if (profileRecord.getHeight() > 0.0F) {
			this.heightField.setText(Float.toString(profileRecord.getHeight()));
		}

		if (profileRecord.getHips() > 0.0F) {
			this.hipsField.setText(Float.toString(profileRecord.getHips()));
		}

		if (profileRecord.getWaist() > 0.0F) {
			this.waistField.setText(Float.toString(profileRecord.getWaist()));
		}

		if (profileRecord.getChest() > 0.0F) {
			this.chestField.setText(Float.toString(profileRecord.getChest()));
		}

		// isFemale() true maps to index 0 (female). Save writes isSelected(0) back the same
		// way.
		if (profileRecord.isFemale()) {
			this.sexChoice.setSelectedIndex(0, true);
		} else {
			this.sexChoice.setSelectedIndex(1, true);
		}

		if (profileRecord.getBirthDate() != null) {
			this.birthDateField.setDate(profileRecord.getBirthDate());
		}

		// getActivityIndex() must be 0..4, because it indexes both the activity list and the multipliers
		// in computeNorm.
		this.activityChoice.setSelectedIndex(profileRecord.getActivityIndex(), true);
		// the daily norm is stored negated
		int computedNorm = -this.computeNorm();
		int storedNorm = profileRecord.getNorm();
		// A stored norm that differs from the recomputed one is treated as typed by hand. Example:
		// computeNorm 2000 gives -2000, so a stored -1800 turns manual mode on and shows 1800,
		// while a stored -2000 leaves it off.
		if (computedNorm != storedNorm) {
			this.manualNormCheck.setSelectedIndex(0, true);
			this.normField.setText(Integer.toString(-storedNorm));
		} else {
			this.manualNormCheck.setSelectedIndex(0, false);
			this.normField.setText(Integer.toString(-computedNorm));
		}

		// Journal mode 0 means the short journal; any other value means the full one.
		if (profileRecord.getJournalMode() == 0) {
			this.journalChoice.setSelectedIndex(0, true);
		} else {
			this.journalChoice.setSelectedIndex(1, true);
		}

		// A null login or password is shown as an empty field.
		this.loginField.setText(profileRecord.getLogin() == null ? "" : profileRecord.getLogin());
		this.passwordField.setText(profileRecord.getPassword() == null ? "" : profileRecord.getPassword());
		this.debugCheck.setSelectedIndex(0, profileRecord.isDebug());
		// Fills mealList from the stored newline-separated meal names.
		this.onResult(profileRecord.getMeals());
		// normGroup holds only its label until this call adds normField or normText for the loaded
		// manual state.
		this.onChoice(this.manualNormCheck);
	}

	/**
	 * Returns 0 unless birth date, height and weight are all filled in; a parse failure or any
	 * other exception also gives 0. The selected activity index picks the multiplier, so index 2
	 * uses 1.55.
	 */
	private int computeNorm() {
		if (this.birthDateField.date != null && this.heightField.getText().length() > 0 && this.weightField.getText().length() > 0) {
			// One multiplier per activityChoice option, in the order the five options were
			// appended.
			float[] activityLevels = new float[]{1.2F, 1.375F, 1.55F, 1.725F, 1.9F};

			try {
				return AppUtils.calcDailyCalories(this.birthDateField.date.getTime(), this.sexChoice.isSelected(0), Float.parseFloat(this.heightField.getText()), Float.parseFloat(this.weightField.getText()), activityLevels[this.activityChoice.getSelectedIndex()]);
			} catch (Exception ignored) {
				return 0;
			}
		} else {
			return 0;
		}
	}

	public final void commandAction(MenuCommand command, Displayable2 display) {
		super.commandAction(command, display);
		if (command == this.backCommand) {
			this.navigator.requestReturn(this);
		} else if (command == this.saveCommand) {
			Record profileRecord = LogStore.getInstance().getProfile();
			// Each measurement starts at -1 and is stored only if it parses above -1, so empty or
			// unparsable text keeps the stored value. Example: "72,5" becomes 72.5 and is saved,
			// "" stays -1 and is skipped, and "0" is saved and later shown as an empty field.
			float value = -1.0F;

			String text;
			try {
				text = this.weightField.getText();
				value = Float.parseFloat(text.replace(',', '.'));
			} catch (Exception ignored) {
			}

			if (value > -1.0F) {
				profileRecord.setWeight(value);
			}

			value = -1.0F;

			try {
				text = this.heightField.getText();
				value = Float.parseFloat(text.replace(',', '.'));
			} catch (Exception ignored) {
			}

			if (value > -1.0F) {
				profileRecord.setHeight(value);
			}

			value = -1.0F;

			try {
				text = this.chestField.getText();
				value = Float.parseFloat(text.replace(',', '.'));
			} catch (Exception ignored) {
			}

			if (value > -1.0F) {
				profileRecord.setChest(value);
			}

			value = -1.0F;

			try {
				text = this.waistField.getText();
				value = Float.parseFloat(text.replace(',', '.'));
			} catch (Exception ignored) {
			}

			if (value > -1.0F) {
				profileRecord.setWaist(value);
			}

			value = -1.0F;

			try {
				text = this.hipsField.getText();
				value = Float.parseFloat(text.replace(',', '.'));
			} catch (Exception ignored) {
			}

			if (value > -1.0F) {
				profileRecord.setHips(value);
			}

			profileRecord.setFemale(this.sexChoice.isSelected(0));
			// The birth date is written even when the field holds none.
			profileRecord.setBirthDate(this.birthDateField.date);
			// The manual norm is stored negated, the same as the computed one. One that is no
			// number keeps the stored norm; the rest is saved and the profile stays open.
			boolean normSaved = true;
			if (this.manualNormCheck.isSelected(0)) {
				try {
					profileRecord.setNorm(-Integer.parseInt(this.normField.getText()));
				} catch (NumberFormatException e) {
					normSaved = false;
				}
			} else {
				// Auto mode stores the negated computed norm, so incomplete data stores 0.
				profileRecord.setNorm(-this.computeNorm());
			}

			profileRecord.setActivityIndex(this.activityChoice.getSelectedIndex());
			String mealsText = "";

			// Each name is followed by a newline, so two meals give "Breakfast\nLunch\n".
			for(int i = 0; i < this.mealList.size(); ++i) {
				mealsText = new StringBuffer().append(mealsText).append(((TextLabel)this.mealList.get(i)).getText()).append("\n").toString();
			}

			// An empty meal list is stored as Record.NULL_STRING, which onResult reads back as
			// no meals.
			if (mealsText.length() == 0) {
				mealsText = Record.NULL_STRING;
			}

			profileRecord.setMeals(mealsText);
			// Journal mode is saved as the selected index: 0 for short, 1 for full.
			profileRecord.setJournalMode(this.journalChoice.getSelectedIndex());
			profileRecord.setLogin(this.loginField.getText());
			profileRecord.setPassword(this.passwordField.getText());
			profileRecord.setDebug(this.debugCheck.isSelected(0));
			// The whole record is written back in one call, after every field is set.
			LogStore.getInstance().setProfile(profileRecord);
			if (normSaved) {
				this.navigator.requestReturn(this);
			}
		}

	}

	/**
	 * While manual mode is off, any reported change, such as a new activity level, refreshes the
	 * computed norm text.
	 */
	public final void onChoice(Item item) {
		// Only the manual check swaps the norm row's item: normField when checked, normText when
		// not.
		if (item == this.manualNormCheck) {
			if (!this.manualNormCheck.isSelected(0)) {
				this.normGroup.remove(this.normField);
				this.normGroup.add(this.normText);
			} else {
				this.normGroup.remove(this.normText);
				this.normGroup.add(this.normField);
			}
		}

		if (!this.manualNormCheck.isSelected(0)) {
			this.normText.setText(new StringBuffer().append(Integer.toString(this.computeNorm())).append(" Kcal").toString());
		}

	}

	/**
	 * Passes the current meals as the same newline-joined text that save builds, and opens
	 * MealListForm with this screen as its resultSink.
	 */
	public final void onAction(MenuCommand command, Item source) {
		if (command == this.chooseCommand) {
			String mealsText = "";

			for(int i = 0; i < this.mealList.size(); ++i) {
				mealsText = new StringBuffer().append(mealsText).append(((TextLabel)this.mealList.get(i)).getText()).append("\n").toString();
			}

			MealListForm form = new MealListForm(mealsText);
			form.resultSink = this;
			this.navigator.requestTransition(this, form);
		}

	}

	/**
	 * Replaces mealList with one label per line of the given text; null or Record.NULL_STRING
	 * leaves it empty. Any other value is cast to String.
	 */
	public final void onResult(Object meals) {
		while(this.mealList.size() > 0) {
			this.mealList.remove(0);
		}

		if (meals != null) {
			if (!Record.NULL_STRING.equals(meals)) {
				Tokenizer tokenizer = new Tokenizer((String)meals, "\n");

				while(tokenizer.hasMore) {
					String text = tokenizer.nextToken();
					TextLabel label = new TextLabel("", text, ThemeRegistry.labelStyle);
					this.mealList.add(label);
				}

			}
		}
	}
}
