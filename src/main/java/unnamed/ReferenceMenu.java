/*
 * Menu screen with two entries, the user's products and the free-space view, plus a back command.
 * Selecting an entry makes onAction build the matching screen and ask the navigator to move to it.
 * Back asks the navigator to return.
 */
package unnamed;

import javax.microedition.lcdui.Command;

import mobi.melvivex.app.Kaloriyka;

public final class ReferenceMenu extends BaseScreen implements ActionListener {
	
	private final MenuCommand selectProductsCommand = 
			new MenuCommand("Выбрать", Command.ITEM, 1);
	/**
	 * Has the same label as selectProductsCommand, so onAction tells the two apart by identity.
	 */
	private final MenuCommand selectFreeCommand = 
			new MenuCommand("Выбрать", Command.ITEM, 1);
	private final MenuCommand backCommand = 
			new MenuCommand("Назад", Command.CANCEL, 1);

	/**
	 * The byte argument is ignored, so this behaves like the no-argument constructor.
	 */
	public ReferenceMenu(byte unused) {
		this();
	}

	public ReferenceMenu() {
		super("Мои справочники" , ThemeRegistry.formStyle);
		super.tabIndex = Kaloriyka.OTHER_TAB_INDEX;
		ImageEntry imageentry = UiFactory.createLabel("Мои продукты");
		imageentry.setCommand(selectProductsCommand);
		imageentry.setCommand(selectProductsCommand);
		imageentry.setListener(this);
		addEntry(imageentry);
		imageentry = UiFactory.createLabel("Свободное место");
		imageentry.setCommand(selectFreeCommand);
		imageentry.setListener(this);
		addEntry(imageentry);
		addCommand(backCommand);
		setListener(this);
	}

	public final void commandAction(MenuCommand menucommand, Displayable2 displayable) {
		// Base handling runs before the back check.
		super.commandAction(menucommand, displayable);
		if(menucommand == backCommand)
			super.navigator.requestReturn(this);
	}

	public final void onAction(MenuCommand menucommand, Item item) {
		if(menucommand == selectProductsCommand) {
			MyProductsScreen productsScreen = new MyProductsScreen();
			super.navigator.requestTransition(this, productsScreen);
		}
		if(menucommand == selectFreeCommand) {
			FreeSpaceForm freeSpaceForm = new FreeSpaceForm();
			super.navigator.requestTransition(this, freeSpaceForm);
		}
	}

}
