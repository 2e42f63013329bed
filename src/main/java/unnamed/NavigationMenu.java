/*
 * Screen with an empty title and one added command, a CANCEL-type back command. After the base
 * handling, any CANCEL-type command returns from this screen.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public final class NavigationMenu extends BaseScreen {
	
	public NavigationMenu() {
		super("");
		MenuCommand c = new MenuCommand("Назад", Command.CANCEL, 0);
		// The back command leaves the screen; the screen has nothing to save.
		addCommand(c);
		setListener(this);
		
		c = new MenuCommand("Назад", Command.OK, 0);
		
		c = new MenuCommand("Назад", Command.OK, 0);
		
		MenuCommand saveCommand = new MenuCommand("Сохранить", Command.OK, 1);
	}

	public final void commandAction(MenuCommand command, Displayable2 displayable) {
		super.commandAction(command, displayable);
		if (command.getCommandType() == Command.CANCEL)
			navigator.requestReturn(this);
	}

}
