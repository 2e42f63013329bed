/*
 * Lists recently logged entries of type 0 and lets the user pick one to log again. Each activation
 * rebuilds the list. For every recent log record it looks up the product, refreshes the record's
 * title and nutrient values from the product scaled to the logged amount, and deletes records
 * whose product is gone. Each remaining record is shown as an EntryItem. Selecting an item opens
 * AddFoodScreen with that product and the amount logged before.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;

import mobi.melvivex.app.Kaloriyka;

public final class RecentItemsScreen extends BaseScreen implements CommandHandler, ActionListener {
    /**
     * Records shown in the current activation; replaced on every onActivate.
     */
    private Vector recentItems;

    private final MenuCommand backCommand = new MenuCommand("Назад", Command.CANCEL, 3);
    private final MenuCommand selectCommand = new MenuCommand("Выбрать", Command.OK, 0);

    public RecentItemsScreen() {
        super("Последние 20");
        tabIndex = Kaloriyka.NUTRITIONS_TAB_INDEX;
        addCommand(this.backCommand);
        setListener(this);
        intermediate = true;
    }

    public final void onActivate() {
        // Items are cleared first so that repeated activations do not stack duplicate rows.
        clearItems();
        Vector logEntries = LogStore.getInstance().listRecentOfType((byte) 0);
        this.recentItems = new Vector();
        for (int i1 = 0; i1 < logEntries.size(); i1++) {
            BudgetRecord entry = (BudgetRecord) logEntries.elementAt(i1);
            // Returns null when the product no longer exists; such records are handled below.
            FoodEntry item = DatabaseRegistry.getInstance().getRecord(entry.entryId);
            // Entries with an entry id of 100000 or above are not recalculated and keep their stored
            // values.
            if (entry.entryId < 100000 && item != null) {
                // Scale the product's values to the logged amount
                float amount = entry.amount;
                float calories = item.getCalories();
                float protein = item.getProtein();
                float fat = item.getFat();
                float carbs = item.getCarbs();
                // For example, 250 calories with an amount of 150 and a unit multiplier of 100
                // gives 250 * 150 / 100 = 375.
                float scaledCalories = calories * amount / item.getUnitMultiplier();
                float scaledProtein = protein * amount / item.getUnitMultiplier();
                float scaledFat = fat * amount / item.getUnitMultiplier();
                float scaledCarbs = carbs * amount / item.getUnitMultiplier();
                entry.title = item.getName();
                entry.calories = scaledCalories;
                entry.protein = scaledProtein;
                entry.fat = scaledFat;
                entry.carbs = scaledCarbs;
            }
            // A missing product removes the record from the recent store, even for ids of 100000
            // or above.
            if (item != null)
                this.recentItems.addElement(entry);
            else
                LogStore.getInstance().deleteRecent(entry);
        }
        // An empty result shows a single "not found" label instead of items.
        if (this.recentItems == null || this.recentItems.size() == 0) {
            this.append(UiFactory.createTextLabel(null, "Таких записей не найдено"));
            return;
        } else {
            for (int i = 0; i < this.recentItems.size(); i++) {
                BudgetRecord entry = (BudgetRecord) this.recentItems.elementAt(i);
                EntryItem entryItem = new EntryItem(entry);
                // Every item shares the one select command and reports back to this screen through
                // onAction.
                entryItem.setSelectCommand(this.selectCommand);
                entryItem.setListener(this);
                this.append(entryItem);
            }
            return;
        }
    }

    public final void commandAction(MenuCommand command, Displayable2 screen) {
        super.commandAction(command, screen);
        if (command == this.backCommand)
            this.navigator.requestReturn(this);
    }

    /**
     * The action can come from an EntryItem itself or from an item nested inside one. Any other
     * source is resolved through its parent, which must be an EntryItem.
     */
    public final void onAction(MenuCommand command, Item source) {
        EntryItem entryItem;
        if (source instanceof EntryItem)
            entryItem = (EntryItem) source;
        else
            entryItem = (EntryItem) source.getParent();
        BudgetRecord entry = entryItem.record;
        // The product is looked up again by id at selection time rather than reused from
        // activation.
        FoodEntry item = DatabaseRegistry.getInstance().getRecord(entry.entryId);
        AddFoodScreen addScreen = new AddFoodScreen(item, entry.amount);
        this.navigator.requestTransition(this, addScreen);
    }
}
