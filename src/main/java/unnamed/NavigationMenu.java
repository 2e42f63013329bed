package unnamed;

/**
 * Screen with an empty title.
 */
public final class NavigationMenu extends BaseScreen {
	
	public NavigationMenu() {
		super("");
		MenuCommand c = new MenuCommand("Назад", 3, 0);
		// The back command (type 3) leaves the screen; the screen has nothing to save.
		addCommand(c);
		setListener(this);
		
		c = new MenuCommand("Назад", 4, 0);
		
		c = new MenuCommand("Назад", 4, 0);
		
		MenuCommand saveCommand = new MenuCommand("Сохранить", 4, 1);
	}

	public final void commandAction(MenuCommand command, Displayable2 displayable) {
		super.commandAction(command, displayable);
		if (command.getCommandType() == 3)
			navigator.requestReturn(this);
	}

}
