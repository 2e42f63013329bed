/*
 * Offers two selectable labels, one for the last entries and one for the reference list. Each
 * label carries its own command and reports to this screen as its ActionListener, and onAction
 * then opens Last20Screen or CategoryScreen through the navigator. tabIndex links the screen to
 * the expense tab.
 */
package unnamed;

import javax.microedition.lcdui.Command;

import mobi.melvivex.app.Kaloriyka;

// Экран «Расход»: выбор из последних записей или из справочника
public final class ExpenseMenu extends BaseScreen implements ActionListener
{
    
    private final MenuCommand recentButton;
    private final MenuCommand referenceButton;
        
    // Инициализирует интерфейс экрана
    public ExpenseMenu()
    {
        super("Расход", ThemeRegistry.formStyle);
        // Both commands have the same label, type and priority; onAction tells them apart only by
        // object identity, so they must stay separate instances.
        this.recentButton = new MenuCommand("Выбрать", Command.ITEM, 1);
        this.referenceButton = new MenuCommand("Выбрать", Command.ITEM, 1);
        this.tabIndex = Kaloriyka.EXPENSE_TAB_INDEX;
        Item lastExpensesBtn = UiFactory.createLabel(" Последние 20");
        lastExpensesBtn.setCommand(recentButton);
        lastExpensesBtn.setListener(this);
        this.append(lastExpensesBtn);
        Item referenceBtn = UiFactory.createLabel(" Выбрать из справочника");
        referenceBtn.setCommand(referenceButton);
        referenceBtn.setListener(this);
        this.append(referenceBtn);
        this.setCommandListener(this);
    }

    /**
     * Adds nothing to the base handling; the label selections arrive through onAction instead.
     */
    public void commandAction(MenuCommand command, Displayable2 displayable)
    {
        super.commandAction(command, displayable);
    }
    
    //При нажатии кнопки открывает экран последних записей или справочник
    public void onAction(MenuCommand command, Item item)
    {
        // The two checks are independent, and a command matching neither of them does nothing.
        if(command == recentButton)
        {
            Last20Screen expenseList = new Last20Screen();
            navigator.requestTransition(this, expenseList);
        }
        if(command == referenceButton)
        {
            CategoryScreen dictList = new CategoryScreen();
            navigator.requestTransition(this, dictList);
        }
    }
}
