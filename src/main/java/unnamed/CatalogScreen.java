/*
 * Lets the user browse the shared product catalog as a tree of slash-separated category paths.
 * currentPath holds the open category; refresh lists its direct subcategories as TitledPage items,
 * then the products found for that path as FoodDetailForm items, each list sorted by name.
 * Selecting a subcategory descends one level, Back climbs one level or leaves the screen at the
 * root, and selecting a product opens AddFoodScreen for it.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;

public final class CatalogScreen extends BaseScreen implements ActionListener {
    private Vector products = null;
    private String currentPath = "";
    /**
     * All category paths from the database, loaded on the first refresh and reused for the life of
     * this screen.
     */
    private String[] categoryPaths = null;
    private final MenuCommand backCommand = new MenuCommand("Назад", Command.CANCEL, 3);
    private final MenuCommand selectCommand = new MenuCommand("Выбрать", Command.OK, 0);

    public CatalogScreen() {
        super("Каталог продуктов", ThemeRegistry.fullScreenFormStyle);
        this.addCommand(this.backCommand);
        this.setCommandListener(this);
        this.intermediate = true;
    }

    /**
     * Returns the distinct first segments below currentPath in ascending order. For example, with
     * currentPath "Fruit" the paths "Fruit/Apples/Green" and "Fruit/Apples" both leave a remainder
     * beginning "/Apples", which gives the same first segment, so it is kept once.
     */
    private String[] listSubcategories() {
        Vector names = new Vector();
        for (int i = 0; i < this.categoryPaths.length; ++i) {
            String rest;
            // part of the path below the current category, first segment is the subcategory name;
            // below a category it starts with "/", else the path is a sibling that only begins
            // with the category's name
            if (this.categoryPaths[i].indexOf(this.currentPath) != 0 || (rest = this.categoryPaths[i].substring(new String(new StringBuffer().append(this.currentPath).append("/").toString()).length() - 1, this.categoryPaths[i].length())) == null || rest.length() <= 0 || this.currentPath.length() > 0 && rest.charAt(0) != '/') continue;
            Tokenizer tokenizer = new Tokenizer(rest, "/");
            String name = (String)tokenizer.nextElement();
            if (names.contains(name)) continue;
            names.addElement(name);
        }
        String[] result = new String[names.size()];
        for (int i = 0; i < names.size(); ++i) {
            result[i] = (String)names.elementAt(i);
        }
        // A plain bubble sort: result.length passes of adjacent swaps by String.compareTo, which
        // orders by UTF-16 code unit, so letter case and Cyrillic names sort by code value rather
        // than by locale.
        for (int i = 0; i < result.length; ++i) {
            for (int j = 1; j < result.length; ++j) {
                String swap;
                if (result[j - 1].compareTo(result[j]) <= 0) continue;
                swap = result[j];
                result[j] = result[j - 1];
                result[j - 1] = swap;
            }
        }
        return result;
    }

    public final void onActivate() {
        refresh();
    }

    public final void refresh() {
        Vector titles;
        int n;
        Item item;
        String[] subcategories;
        if (this.categoryPaths == null) {
            titles = DatabaseRegistry.getInstance().getAllCategoryNames();
            this.categoryPaths = new String[titles.size()];
            for (n = 0; n < titles.size(); ++n) {
                this.categoryPaths[n] = (String)titles.elementAt(n);
            }
        }
        if (this.currentPath.length() == 0) {
            this.setTitle("Мои продукты");
        } else {
            this.setTitle(this.currentPath);
        }
        // Items are cleared before rebuilding so repeated refreshes don't stack duplicate entries.
        this.clearItems();
        subcategories = this.listSubcategories();
        for (n = 0; n < subcategories.length; ++n) {
            TitledPage titledPage;
            titledPage = new TitledPage(subcategories[n]);
            titledPage.setDefaultCommand(this.selectCommand);
            titledPage.setActionListener(this);
            this.append(titledPage);
        }
        this.products = DatabaseRegistry.getInstance().search(this.currentPath);
        n = 0;
        // The same bubble sort, applied in place to the search results and ordering products by
        // name.
        while (n < this.products.size()) {
            for (int i = 1; i < this.products.size(); ++i) {
                FoodEntry foodEntry;
                FoodEntry foodEntry2;
                foodEntry = (FoodEntry)this.products.elementAt(i - 1);
                foodEntry2 = (FoodEntry)this.products.elementAt(i);
                if (foodEntry.getName().compareTo(foodEntry2.getName()) <= 0) continue;
                this.products.setElementAt(foodEntry2, i - 1);
                this.products.setElementAt(foodEntry, i);
            }
            ++n;
        }
        n = 0;
        while (n < this.products.size()) {
            item = new FoodDetailForm((FoodEntry)this.products.elementAt(n));
            item.setActionListener(this);
            item.setDefaultCommand(this.selectCommand);
            this.append(item);
            ++n;
        }
    }

    public final void commandAction(MenuCommand menuCommand, Displayable2 displayable2) {
        super.commandAction(menuCommand, displayable2);
        if (menuCommand == this.backCommand) {
            if (this.currentPath == null || this.currentPath.length() == 0) {
                this.navigator.requestReturn(this);
                return;
            }
            // drop the last path segment
            Tokenizer tokenizer = new Tokenizer(this.currentPath, "/");
            this.currentPath = "";
            // Every token except the last is rejoined with "/": "Dairy/Cheese/Hard" becomes
            // "Dairy/Cheese", and a single-segment path becomes "", the root.
            if (tokenizer.hasMoreElements()) {
                String segment;
                do {
                    segment = (String)tokenizer.nextElement();
                    if (!tokenizer.hasMoreElements()) break;
                    if (this.currentPath.length() == 0) {
                        this.currentPath = segment;
                        continue;
                    }
                    this.currentPath = new StringBuffer().append(this.currentPath).append("/").append(segment).toString();
                } while (true);
            }
            this.refresh();
        }
    }

    public final void onAction(MenuCommand menuCommand, Item item) {
        TitledPage titledPage;
        if (menuCommand == this.selectCommand) {
            FoodEntry foodEntry;
            if (item instanceof TitledPage) {
                titledPage = (TitledPage)item;
                String title = titledPage.title;
                if (this.currentPath.length() == 0) {
                    this.currentPath = title;
                } else {
                    this.currentPath = new StringBuffer().append(this.currentPath).append("/").append(title).toString();
                }
                this.listSubcategories();
                this.refresh();
            }
            if (item instanceof FoodDetailForm) {
                foodEntry = ((FoodDetailForm)item).getFood();
                // The entry's unit multiplier is passed to the add screen together with the entry.
                AddFoodScreen addFoodScreen = new AddFoodScreen(foodEntry, foodEntry.getUnitMultiplier());
                this.navigator.requestTransition(this, addFoodScreen);
            }
        }
    }
}
