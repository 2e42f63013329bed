/*
 * Screen for editing or deleting one activity entry in the journal. The constructor looks up the
 * entry's activity in PageRegistry. When the activity is found, hours and minutes are editable
 * fields and calories are recomputed from them. When it is not found, the time is shown read-only
 * and only the date can change. Each edit of a field reaches updateTotals through onChoice, which
 * shows the calories that a save would store. commandAction either saves through LogStore and
 * reports to saveListener, deletes by slot, or goes back.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.TextField;

import mobi.melvivex.app.Kaloriyka;

//edit activity screen
public final class EditActivityScreen extends BaseScreen implements ChoiceListener, CommandHandler {

    //menu commands
    private final MenuCommand saveCommand = new MenuCommand("Сохранить", Command.OK, 0);
    private final MenuCommand deleteCommand = new MenuCommand("Удалить", Command.CANCEL, 1);
    private final MenuCommand backCommand = new MenuCommand("Назад", Command.CANCEL, 0);

    ResultListener saveListener;

    /**
     * Entry being edited; its amount holds the duration in minutes and is changed in place on
     * save.
     */
    private BudgetRecord record;

    private DateField2 dateField;

    private TextLabel totalTitle;
    private TextLabel totalValue;
    private InputField hoursField;
    private InputField minutesField;
    private TextWrapper activityType;
    private TextLabel messageItem;

    public EditActivityScreen(BudgetRecord record) {
        super("Изменить занятие");

        tabIndex = Kaloriyka.JOURNAL_TAB_INDEX;
        this.record = record;
        // Null when the catalog no longer holds this activity. This decides which fields exist and
        // which save path runs.
        this.activityType = PageRegistry.getInstance().findPage(record.entryId);

        addCommand(saveCommand);
        addCommand(deleteCommand);
        addCommand(backCommand);
        setCommandHandler(this);

        addItem(UiFactory.createTextLabel(null, record.title));

        ItemGroup group = new ItemGroup(false, ThemeRegistry.twoColumnsRowStyle);
        group.addItem(new TextLabel("", "Затрачено:", ThemeRegistry.labelRightStyle));

        group.addItem(new TextLabel("", ""));
        group.addItem(new TextLabel("", "часов", ThemeRegistry.labelRightStyle));
        if (activityType != null) {
            // The stored minutes split into whole hours and the remainder: 95 minutes shows 1 hour
            // and 35 minutes, and any fraction of a minute is dropped.
            hoursField = UiFactory.createTextField(null, Integer.toString((int) (record.amount / 60f)), 2, TextField.DECIMAL);
            group.addItem(hoursField);
        } else {
            // Read-only path: hoursField and minutesField stay null here, which is why
            // updateTotals and the save path test activityType first.
            group.addItem(new TextLabel("", Integer.toString((int) (record.amount / 60f))));

        }
        group.addItem(new TextLabel("", "минут", ThemeRegistry.labelRightStyle));
        if (activityType != null) {
            minutesField = UiFactory.createTextField(null, Integer.toString(((int) record.amount) - ((int) (record.amount / 60f)) * 60), 3, TextField.DECIMAL);
            group.addItem(minutesField);
        } else {
            group.addItem(new TextLabel("", Integer.toString(((int) record.amount) - ((int) (record.amount / 60f)) * 60)));

        }

        // Placeholder texts that updateTotals fills or clears.
        totalTitle = UiFactory.createNotice(null, " ");
        totalValue = UiFactory.createMessage(null, " ");
        group.addItem(totalTitle);
        group.addItem(totalValue);

        addItem(group);


        ItemGroup dateGroup = new ItemGroup(false, ThemeRegistry.twoColumnsRowStyle);
        TextLabel dateTitle = new TextLabel("", "Дата записи", ThemeRegistry.labelRightStyle);
        dateField = new DateField2("", DateField.DATE_TIME);
        // The date starts at the entry's date. Saving writes this date into the entry.
        dateField.setDate(record.date);

        dateGroup.addItem(dateTitle);
        dateGroup.addItem(dateField);

        addItem(dateGroup);

        messageItem = new TextLabel("", "", ThemeRegistry.markedTextStyle);
        addItem(messageItem);

        setChoiceListener(this);

        // updateTotals writes into messageItem and the total labels, so it runs only after all of
        // them exist.
        updateTotals();
    }

    /**
     * With no catalog activity it shows a notice and the stored calories. Otherwise it recomputes
     * calories from the two fields and the profile's current weight.
     */
    private void updateTotals() {
        float weight = 0;
        float kcal = 0f;

        if (this.activityType == null) {
            messageItem.setText("Занятие было удалено из справочника, по-этому кол-во калорий изменить нельзя.");

            totalTitle.setText("Итого:");
            totalValue.setText(AppUtils.formatNumber(this.record.calories) + " " + "Kcal");
        } else {

            String minutes = minutesField.getString();
            String hours = hoursField.getString();

            // If both fields are empty, or one holds text that is no number yet such as "-"
            // alone, the totals are cleared. If only one is filled, the other counts as 0. A comma
            // works as the decimal separator.
            if ((hours != null && hours.length() > 0) || (minutes != null && minutes.length() > 0)) {

                if (hours == null || hours.length() <= 0) {
                    hours = "0";
                } else {
                    hours = hours.replace(',', '.');
                }

                if (minutes == null || minutes.length() <= 0) {
                    minutes = "0";
                } else {
                    minutes = minutes.replace(',', '.');
                }
                float hoursValue;
                float minutesValue;
                try {
                    hoursValue = Float.parseFloat(hours);
                    minutesValue = Float.parseFloat(minutes);
                } catch (NumberFormatException e) {
                    totalTitle.setText("");
                    totalValue.setText("");
                    return;
                }

                // Total minutes: hours "1,5" with empty minutes becomes 1.5 and 0, giving 90
                // minutes.
                float mins = minutesValue + hoursValue * 60;


                // Uses the profile weight at the time of editing, not a weight stored with the
                // entry.
                weight = LogStore.getInstance().getProfile().getWeight();

                // calorieRate * minutes * weight / 10000. With 500, 30 min and weight 70 this
                // gives 105 Kcal.
                kcal = activityType.calorieRate * mins * weight / 10000f;

                totalTitle.setText("Итого:");
                totalTitle.invalidate();
                totalValue.setText(AppUtils.formatNumber(kcal) + " " + "Kcal");
                totalValue.invalidate();
            } else {
                totalTitle.setText("");
                totalValue.setText("");
            }
        }
    }

    public final void commandAction(MenuCommand menuCommand, Displayable2 displayable2) {
        if (menuCommand == backCommand) {
            navigator.requestReturn(this);
            return;
        }

        // An activity removed from the catalog has no time fields: it keeps its time and
        // calories, and only its date is saved.
        if (menuCommand == saveCommand && activityType == null) {
            // Takes the date the date field holds now.
            record.date = this.dateField.date;
            LogStore.getInstance().updateEntry(record, false);
            saveListener.onResult(record);
            navigator.requestReturnStart(this);
            return;
        }

        // Repeats the computation in updateTotals; both must stay in step. Nothing is saved when
        // both fields are empty or one holds text that is no number.
        if (menuCommand == saveCommand) {

            String minutes = minutesField.getString();
            String hours = hoursField.getString();

            if ((hours != null && hours.length() > 0) || (minutes != null && minutes.length() > 0)) {

                if (hours == null || hours.length() <= 0) {
                    hours = "0";
                } else {
                    hours = hours.replace(',', '.');
                }

                if (minutes == null || minutes.length() <= 0) {
                    minutes = "0";
                } else {
                    minutes = minutes.replace(',', '.');
                }
                float hoursValue;
                float minutesValue;
                try {
                    hoursValue = Float.parseFloat(hours);
                    minutesValue = Float.parseFloat(minutes);
                } catch (NumberFormatException e) {
                    // Nothing is saved and the screen stays open.
                    return;
                }

                float mins = minutesValue + hoursValue * 60;


                float weight = LogStore.getInstance().getProfile().getWeight();

                float kcal = activityType.calorieRate * mins * weight / 10000f;


                // Calories and minutes are written together, in the unit that the constructor
                // splits into hours and minutes.
                record.calories = kcal;
                record.amount = mins;

                record.date = this.dateField.date;

                // Same order as the other save path: store, notify, then return to the start
                // screen.
                LogStore.getInstance().updateEntry(record, false);

                // saveListener is called without a null check and must be set before saving.
                saveListener.onResult(record);

                navigator.requestReturnStart(this);
            }
        }

        // Removes by the entry's slot and returns with requestReturn; saveListener is not called
        // on delete.
        if (menuCommand == deleteCommand) {
                LogStore.getInstance().removeEntry(record.slot);

                navigator.requestReturn(this);
        }
    }

    public final void onShow() {
    }

    /**
     * Only changes from an InputField recompute the totals.
     */
    public final void onChoice(Item item) {
        if (item instanceof InputField) {
            updateTotals();
        }
    }
}
