/*
 * Manages the user's own products kept in a ProductStore, shown as a category tree like the
 * catalog but with editing. refresh rebuilds the list for currentPath from the store each time,
 * and Back, select and the add commands move through the tree or open edit screens. Add, rename
 * and delete go through separate screens that report back through onResult. Because of this,
 * editTarget or selected must be set before each transition, so the answer is applied to the right
 * category or product.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;

public final class MyProductsScreen extends BaseScreen implements ActionListener, ResultListener {
    /**
     * The ProductStore picked from the database registry; every read and write on this screen goes
     * through it.
     */
    private ProductStore store;
    private Vector items = null;
    private String currentPath = "";
    private String[] categoryPaths = null;
    private final MenuCommand backCommand = new MenuCommand("Назад", Command.CANCEL, 1);
    private final MenuCommand selectCommand = new MenuCommand("Выбрать", Command.ITEM, 0);
    private final MenuCommand renameCommand = new MenuCommand("Изменить", Command.ITEM, 9);
    private final MenuCommand deleteCommand = new MenuCommand("Удалить", Command.ITEM, 10);
    private final MenuCommand addProductCommand = new MenuCommand("Добав. продукт", Command.OK, 3);
    private final MenuCommand addCategoryCommand = new MenuCommand("Добав. категорию", Command.OK, 3);
    /**
     * null means the next input creates a new category or product. Otherwise it holds the category
     * path or the FoodEntry being edited.
     */
    private Object editTarget;
    /**
     * The item awaiting delete confirmation, read in onResult once the confirm screen answers.
     */
    private Item selected;

    public MyProductsScreen() {
        super("Мои продукты");
        this.tabIndex = -1;
        this.intermediate = false;
        // Scans all registered databases; if more than one is a ProductStore, the last one in the
        // list is kept.
        Vector vector = DatabaseRegistry.getInstance().getDatabases();
        for (int i = 0; i < vector.size(); ++i) {
            if (!(vector.elementAt(i) instanceof ProductStore)) continue;
            this.store = (ProductStore)vector.elementAt(i);
        }
        this.setCommandListener(this);
        this.initCommands();
    }

    /**
     * Resets the screen-level commands to Back and the two add commands; refresh calls it so the
     * set is rebuilt on each change of view.
     */
    private void initCommands() {
        this.clearCommands();
        this.addCommand(this.backCommand);
        this.addCommand(this.addProductCommand);
        this.addCommand(this.addCategoryCommand);
    }

    public final void onActivate() {
        refresh();
    }

    public final void refresh() {
        String[] subcategories;
        int n;
        Vector names;
        Item item;
        // Paths are re-read from the store on every refresh, so categories added, renamed or
        // deleted show up once the list is rebuilt; a null result gives an empty subcategory list.
        this.categoryPaths = this.store.getNames();
        if (this.categoryPaths == null) {
            subcategories = new String[0];
        } else {
            // The extraction matches CatalogScreen: the remainder starts at currentPath.length(),
            // and empty or repeated first segments are skipped, as is a remainder that does not
            // start with "/" below a category (a sibling that only begins with its name).
            names = new Vector();
            for (n = 0; n < this.categoryPaths.length; ++n) {
                String string;
                // part of the path below the current category, first segment is the subcategory name
                if (this.categoryPaths[n].indexOf(this.currentPath) != 0 || (string = this.categoryPaths[n].substring(new String(new StringBuffer().append(this.currentPath).append("/").toString()).length() - 1, this.categoryPaths[n].length())) == null || string.length() <= 0 || this.currentPath.length() > 0 && string.charAt(0) != '/') continue;
                Tokenizer tokenizer = new Tokenizer(string, "/");
                string = (String)tokenizer.nextElement();
                if (names.contains(string)) continue;
                names.addElement(string);
            }
            subcategories = new String[names.size()];
            for (n = 0; n < names.size(); ++n) {
                subcategories[n] = (String)names.elementAt(n);
            }
            // Bubble sort in ascending String.compareTo order, the same as for the products below.
            for (n = 0; n < subcategories.length; ++n) {
                for (int i = 1; i < subcategories.length; ++i) {
                    String string;
                    if (subcategories[i - 1].compareTo(subcategories[i]) <= 0) continue;
                    string = subcategories[i];
                    subcategories[i] = subcategories[i - 1];
                    subcategories[i - 1] = string;
                }
            }
        }
        if (this.currentPath.length() == 0) {
            this.setTitle("Мои продукты");
        } else {
            this.setTitle(this.currentPath);
        }
        this.clearItems();
        this.initCommands();
        n = 0;
        while (n < subcategories.length) {
            // Category items carry rename and delete commands as well as select.
            item = new TitledPage(subcategories[n]);
            item.addCommand(this.renameCommand);
            item.addCommand(this.deleteCommand);
            item.setDefaultCommand(this.selectCommand);
            item.setActionListener(this);
            this.append(item);
            ++n;
        }
        // Products come from searchAll on the current path; they are sorted by name and listed
        // after the subcategories.
        this.items = this.store.searchAll(this.currentPath);
        for (n = 0; n < this.items.size(); ++n) {
            for (int i = 1; i < this.items.size(); ++i) {
                FoodEntry previousEntry;
                FoodEntry nextEntry;
                previousEntry = (FoodEntry)this.items.elementAt(i - 1);
                nextEntry = (FoodEntry)this.items.elementAt(i);
                if (previousEntry.getName().compareTo(nextEntry.getName()) <= 0) continue;
                this.items.setElementAt(nextEntry, i - 1);
                this.items.setElementAt(previousEntry, i);
            }
        }
        n = 0;
        while (n < this.items.size()) {
            item = new FoodDetailForm((FoodEntry)this.items.elementAt(n));
            item.setActionListener(this);
            item.addCommand(this.deleteCommand);
            item.addCommand(this.renameCommand);
            item.setDefaultCommand(this.selectCommand);
            this.append(item);
            ++n;
        }
    }

    public final void commandAction(MenuCommand menuCommand, Displayable2 displayable2) {
        super.commandAction(menuCommand, displayable2);
        // At the root Back leaves the screen; below it, every segment but the last is rejoined, so
        // "Dairy/Cheese" returns to "Dairy".
        if (menuCommand == this.backCommand) {
            if (this.currentPath == null || this.currentPath.length() == 0) {
                this.navigator.requestReturn(this);
                return;
            }
            // drop the last path segment
            Tokenizer tokenizer = new Tokenizer(this.currentPath, "/");
            this.currentPath = "";
            if (tokenizer.hasMoreElements()) {
                String string;
                do {
                    string = (String)tokenizer.nextElement();
                    if (!tokenizer.hasMoreElements()) break;
                    if (this.currentPath.length() == 0) {
                        this.currentPath = string;
                        continue;
                    }
                    this.currentPath = new StringBuffer().append(this.currentPath).append("/").append(string).toString();
                } while (true);
            }
            this.refresh();
        }
        if (menuCommand == this.addCategoryCommand) {
            // Cleared so onResult treats the returned name as a new category.
            this.editTarget = null;
            // Starts with an empty name field; categoryList points back here so the entered name
            // can reach onResult.
            CategoryEditScreen categoryEditScreen = new CategoryEditScreen("");
            categoryEditScreen.categoryList = this;
            this.navigator.requestTransition(this, categoryEditScreen);
        }
        if (menuCommand == this.addProductCommand) {
            this.editTarget = null;
            // A new entry with id -1 and a fresh unique id. Because editTarget is null, onResult
            // adds it rather than updating.
            FoodEntry foodEntry = new FoodEntry(-1, "", 0.0f, -1.0f, -1.0f, -1.0f, 0, AppUtils.makeUniqueId());
            ProductEditScreen productEditScreen = new ProductEditScreen(foodEntry);
            // saveListener routes the saved entry back to onResult.
            productEditScreen.saveListener = this;
            this.navigator.requestTransition(this, productEditScreen);
        }
    }

    public final void onAction(MenuCommand menuCommand, Item item) {
        TitledPage titledPage;
        FoodEntry foodEntry;
        if (menuCommand == this.selectCommand) {
            if (item instanceof TitledPage) {
                titledPage = (TitledPage)item;
                String string = titledPage.title;
                if (this.currentPath.length() == 0) {
                    this.currentPath = string;
                } else {
                    this.currentPath = new StringBuffer().append(this.currentPath).append("/").append(string).toString();
                }
                this.refresh();
            }
            if (item instanceof FoodDetailForm) {
                foodEntry = ((FoodDetailForm)item).getFood();
                // Setting editTarget to the entry makes onResult update this product instead of
                // adding a new one.
                this.editTarget = foodEntry;
                ProductEditScreen productEditScreen = new ProductEditScreen(foodEntry);
                productEditScreen.saveListener = this;
                this.navigator.requestTransition(this, productEditScreen);
            }
        }
        if (menuCommand == this.renameCommand) {
            if (item instanceof TitledPage) {
                titledPage = (TitledPage)item;
                String string = titledPage.title;
                // The field shows the last "/" segment of the title; editTarget is the full path
                // the store renames.
                Tokenizer tokenizer = new Tokenizer(string, "/");
                // The loop keeps only the last token; editTarget briefly holds it as the name to
                // prefill.
                while (tokenizer.hasMore) {
                    this.editTarget = tokenizer.nextToken();
                }
                CategoryEditScreen categoryEditScreen = new CategoryEditScreen((String)this.editTarget);
                // Example: inside "Fruit", renaming "Apples" sets editTarget to "Fruit/Apples"; at
                // the root it would be just "Apples".
                this.editTarget = new StringBuffer().append(this.currentPath.length() == 0 ? "" : new StringBuffer().append(this.currentPath).append("/").toString()).append(string).toString();
                categoryEditScreen.categoryList = this;
                this.navigator.requestTransition(this, categoryEditScreen);
            }
            if (item instanceof FoodDetailForm) {
                // For a product, rename opens the same edit screen as select, with editTarget set
                // so the save updates the product.
                this.editTarget = ((FoodDetailForm)item).getFood();
                ProductEditScreen productEditScreen = new ProductEditScreen(((FoodDetailForm)item).getFood());
                productEditScreen.saveListener = this;
                this.navigator.requestTransition(this, productEditScreen);
            }
        }
        if (menuCommand == this.deleteCommand) {
            // Kept so onResult knows what to delete once the answer comes back; the confirm screen
            // is told whether the item is a category.
            this.selected = item;
            ConfirmDeleteScreen confirmDeleteScreen = new ConfirmDeleteScreen(item instanceof TitledPage);
            confirmDeleteScreen.listener = this;
            this.navigator.requestTransition(this, confirmDeleteScreen);
        }
    }

    /**
     * Callback from the edit and confirm screens. The argument type picks the action: String for a
     * category name, DeleteConfirmation for a delete answer, FoodEntry for a product. Exceptions from the
     * store are swallowed.
     */
    public final void onResult(Object object) {
        if (object instanceof String) {
            try {
                if (this.editTarget == null) {
                    // The new category path is currentPath plus "/" plus the entered name, or the
                    // bare name at the root: typing "Berries" inside "Fruit" creates
                    // "Fruit/Berries".
                    this.store.getOrCreateCategory(new StringBuffer().append(this.currentPath.length() == 0 ? "" : new StringBuffer().append(this.currentPath).append("/").toString()).append((String)object).toString());
                } else {
                    System.out.println(new StringBuffer().append("Modifing category '").append(this.currentPath.length() == 0 ? "" : new StringBuffer().append(this.currentPath).append("/").toString()).append((String)object).append("'").toString());
                    // Renames the full old path held in editTarget to the new name under the same
                    // parent, e.g. "Fruit/Apples" to "Fruit/Pears".
                    this.store.renameCategory((String)this.editTarget, new StringBuffer().append(this.currentPath.length() == 0 ? "" : new StringBuffer().append(this.currentPath).append("/").toString()).append((String)object).toString());
                }
            }
            catch (Exception exception) {
                // empty catch block
            }
        }
        // Only a confirmed answer deletes anything.
        if (object instanceof DeleteConfirmation && ((DeleteConfirmation)object).confirmed) {
            try {
                if (this.selected instanceof FoodDetailForm) {
                    // Products are removed by their entry id.
                    this.store.removeRecord(((FoodDetailForm)this.selected).getFood().getEntryId(), true);
                } else {
                    TitledPage titledPage = (TitledPage)this.selected;
                    // A category is removed through deleteByPrefix with its full path, built in
                    // the same currentPath + "/" + title form used for renames.
                    this.store.deleteByPrefix(new StringBuffer().append(this.currentPath.length() == 0 ? "" : new StringBuffer().append(this.currentPath).append("/").toString()).append(titledPage.title).toString());
                }
            }
            catch (Exception exception) {
                // empty catch block
            }
        }
        if (object instanceof FoodEntry) {
            try {
                if (this.editTarget == null) {
                    FoodEntry foodEntry = (FoodEntry)object;
                    // New products go into the category that is open, with fields copied from the
                    // returned entry, including its unique id.
                    this.store.addProduct(this.currentPath, foodEntry.getName(), foodEntry.getCalories(), foodEntry.getProtein(), foodEntry.getFat(), foodEntry.getCarbs(), foodEntry.getUnitIndex(), foodEntry.getUniqueId());
                } else {
                    // Edits pass the whole returned entry to the store for update.
                    this.store.updateProduct((FoodEntry)object);
                }
            }
            catch (Exception exception) {
                // empty catch block
            }
        }
    }
}
