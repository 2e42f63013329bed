/*
 * Entry screen for adding a product. The search field opens local search results, and four select
 * entries open recent items, the catalog, online search, or an editor for a new product. A product
 * saved in that editor comes back through onResult, is stored in the last registered ProductStore
 * and parked in pendingProduct. The next onShow then opens AddFoodScreen for it.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

import mobi.melvivex.app.Kaloriyka;

public final class ProductAddScreen extends BaseScreen implements ActionListener, ResultListener {
	private InputField searchField;
	
	/**
	 * The three "Выбрать" commands share label and priority, and onAction tells them apart by
	 * identity.
	 */
	private final MenuCommand selectLastCommand = new MenuCommand("Выбрать", Command.ITEM, 1);
	private final MenuCommand selectReferenceCommand = new MenuCommand("Выбрать", Command.ITEM, 1);
	private final MenuCommand onlineCommand = new MenuCommand("Выбрать", Command.ITEM, 1);
	private final MenuCommand addNewCommand = new MenuCommand("Добавить", Command.OK, 1);
	private final MenuCommand searchCommand = new MenuCommand("Поиск", Command.OK, 3);
	/**
	 * Set by onResult, then consumed and cleared by onShow.
	 */
	private FoodEntry pendingProduct;
	
	public ProductAddScreen() {
		super(" Добавить продукт", ThemeRegistry.formStyle);
		
		this.tabIndex = Kaloriyka.NUTRITIONS_TAB_INDEX;
		
		ItemGroup group = new ItemGroup(false, ThemeRegistry.searchItemStyle);
		this.searchField = UiFactory.createTextField("Найти", "", 64, TextField.ANY);
		this.searchField.addCommand(this.searchCommand);
		this.searchField.setItemListener(this);
		group.add(this.searchField);
		this.append(group);
		
		ImageEntry entry = UiFactory.createLabel(" Последние 20");
		entry.setSelectCommand(this.selectLastCommand);
		entry.setActionListener(this);
		append(entry);
		
		entry = UiFactory.createLabel(" Выбрать из справочника");
		entry.setSelectCommand(this.selectReferenceCommand);
		entry.setActionListener(this);
		append(entry);
		
		entry = UiFactory.createLabel(" On-line запрос");
		entry.setSelectCommand(this.onlineCommand);
		entry.setActionListener(this);
		append(entry);
		
		entry = UiFactory.createLabel(" Добавить новый");
		entry.setSelectCommand(this.addNewCommand);
		entry.setActionListener(this);
		append(entry);
		
		setCommandHandler(this);
	}

	public final void onShow() {
		if (this.pendingProduct != null) {
			AddFoodScreen screen = new AddFoodScreen(this.pendingProduct,
					this.pendingProduct.getUnitMultiplier());
			
			// Cleared before the transition, so returning here again does not reopen the same
			// product.
			this.pendingProduct = null;
			this.navigator.requestTransition(this, screen);
		}
	}
	
	public final void commandAction(MenuCommand command, Displayable2 displayable) {
		super.commandAction(command, displayable);
		
		// Search is handled here as well as in onAction, the same way in both.
		if (command == this.searchCommand) {
			String query = searchField.getText();
			LocalSearchResultsScreen screen = new LocalSearchResultsScreen(query);
			this.navigator.requestTransition(this, screen);
			screen.startSearch();
		}
	}
	
	public final void onAction(MenuCommand command, Item item) {
		if (command == this.searchCommand) {
			String query = searchField.getText();
			LocalSearchResultsScreen screen = new LocalSearchResultsScreen(query);
			navigator.requestTransition(this, screen);
			screen.startSearch();
		}
		
		// Each select entry just opens its screen, and no state is kept here for it.
		if (command == this.selectLastCommand) {
			RecentItemsScreen screen = new RecentItemsScreen();
			navigator.requestTransition(this, screen);
		}
		
		if (command == this.selectReferenceCommand) {
			CatalogScreen screen = new CatalogScreen();
			navigator.requestTransition(this, screen);
		}
		
		if (command == this.onlineCommand) {
			OnlineSearchScreen screen = new OnlineSearchScreen();
			navigator.requestTransition(this, screen);
		}
		
		if (command == this.addNewCommand) {
			// The editor gets a fresh product with a new unique id. Registering this screen as
			// saveListener routes the saved product to onResult.
			FoodEntry product = new FoodEntry(-1, "", 0.0F, -1.0F, -1.0F, -1.0F, 0, AppUtils.makeUniqueId());
			ProductEditScreen edit = new ProductEditScreen(product);
			edit.saveListener = this;
			navigator.requestTransition(this, edit);
		}
	}
	
	/**
	 * Only FoodEntry results are handled. Anything else is ignored, and pendingProduct stays
	 * unchanged.
	 */
	public final void onResult(Object result) {
		
		if (result instanceof FoodEntry) { // Product
			FoodEntry src = (FoodEntry) result;
			
			try {
				ProductStore cat = null;
				Vector dbs = DatabaseRegistry.getInstance().getDatabases();
				
				// The last product store in the list is used
				for (int i = 0; i < dbs.size(); i++) {
					if (dbs.elementAt(i) instanceof ProductStore) {
						cat = (ProductStore) dbs.elementAt(i);
					}
				}
				
				// The product is added with an empty category name.
				String categoryName = "";
				String name = src.getName();
				// Each value is copied out of the edited product and passed to addProduct one by
				// one.
				float kcal = src.getCalories();
				float protein = src.getProtein();
				float fat = src.getFat();
				float carbs = src.getCarbs();
				int unitIndex = src.getUnitIndex();
				// The unique id is saved with the product.
				String uniqueId = src.getUniqueId();

				// Any failure here, including no ProductStore being registered, returns before
				// pendingProduct is set, so nothing opens. The stored product, with its record id,
				// is the one logged, so the last 20 find it again.
				this.pendingProduct = cat.addProduct(categoryName, name, kcal, protein, fat, carbs, unitIndex, uniqueId);
				
			} catch (Exception e) {
				return;
			}
		}
	}
	
}
