/*
 * Shows a fixed menu of five calculator entries and opens the matching calculator screen when one
 * is chosen. Each label gets its own select command with this form as command handler, and
 * onAction compares the incoming command by identity before asking the navigator to move from this
 * form to a freshly built screen. The back command, handled in commandAction, asks the navigator
 * to return instead.
 */
package unnamed;

import javax.microedition.lcdui.Command;

import mobi.melvivex.app.Kaloriyka;

public final class CalculatorsForm extends BaseScreen implements CommandHandler, ActionListener  {
    private final MenuCommand backCommand = new MenuCommand("Назад", Command.CANCEL, 3);

    /**
     * The five select commands share text, type and priority but are separate objects, because
     * onAction tells the entries apart only by reference; reusing one instance would make every
     * label open the same screen.
     */
    private final MenuCommand selectBmiCommand = new MenuCommand("Выбрать", Command.OK, 0);
    private final MenuCommand selectMetabolismCommand = new MenuCommand("Выбрать", Command.OK, 0);
    private final MenuCommand selectFatCommand = new MenuCommand("Выбрать", Command.OK, 0);
    private final MenuCommand selectDailyNeedCommand = new MenuCommand("Выбрать", Command.OK, 0);
    private final MenuCommand selectWeightTimeCommand = new MenuCommand("Выбрать", Command.OK, 0);

    public CalculatorsForm() {
        this(null);
    }

    private CalculatorsForm(Attributes style) {
        super("Калькуляторы", null);
        this.tabIndex = Kaloriyka.OTHER_TAB_INDEX;

        Item item = UiFactory.createLabel("Индекс массы тела");
        item.setSelectCommand(this.selectBmiCommand);
        item.setCommandHandler(this);
        this.setBody(item);

        item = UiFactory.createLabel( "Скорость метаболизма");
        item.setSelectCommand(this.selectMetabolismCommand);
        item.setCommandHandler(this);
        this.setBody(item);

        item = UiFactory.createLabel("Процент жира");
        item.setSelectCommand(this.selectFatCommand);
        item.setCommandHandler(this);
        this.setBody(item);

        item = UiFactory.createLabel("Дневная потребность");
        item.setSelectCommand(this.selectDailyNeedCommand);
        item.setCommandHandler(this);
        this.setBody(item);

        item = UiFactory.createLabel("Время для снижения веса");
        item.setSelectCommand(this.selectWeightTimeCommand);
        item.setCommandHandler(this);
        this.setBody(item);

        this.addCommand(this.backCommand);
        // Registers this form as its action listener, the ActionListener role whose onAction below
        // reacts to the entries' select commands.
        this.setListener(this);
    }


    public final void commandAction(MenuCommand command, Displayable2 displayable) {
        if (command == this.backCommand) {
            this.navigator.requestReturn(this);
        }

    }

    /**
     * Nothing to reload, since the menu entries are fixed at construction.
     */
    public final void refreshData() {
    }

    /**
     * Each branch builds a new calculator screen on every selection, so no screen keeps its input
     * between visits. The checks are independent ifs, but since the commands are distinct objects
     * at most one of them matches.
     */
    public final void onAction(MenuCommand command, Item item) {
        if (command == this.selectBmiCommand) {
            BodyIndexScreen bmiForm = new BodyIndexScreen();
            this.navigator.requestTransition(this, bmiForm);
        }

        if (command == this.selectMetabolismCommand) {
            MetabolismForm metabolism = new MetabolismForm();
            this.navigator.requestTransition(this, metabolism);
        }

        if (command == this.selectFatCommand) {
            FatPercentScreen fat = new FatPercentScreen();
            this.navigator.requestTransition(this, fat);
        }

        if (command == this.selectDailyNeedCommand) {
            DailyNeedForm dailyNeedForm = new DailyNeedForm();
            this.navigator.requestTransition(this, dailyNeedForm);
        }

        if (command == this.selectWeightTimeCommand) {
            CalorieGoalScreen calorieGoalForm = new CalorieGoalScreen();
            this.navigator.requestTransition(this, calorieGoalForm);
        }

    }
}
