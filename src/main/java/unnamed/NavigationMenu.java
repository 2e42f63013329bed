package unnamed;

/**
 * Screen with an empty title.
 */
public final class NavigationMenu extends BaseScreen {
	
	public NavigationMenu() {
		super("");
		MenuCommand c = new MenuCommand("Назад", 3, 0);
		
		c = new MenuCommand("Назад", 4, 0);
		
		c = new MenuCommand("Назад", 4, 0);
		
		MenuCommand saveCommand = new MenuCommand("Сохранить", 4, 1);
	}

}
