/*
 * Screen for viewing or changing the daily calorie norm held in a journal entry. The constructor
 * uses the entry's age to decide whether editing is allowed. Only when it is allowed does it add
 * the save command and the calorie field; otherwise it shows a notice. On save, commandAction
 * writes the negated input back into the entry, stores it through LogStore, passes it to
 * saveListener and returns to the start screen.
 */
package unnamed;

import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

import mobi.melvivex.app.Kaloriyka;

//daily norm screen
public final class DailyNormScreen extends BaseScreen implements CommandHandler {

    //menu commands
    private final MenuCommand saveCommand = new MenuCommand("Сохранить", Command.OK, 0);
    private final MenuCommand backCommand = new MenuCommand("Назад", Command.CANCEL, 0);

    private BudgetRecord record;

    private InputField kcalField;

    /**
     * Receives the updated entry after a save. It is called without a null check, so it must be
     * set before the user can save.
     */
    ResultListener saveListener;

    public DailyNormScreen(BudgetRecord record) {
        super(AppUtils.formatDate(record.date));

        tabIndex = Kaloriyka.JOURNAL_TAB_INDEX;
        this.record = record;

        // Age counts whole 24-hour periods, so an entry 23 hours old counts as 0 days and stays
        // read-only even when its date is the day before.
        long currTime = new Date().getTime();
        // only entries of previous days can be edited here
        boolean editEnabled = ((int) (((currTime - record.date.getTime()) / 1000L / 3600L / 24L)) > 0);

        // kcalField exists only when the save command is added, so the save branch in
        // commandAction can read it.
        if (editEnabled) {
            addCommand(saveCommand);
        }
        addCommand(backCommand);
        setCommandHandler(this);

        if (editEnabled) {
            addItem(UiFactory.createTextLabel(null, record.title));
            ItemGroup group = new ItemGroup(false, ThemeRegistry.twoColumnsRowStyle);
            group.addItem(new TextLabel("", "Кол-во Kcal:", ThemeRegistry.labelRightStyle));
            // The norm is stored as negative calories, so it is shown negated: calories of -2000 show
            // as "2000". The save path negates it back.
            kcalField = UiFactory.createTextField(null, AppUtils.formatNumber(-record.calories), 5, TextField.NUMERIC);
            group.addItem(kcalField);

            addItem(group);
        } else {
            addItem(new TextLabel("", "Изменять дневную потребность можно только в журнале предыдущих дней. Для изменения дневной потребности в журнале за текущую дату нужно открыть форму 'Мой профиль'.   ", ThemeRegistry.markedTextStyle));
        }
    }

    public final void commandAction(MenuCommand command, Displayable2 displayable2) {
        if (command == backCommand) {
            navigator.requestReturn(this);
            return;
        }

        if (command == saveCommand) {
            String cost_str = kcalField.getText();
            // Empty input does nothing and the screen stays open.
            if (cost_str != null && cost_str.length() > 0) {

                if (cost_str == null || cost_str.length() <= 0) {
                    cost_str = "0";
                } else {
                    cost_str = cost_str.replace(',', '.');
                }
                // Input "2000" stores -2000; text that is not a number makes parseFloat throw.
                float kcalsPerDay = -Float.parseFloat(cost_str);
                record.calories = kcalsPerDay;
                // The entry is stored first, then the listener is told, then the screen returns to
                // the start.
                LogStore.getInstance().updateEntry(record, false);

                saveListener.onResult(record);

                navigator.requestReturnStart(this);
            }
        }
    }

    public final void onShow() {
    }
}
