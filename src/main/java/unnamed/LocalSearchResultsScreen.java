/*
 * Shows the results of a local food search. startSearch shows a SearchForm and runs a SearchTask
 * on a new thread, which adds one FoodDetailForm per match to this screen. Choosing one opens an
 * AddFoodScreen for that food, and the back command returns.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;

public final class LocalSearchResultsScreen extends BaseScreen implements CommandHandler, ActionListener {
	
	String query;
	Vector results;
	private final MenuCommand backButton = new MenuCommand("\u041d\u0430\u0437\u0430\u0434", Command.CANCEL, 3);
	final MenuCommand selectButton = new MenuCommand("\u0412\u044b\u0431\u0440\u0430\u0442\u044c", Command.OK, 1);
	
	public LocalSearchResultsScreen(String query) {
		super("\u0420\u0435\u0437\u0443\u043b\u044c\u0442\u0430\u0442\u044b \u043f\u043e\u0438\u0441\u043a\u0430", ThemeRegistry.fullScreenFormStyle);
		this.query = query;
		this.addButton(this.backButton);
		this.setListener(this);
		this.intermediate = true;
	}
	
	public final void onShow() {}
	
	public final void startSearch() {
		SearchForm form = new SearchForm();
		// The progress form is requested before the thread starts, so the task can later return
		// from it.
		this.navigator.requestTransition(this, form);
		SearchTask task = new SearchTask(this, this, form);
		new Thread(task).start();
	}
	
	public final void commandAction(MenuCommand command, Displayable2 displayable) {
		super.commandAction(command, displayable);
		if (command == this.backButton) {
			this.navigator.requestReturn(this);
		}

	}
	
	public final void onAction(MenuCommand command, Item item) {
		FoodEntry food;
		AddFoodScreen addScreen;
		// The cast relies on this screen being the action listener only of the FoodDetailForm
		// items that SearchTask adds.
		food = ((FoodDetailForm) item).getFood();
		addScreen = new AddFoodScreen(food, food.getUnitMultiplier());
		this.navigator.requestTransition(this, addScreen);
	}
	
	/**
	 * Static accessor through which SearchTask reaches the navigator field.
	 */
	static ScreenNavigator navigatorOf(LocalSearchResultsScreen screen) {
		return screen.navigator;
	}
    
}
