/*
 * A screen listing recent records of type 1 whose entryId still resolves to a page in
 * PageRegistry, each shown as an EntryItem with a select command. onActivate rebuilds the list on
 * every activation and recomputes each record's title and calories from its page and the profile
 * weight. Selecting a row opens an ExpenseForm for that record's page, and the back command asks
 * the navigator to return.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;

import mobi.melvivex.app.Kaloriyka;

public final class Last20Screen extends BaseScreen implements ActionListener {

    private final MenuCommand backButton;
    private final MenuCommand selectButton;
    /**
     * Holds only the records whose page was found in the last onActivate.
     */
    private Vector records;

    public Last20Screen()
    {
        super("Последние 20");
        backButton = new MenuCommand("Назад", Command.CANCEL, 3);
        selectButton = new MenuCommand("Выбрать", Command.OK, 0);
        tabIndex = Kaloriyka.EXPENSE_TAB_INDEX;
        addCommand(backButton);
        setListener(this);
        intermediate = true;
    }

    public final void onActivate() {
        clearItems();
        Vector entries = LogStore.getInstance().listRecentOfType((byte)1);
        records = new Vector();
        final float weight = LogStore.getInstance().getProfile().getWeight();
        for (int i = 0; i < entries.size(); i++) {
            BudgetRecord entry = (BudgetRecord)entries.elementAt(i);
            final TextWrapper activity = PageRegistry.getInstance().findPage(entry.entryId);
            // Records whose entryId has no page are left out of the list. The title and calories
            // are written onto the same record objects that LogStore returned.
            if (activity != null)
            {
                // Example: calorieRate 250, amount 200 and weight 1 give 250*200*1/10000 = 5.
                final float cost = activity.calorieRate * entry.amount * weight / 10000f;
                entry.title = activity.text;
                entry.calories = cost;
                records.addElement(entry);
            }
        }
        if (records == null || records.size() == 0)
        {
            append(UiFactory.createTextLabel(null, "Таких записей не найдено"));
        } else {
            for (int i = 0; i < records.size(); i++) {
                BudgetRecord record = (BudgetRecord)records.elementAt(i);
                EntryItem recordItem = new EntryItem(record);
                recordItem.setCommand(selectButton);
                recordItem.setListener(this);
                append(recordItem);
            }
        }
    }

    public final void commandAction(final MenuCommand mcCommand, final Displayable2 displayable)
    {
        super.commandAction(mcCommand, displayable);
        if (mcCommand == backButton)
        {
            navigator.requestReturn(this);
        }
    }

    public final void onAction(final MenuCommand command, final Item item)
    {
        EntryItem entryItem;
        // The action can come from the row itself or from an item inside it; in the second case
        // the item's parent is taken as the row.
        if ((item instanceof EntryItem))
        {
            entryItem = (EntryItem)item;
        }
        else
        {
            final Item parent = item.getParent();
            entryItem = (EntryItem)parent;
        }
        final BudgetRecord record = entryItem.record;


        // The page is looked up again by entryId rather than reused from onActivate.
        final TextWrapper activity = PageRegistry.getInstance().findPage(record.entryId);
        final ExpenseForm itemDetails = new ExpenseForm(activity);
        navigator.requestTransition(this,  itemDetails);
    }
}
