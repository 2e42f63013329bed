/*
 * Edits one logged food record. The form shows the record's title, an amount field, totals
 * rescaled from the record's stored values, an optional meal choice read from the profile, and a
 * date-time field. Editing the amount fires onChoice, which reruns updateTotals and caches the
 * scaled calories and nutrients in fields. Save copies those cached totals, the amount, the meal
 * and the date into the record, stores it through LogStore, reports it to listener and asks the
 * navigator to return to the start. Delete removes the entry by slot, and Back only returns.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.TextField;

import mobi.melvivex.app.Kaloriyka;

public final class EditRecordScreen extends BaseScreen implements ChoiceListener,
		CommandHandler {
	
	private BudgetRecord record;
	private final MenuCommand saveCommand = new MenuCommand("Сохранить", Command.OK, 0);
	private final MenuCommand deleteCommand = new MenuCommand("Удалить", Command.CANCEL, 1);
	private final MenuCommand backCommand = new MenuCommand("Назад", Command.BACK, 2);
	private DateField2 dateField;
	private InputField amountField;
	private TextLabel totalLabel;
	private TextLabel totalKcalLabel;
	private TextLabel proteinLabel;
	private TextLabel fatLabel;
	private TextLabel carbLabel;
	/**
	 * Totals for the typed amount are written only by updateTotals and read by save. A nutrient
	 * whose stored value is zero keeps 0 here.
	 */
	private float totalKcal;
	private float totalProtein;
	private float totalFat;
	private float totalCarb;
	private ChoiceGroup mealList;
	/**
	 * Must be set before save is used, because save calls onResult on it without a null check.
	 */
	ResultListener listener;

	public EditRecordScreen(BudgetRecord record) {
		super("Изменить запись");
		this.tabIndex = Kaloriyka.JOURNAL_TAB_INDEX;
		this.record = record;
		addCommand(this.saveCommand);
		addCommand(this.deleteCommand);
		addCommand(this.backCommand);
		setCommandHandler(this);
		
		// Header
		append(UiFactory.createTextLabel(null, record.title));
		
		ItemGroup group = new ItemGroup(false, ThemeRegistry.twoColumnsRowStyle);
		// Starts with the stored amount, for example 100.0 as "100.0", so the totals computed at
		// the end of the constructor equal the stored values.
		this.amountField = UiFactory.createTextField(null, Float.toString(record.amount),
				8, TextField.DECIMAL);
		// record.unitIndex indexes FoodEntry.UNITS; a value outside its range throws.
		String unit = FoodEntry.UNITS[record.unitIndex];
				
		group.add(new TextLabel("", 
				new StringBuffer()
				.append("Кол-во (").append(unit).append(")").append(": ").toString(),
				ThemeRegistry.labelRightStyle));
		group.add(this.amountField);
		
		this.totalLabel = UiFactory.createNotice(null, " ");
		this.totalKcalLabel = UiFactory.createMessage(null, " ");
		group.add(totalLabel);
		group.add(totalKcalLabel);
		
		append(group);
		
		// Show only the non-zero nutrients
		group = new ItemGroup(false, ThemeRegistry.threeColumnsRowStyle);
		// A label stays null when its value is zero, and updateTotals only touches a label whose
		// value is above zero.
		if (record.protein != 0.0F) {
			this.proteinLabel = UiFactory.createTextLabel("Белки", " ");
			group.add(this.proteinLabel);
		}
		
		if (record.fat != 0.0F) {
			this.fatLabel = UiFactory.createTextLabel("Жиры", " ");
			group.add(this.fatLabel);
		}
		
		if (record.carbs != 0.0F) {
			this.carbLabel = UiFactory.createTextLabel("Углеводы", " ");
			group.add(this.carbLabel);
		}
		
		append(group);
		
		// Meal selection
		String status = LogStore.getInstance().getProfile().getMeals();
		
		// Meals come from the profile's meals, one per line. Null, empty or the text "null" hides
		// the list.
		if (status == null || status.length() <= 0 || "null".equals(status)) {
			this.mealList = null;
		
		} else {
			// Header
			this.append(new TextLabel("", "Приемы пищи", ThemeRegistry.subheaderStyle));
			
			this.mealList = new ChoiceGroup("", Choice.EXCLUSIVE);
			Tokenizer mealTokenizer = new Tokenizer(status, "\n");
			
			// If no meal name equals record.describeKind(), the first item stays selected; if
			// several match, the last one wins.
			int itemIndex = 0;
			int selectedIndex = 0;
			while (mealTokenizer.hasMore) {
				String mealName = mealTokenizer.nextToken();
				this.mealList.append(mealName, null);
				
				if (mealName.equals(record.describeKind())) {
					selectedIndex = itemIndex;
				}
				
				itemIndex++;
			}
			
			// Select the item
			this.mealList.setSelectedIndex(selectedIndex, true);
			this.append(this.mealList);
		}
		
		// Time
		group = new ItemGroup(false, ThemeRegistry.twoColumnsRowStyle);
		group.add(new TextLabel("", "Дата записи: ", ThemeRegistry.labelRightStyle));
		
		this.dateField = new DateField2("", DateField.DATE_TIME);
		this.dateField.setDate(record.date);
		group.add(this.dateField);
		this.append(group);
		
		// The listener is set last, then updateTotals fills the labels once for the starting
		// amount.
		this.setChoiceListener(this);
		this.updateTotals();
	}

	private void updateTotals() {
		if (this.amountField == null || this.record == null) {
			return;
		}

		String text = this.amountField.getText();
		if (text != null && text.length() > 0) {
			// Commas become dots, so "1,5" parses as 1.5. Text that Float.parseFloat cannot read
			// throws NumberFormatException out of this method.
			float quantity = Float.parseFloat(text.replace(',', '.'));
			// Scales linearly from the stored amount: 250 kcal stored for 100, with 150 typed,
			// gives 250 * 150 / 100 = 375. A stored amount of zero gives infinity or NaN, not an
			// exception.
			this.totalKcal = this.record.calories * quantity / this.record.amount;
			this.totalLabel.setText("Итого: ");
			this.totalLabel.repaint();
			this.totalKcalLabel.setText(new StringBuffer().append(
					AppUtils.formatNumber(this.totalKcal)).append(" ")
					.append("Kcal").toString());
			this.totalKcalLabel.repaint();
			if (this.record.protein > 0.0F) {
				this.totalProtein = this.record.protein * quantity / this.record.amount;
				this.proteinLabel.setText(new StringBuffer()
						.append(AppUtils.formatNumber(this.totalProtein))
						.append(" ").append("г").toString());
			}

			if (this.record.fat > 0.0F) {
				this.totalFat = this.record.fat * quantity / this.record.amount;
				this.fatLabel
						.setText(new StringBuffer()
								.append(AppUtils.formatNumber(this.totalFat))
								.append(" ").append("г").toString());
			}

			if (this.record.carbs > 0.0F) {
				this.totalCarb = this.record.carbs * quantity / this.record.amount;
				this.carbLabel
						.setText(new StringBuffer()
								.append(AppUtils.formatNumber(this.totalCarb))
								.append(" ").append("г").toString());
			}
		} else {
			// An empty field blanks the labels but leaves the cached totals at their last values.
			this.totalLabel.setText("");
			this.totalKcalLabel.setText("");
			if (this.record.protein > 0.0F) {
				this.proteinLabel.setText("");
			}

			if (this.record.fat > 0.0F) {
				this.fatLabel.setText("");
			}

			if (this.record.carbs > 0.0F) {
				this.carbLabel.setText("");
			}
		}

	}

	
	public final void commandAction(MenuCommand command, Displayable2 displayable) {
		if (command == this.backCommand) {
			this.navigator.requestReturn(this);
		
		} else {
			if (command == this.saveCommand) {
				String text;
				// While the amount field is empty, save does nothing and the screen stays open.
				if ((text = this.amountField.getText()) != null && text.length() > 0) {
					float quantity = Float.parseFloat(text.replace(',', '.'));
					String mealName = "";
					
					// Without a meal list, or with nothing selected, the label is saved as an
					// empty string.
					if (this.mealList != null && this.mealList.size() > 0
							&& this.mealList.getSelectedIndex() >= 0) {
						mealName = this.mealList.getString(this.mealList
								.getSelectedIndex());
					}

					this.record.label = mealName == null ? "" : mealName;
					this.record.date = this.dateField.date;
					this.record.amount = quantity;
					// Storing the scaled totals together with the new amount keeps the ratio that
					// updateTotals divides by, so reopening the record shows the same totals.
					this.record.calories = this.totalKcal;
					this.record.protein = this.totalProtein;
					this.record.fat = this.totalFat;
					this.record.carbs = this.totalCarb;
					// The entry is stored before the listener hears of it, and only then is the
					// return requested.
					LogStore.getInstance().updateEntry(this.record, false);
					listener.onResult(this.record);

					this.navigator.requestReturnStart(this);
				}
			}

			if (command == this.deleteCommand) {
				// Delete removes by slot and returns one screen, without telling listener.
				LogStore.getInstance().removeEntry(this.record.slot);
				this.navigator.requestReturn(this);
			}
		}

	}

	public final void onShow() {
	}

	/**
	 * Only InputField items trigger a recompute.
	 */
	public final void onChoice(Item item) {
		if (item instanceof InputField) {
			this.updateTotals();
		}

	}

}
