/*
 * Screen listing four entries (profile, sync, calculators and reference lists), each bound to its
 * own select command. Choosing an entry calls onAction, which matches the command and asks the
 * navigator to move from this screen to a newly built target screen.
 */
package unnamed;

import javax.microedition.lcdui.Command;

import mobi.melvivex.app.Kaloriyka;

public final class MoreMenu extends BaseScreen implements CommandHandler, ActionListener 
{
	private final MenuCommand profileCommand;
	private final MenuCommand syncCommand;
	private final MenuCommand calculatorsCommand;
	private final MenuCommand referencesCommand;
	private final MenuCommand extraCommand;
	
	public MoreMenu() {
		this(null);
	}
	
	public MoreMenu(Attributes attributes) {
		super("Прочее", attributes);
		new MenuCommand("Назад", Command.CANCEL, 0);
		// All these commands share the same label, so onAction tells them apart only by object
		// identity. Each entry therefore needs its own instance.
		profileCommand = new MenuCommand("Выбрать", Command.OK, 0);
		syncCommand = new MenuCommand("Выбрать", Command.OK, 0);
		calculatorsCommand = new MenuCommand("Выбрать", Command.OK, 0);
		referencesCommand = new MenuCommand("Выбрать", Command.OK, 0);
		extraCommand = new MenuCommand("Выбрать", Command.OK, 0);
		// Marks the tab this screen belongs to, the same index ReferenceMenu uses.
		super.tabIndex = Kaloriyka.OTHER_TAB_INDEX;
		Item item = UiFactory.createLabel("Мой Профиль");
		item.setCommand(profileCommand);
		item.setListener(this);
		addEntry(item);
		item = UiFactory.createLabel("Синхронизация");
		item.setCommand(syncCommand);
		item.setListener(this);
		addEntry(item);
		item = UiFactory.createLabel("Калькуляторы");
		item.setCommand(calculatorsCommand);
		item.setListener(this);
		addEntry(item);
		item = UiFactory.createLabel("Мои справочники");
		item.setCommand(referencesCommand);
		item.setListener(this);
		addEntry(item);
		// Registers this screen for screen-level commands, which commandAction passes to the base
		// class unchanged.
		setListener(this);
	}
	
	public final void commandAction(MenuCommand menucommand, Displayable2 displayable) {
		super.commandAction(menucommand, displayable);
	}

	public final void onRefresh() {}

	public final void onAction(MenuCommand menucommand, Item item) {
		if(menucommand == profileCommand)
		{
			ProfileScreen profileScreen = new ProfileScreen();
			// A new target screen is built on every selection; nothing is reused between visits.
			super.navigator.requestTransition(this, profileScreen);
		}
		if(menucommand == referencesCommand)
		{
			ReferenceMenu referenceMenu = new ReferenceMenu((byte) 0);
			super.navigator.requestTransition(this, referenceMenu);
		}
		if(menucommand == syncCommand)
		{
			SyncScreen syncScreen = new SyncScreen();
			super.navigator.requestTransition(this, syncScreen);
		}
		if(menucommand == calculatorsCommand)
		{
			CalculatorsForm calculatorsForm = new CalculatorsForm();
			super.navigator.requestTransition(this, calculatorsForm);
		}
		if(menucommand == extraCommand)
		{
			NavigationMenu navigationMenu = new NavigationMenu();
			super.navigator.requestTransition(this, navigationMenu);
		}
	}
}
