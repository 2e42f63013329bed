/*
 * Runs a local food search off the UI thread. It makes the progress form the database registry's
 * listener and searches for the owner's query, storing the results on the owner. It then adds a
 * selectable FoodDetailForm per result, or one not-found label, and returns from the progress
 * form.
 */
package unnamed;

public final class SearchTask implements Runnable {
	
    private SearchForm progressForm;
    private LocalSearchResultsScreen screen;
	final LocalSearchResultsScreen owner;
	
	public SearchTask(LocalSearchResultsScreen owner, LocalSearchResultsScreen screen, SearchForm progressForm) {
		this.owner = owner;
		this.progressForm = progressForm;
		this.screen = screen;
	}
	
	public final void run() {
		DatabaseRegistry registry;
		(registry = DatabaseRegistry.getInstance()).setListener(this.progressForm);
		this.owner.results = registry.searchWithProgress(this.owner.query);
		// Null and empty results both lead to the single not-found label.
		if (this.owner.results != null && this.owner.results.size() != 0) {
			for (int i = 0; i < this.owner.results.size(); ++i) {
				FoodDetailForm detail;
				(detail = new FoodDetailForm((FoodEntry) this.owner.results.elementAt(i))).setCommand(this.owner.selectButton);
				detail.setActionListener(this.screen);
				this.screen.addItem(detail);
			}
		} else {
			this.screen.addItem(UiFactory.createTextLabel(null, "\u0422\u0430\u043a\u0438\u0445 \u0437\u0430\u043f\u0438\u0441\u0435\u0439 \u043d\u0435 \u043d\u0430\u0439\u0434\u0435\u043d\u043e"));
		}

		// The return is requested only after every item has been added, whether or not anything
		// was found.
		LocalSearchResultsScreen.navigatorOf(this.owner).requestReturn(this.progressForm);
	}
	
}
