/*
 * A form for logging time spent on one activity. It shows the activity text, hours and minutes
 * inputs, a live calorie estimate and a date-time picker. Each edit of an input field reaches
 * onChoice, which calls recalculate to update the two result labels. Save parses the same fields
 * again and adds an entry to the shared LogStore, while back leaves without storing anything.
 */
package unnamed;

import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.TextField;

import mobi.melvivex.app.Kaloriyka;

public final class ExpenseForm extends BaseScreen implements ChoiceListener, CommandHandler {
    /**
     * The activity being logged; its text heads the form and its calorieRate drives the estimate.
     */
    private TextWrapper activity;
    private final MenuCommand saveCommand = new MenuCommand("Сохранить", Command.OK, 1);
    private final MenuCommand backCommand = new MenuCommand("Назад", Command.CANCEL, 1);

    private InputField hoursField;
    private InputField minutesField;
    private TextLabel totalItem;
    private TextLabel caloriesItem;
    private DateField2 dateField;

    public ExpenseForm(TextWrapper activity) {
        super("Расход");
        tabIndex = Kaloriyka.EXPENSE_TAB_INDEX;
        this.activity = activity;
        addCommand(saveCommand);
        addCommand(backCommand);
        setCommandListener(this);
        // The activity text is added as the first item, above the time and date groups.
        addItem(UiFactory.createTextLabel(null, activity.text));
        ItemGroup time = new ItemGroup(false, ThemeRegistry.twoColumnsRowStyle);
        time.add(new TextLabel("", "Затрачено:", ThemeRegistry.labelRightStyle));
        time.add(new TextLabel("", ""));
        hoursField = UiFactory.createTextField(null, null, 2, TextField.DECIMAL);
        time.add(new TextLabel("", "часов", ThemeRegistry.labelRightStyle));
        time.add(hoursField);
        minutesField = UiFactory.createTextField(null, null, 3, TextField.DECIMAL);
        time.add(new TextLabel("", "минут", ThemeRegistry.labelRightStyle));
        time.add(minutesField);
        // The notice and message labels start as a single space and get their text in recalculate.
        totalItem = UiFactory.createNotice(null, " ");
        caloriesItem = UiFactory.createMessage(null, " ");
        time.add(totalItem);
        time.add(caloriesItem);
        addItem(time);

        // Дата записи
        ItemGroup date = new ItemGroup(false, ThemeRegistry.twoColumnsRowStyle);
        TextLabel dateLabel = new TextLabel("", "Дата записи", ThemeRegistry.labelRightStyle);
        dateField = new DateField2("", DateField.DATE_TIME);
        // The picker starts at the current moment, so an untouched date logs the entry at the time
        // the form was opened.
        dateField.setDate(new java.util.Date());
        date.add(dateLabel);
        date.add(dateField);
        addItem(date);

        // Registering the listener before the first recalculate means later field edits refresh
        // the estimate too.
        setChoiceListener(this);
        // With both fields still empty, this first call clears both result labels.
        recalculate();
    }

    private void recalculate() {
        String minutesText = this.minutesField.getText();
        String hoursText = this.hoursField.getText();

        if ((minutesText != null && minutesText.length() > 0) || (hoursText != null && hoursText.length() > 0)) {
            // A decimal comma is turned into a dot before parsing, so "1,5" reads as 1.5; an empty
            // field counts as 0; text that is no number yet, such as "-" alone, shows no total.
            float minutes;
            float hours;
            try {
                minutes = Float.parseFloat((minutesText != null && minutesText.length() > 0) ? minutesText.replace(',', '.') : "0");
                hours = Float.parseFloat((hoursText != null && hoursText.length() > 0) ? hoursText.replace(',', '.') : "0");
            } catch (NumberFormatException e) {
                // Both labels are blanked, so a stale total never stays beside input that cannot
                // be parsed.
                this.totalItem.setText("");
                this.caloriesItem.setText("");
                return;
            }
            // Hours are folded into minutes. For example, 1 hour and 30 minutes gives 1 × 60 + 30
            // = 90.
            float totalMinutes = hours * 60.0F + minutes;
            // The estimate scales with the weight in the stored profile, so it depends on LogStore
            // already holding a profile.
            float weight = LogStore.getInstance().getProfile().getWeight();
            // calories burned over the entered time
            float calories = this.activity.calorieRate * totalMinutes * weight / 10000.0F;
            this.totalItem.setText("Итого:");
            this.totalItem.refresh();
            this.caloriesItem.setText(AppUtils.formatNumber(calories) + " " + "Kcal");
            this.caloriesItem.refresh();
        } else {
            this.totalItem.setText("");
            this.caloriesItem.setText("");
        }
    }

    public final void commandAction(MenuCommand command, Displayable2 displayable) {
        if (command == this.backCommand) {
            this.navigator.requestReturn(this);
        } else if (command == this.saveCommand) {
            String minutesText = this.minutesField.getText();
            String hoursText = this.hoursField.getText();

            // With both fields empty, or text that is no number, saving stores nothing and the form
            // stays open.
            if ((minutesText != null && minutesText.length() > 0) || (hoursText != null && hoursText.length() > 0)) {
                float minutes;
                float hours;
                try {
                    minutes = Float.parseFloat((minutesText != null && minutesText.length() > 0) ? minutesText.replace(',', '.') : "0");
                    hours = Float.parseFloat((hoursText != null && hoursText.length() > 0) ? hoursText.replace(',', '.') : "0");
                } catch (NumberFormatException e) {
                    return;
                }
                // The entry stores total minutes, not the calorie figure shown on screen.
                float totalMinutes = hours * 60.0F + minutes;

                LogStore.getInstance().getProfile();
                // If the picker holds no date, the entry falls back to the moment of saving.
                java.util.Date selectedDate = this.dateField.date == null ? new java.util.Date() : this.dateField.date;
                LogStore.getInstance().addEntry(this.activity, totalMinutes, selectedDate, null);
                // After a save the form returns through requestReturnStart, while back uses
                // requestReturn.
                this.navigator.requestReturnStart(this);
            }
        }
    }

    public final void onShow() {
    }

    public final void onChoice(Item item) {
        // Only edits to the hours or minutes inputs change the estimate, so a date change does not
        // trigger a recalculation.
        if (item instanceof InputField) {
            this.recalculate();
        }
    }
}
