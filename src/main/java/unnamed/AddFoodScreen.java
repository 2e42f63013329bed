/*
 * Form that logs an amount of one food entry. Typing an amount recomputes calories and
 * macronutrients live, and saving writes the entry to the log store with the chosen meal name and
 * date. The constructor builds every row, and the choice listener sends amount edits to
 * updateTotals, which scales the entry's per-base values. Back returns to the previous screen. A
 * successful save calls requestReturnStart instead, and an amount that is empty or not a number
 * keeps the form open.
 */
package unnamed;

import java.util.Date;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.TextField;

import mobi.melvivex.app.Kaloriyka;

public final class AddFoodScreen extends BaseScreen implements ChoiceListener, CommandHandler {
	/**
	 * Food being logged; supplies the name, unit index, unit multiplier and per-base calorie and
	 * macronutrient values.
	 */
	private FoodEntry item;
	private InputField amountField;
	private ChoiceGroup mealChoice;
	private TextLabel resultLabel;
	private TextLabel kcalLabel;
	private TextLabel proteinLabel;
	private TextLabel fatLabel;
	private TextLabel carbLabel;
	private DateField2 dateField;

	private final MenuCommand saveCommand = new MenuCommand("Сохранить", Command.OK, 100);
	private final MenuCommand backCommand = new MenuCommand("Назад", Command.CANCEL, 1);

	/**
	 * An initialValue of -1 means no prefill; any other value fills the amount field and computes
	 * the totals at once.
	 */
	public AddFoodScreen(FoodEntry item, float initialValue) {
		super("Добавить в журнал");
		this.tabIndex = Kaloriyka.NUTRITIONS_TAB_INDEX;
		this.item = item;

		this.addCommand(this.saveCommand);
		this.addCommand(this.backCommand);
		this.setCommandHandler(this);

		TextLabel nameLabel = UiFactory.createTextLabel(null, item.getName());
		this.append(nameLabel);

		ItemGroup group = new ItemGroup(false, ThemeRegistry.twoColumnsRowStyle);
		this.amountField = UiFactory.createTextField(null, null, 6, TextField.DECIMAL);

		// getUnitIndex must be a valid index into FoodEntry.UNITS, or building the screen throws.
		String unit = FoodEntry.UNITS[item.getUnitIndex()];
		TextLabel unitLabel = new TextLabel("", "Кол-во (" + unit + ")" + ": ", ThemeRegistry.labelRightStyle);
		group.add(unitLabel);
		group.add(this.amountField);
		this.resultLabel = UiFactory.createNotice(null, " ");
		this.kcalLabel = UiFactory.createMessage(null, " ");
		group.add(this.resultLabel);
		group.add(this.kcalLabel);
		this.append(group);

		group = new ItemGroup(false, ThemeRegistry.threeColumnsRowStyle);
		// Each macronutrient label exists only when its value is non-negative, and updateTotals
		// touches a label only when the value is above zero, so it never reaches a missing label.
		// A value of exactly 0 keeps its label at the initial blank.
		if (item.getProtein() >= 0.0F) {
			this.proteinLabel = UiFactory.createTextLabel("Белки", " ");
			group.add(this.proteinLabel);
		}

		if (item.getFat() >= 0.0F) {
			this.fatLabel = UiFactory.createTextLabel("Жиры", " ");
			group.add(this.fatLabel);
		}

		if (item.getCarbs() >= 0.0F) {
			this.carbLabel = UiFactory.createTextLabel("Углеводы", " ");
			group.add(this.carbLabel);
		}

		this.append(group);
		Record record = LogStore.getInstance().getProfile();
		String list;
		// The meal names come from the profile's meals as newline-separated text. If the meals are
		// null, empty or the literal "null", the meal section is skipped and mealChoice stays
		// null.
		if ((list = record.getMeals()) != null && list.length() > 0 && !"null".equals(list)) {
			TextLabel sectionHeader = new TextLabel("", "Приемы пищи", ThemeRegistry.subheaderStyle);
			this.append(sectionHeader);
			this.mealChoice = new ChoiceGroup("", Choice.EXCLUSIVE);
			Tokenizer tokenizer = new Tokenizer(list, "\n");

			while (tokenizer.hasMore) {
				String mealName = tokenizer.nextToken();
				this.mealChoice.append(mealName, null);
			}

			this.append(this.mealChoice);
		} else {
			this.mealChoice = null;
		}

		group = new ItemGroup(false, ThemeRegistry.twoColumnsRowStyle);
		TextLabel dateLabel = new TextLabel("", "Дата записи", ThemeRegistry.labelRightStyle);
		this.dateField = new DateField2("", DateField.DATE_TIME);
		// Defaults the entry time to now; save falls back to now again if the field holds no date.
		this.dateField.setDate(new Date());
		group.add(dateLabel);
		group.add(this.dateField);
		this.append(group);
		// The prefill below calls updateTotals directly rather than relying on this listener.
		this.setChoiceListener(this);
		if (initialValue != -1.0F) {
			// Whole numbers drop the fraction, so 2.0 shows as "2" while 2.5 shows as "2.5".
			int intValue = (int)initialValue;
			if (intValue == initialValue) {
				this.amountField.setValue(Integer.toString(intValue));
			} else {
				this.amountField.setValue(Float.toString(initialValue));
			}

			this.updateTotals();
		}

	}

	/**
	 * The amount typed, with a comma accepted as the decimal separator; NaN for text that is no
	 * number yet, such as "-" alone.
	 */
	private static float parseAmount(String text) {
		try {
			return Float.parseFloat(text.replace(',', '.'));
		} catch (NumberFormatException e) {
			return Float.NaN;
		}
	}

	/**
	 * Scales the per-base values by amount / unit multiplier. For example, calories 250 with
	 * amount 150 and multiplier 100 gives 375 Kcal. An amount that is no number blanks the totals
	 * as an empty one does.
	 */
	private void updateTotals() {
		String text;
		float value;
		// Uses the same test as save, so totals appear exactly when save would accept the amount.
		if ((text = this.amountField.getText()) != null && text.length() > 0 && !Float.isNaN(value = parseAmount(text))) {
			float baseQuantity = this.item.getCalories();
			float kcal = baseQuantity * value / this.item.getUnitMultiplier();
			this.resultLabel.setText("Итого: ");
			this.resultLabel.invalidate();
			String formattedKcal = AppUtils.formatNumber(kcal);
			this.kcalLabel.setText(formattedKcal + " " + "Kcal");
			this.kcalLabel.invalidate();
			// Example: protein 12 with amount 150 and multiplier 100 gives 12 * 150 / 100 = 18 г.
			if (this.item.getProtein() > 0.0F) {
				float proteinValue = this.item.getProtein() * value / this.item.getUnitMultiplier();
				String formattedProtein = AppUtils.formatNumber(proteinValue);
				this.proteinLabel.setText(formattedProtein + " " + "г");
			}

			if (this.item.getFat() > 0.0F) {
				float fatValue = this.item.getFat() * value / this.item.getUnitMultiplier();
				String formattedFat = AppUtils.formatNumber(fatValue);
				this.fatLabel.setText(formattedFat + " " + "г");
			}

			if (this.item.getCarbs() > 0.0F) {
				float carbsValue = this.item.getCarbs() * value / this.item.getUnitMultiplier();
				String formattedCarbs = AppUtils.formatNumber(carbsValue);
				this.carbLabel.setText(formattedCarbs + " " + "г");
			}

		} else {
			this.resultLabel.setText("");
			this.kcalLabel.setText("");
			if (this.item.getProtein() > 0.0F) {
				this.proteinLabel.setText("");
			}

			if (this.item.getFat() > 0.0F) {
				this.fatLabel.setText("");
			}

			if (this.item.getCarbs() > 0.0F) {
				this.carbLabel.setText("");
			}

		}
	}

	/**
	 * Handles only the two commands; any other command fails the save test and does nothing.
	 */
	public final void commandAction(MenuCommand command, Displayable2 display) {
		if (command == this.backCommand) {
			this.navigator.requestReturn(this);
		} else {
			String text;
			float value;
			// Save with an empty amount, or one that is no number, does nothing and the screen
			// stays open.
			if (command == this.saveCommand && (text = this.amountField.getText()) != null && text.length() > 0 && !Float.isNaN(value = parseAmount(text))) {
				String mealName = "";
				// The meal name stays empty when the profile had no meals, which leaves mealChoice
				// null, or when nothing is selected.
				if (this.mealChoice != null && this.mealChoice.size() > 0 && this.mealChoice.getSelectedIndex() >= 0) {
					mealName = this.mealChoice.getString(this.mealChoice.getSelectedIndex());
				}

				if (mealName == null) {
					mealName = "";
				}

				Date date = this.dateField.date == null ? new Date() : this.dateField.date;
				LogStore.getInstance().addEntry(this.item, value, mealName, date, null);
				// On success, returns to the start screen rather than to the previous one.
				this.navigator.requestReturnStart(this);
			}
		}

	}

	/**
	 * Nothing is persisted when the screen is hidden, so leaving without Save discards the typed
	 * amount.
	 */
	public final void onHidden() {
	}

	/**
	 * Only InputField changes recompute, and amountField is the one InputField this screen
	 * creates.
	 */
	public final void onChoice(Item item) {
		if (item instanceof InputField) {
			this.updateTotals();
		}

	}
}
