/*
 * Phones run one after another in this JVM against sync and search servers started for each test.
 * One phone makes and deletes products and journal entries, and later phones on the same login
 * must receive those changes by syncing. Emulator.stores() and Emulator.use switch between saved
 * phone stores, and the helpers read results straight from LogStore and the user product store.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.device.ui.CommandUI;

/**
 * Прочее → "Синхронизация" against the sync stand-in, with phones simulated one after another in
 * this JVM. Run under flock /tmp/servers.lock.
 */
public class SyncTest {

	/**
	 * Held as Object because StandInServers is in the default package, which a class in a named
	 * package cannot name; it is started and stopped by reflection.
	 */
	private Object servers;

	@Before
	public void startServers() throws Exception {
		// the stand-in is in the default package
		servers = Class.forName("StandInServers").getMethod("start", int.class, int.class).invoke(null, 1976, 8081);
	}

	@After
	public void stopServers() throws Exception {
		if (servers != null) {
			servers.getClass().getMethod("stop").invoke(servers);
		}
	}

	/** A new phone whose profile holds the account's login and password. */
	static void newPhone(String login) throws Exception {
		Emulator.start();
		login(login);
	}

	static void login(String login) {
		Record profile = LogStore.getInstance().getProfile();
		profile.setLogin(login);
		profile.setPassword("pw");
		LogStore.getInstance().setProfile(profile);
	}

	/** Opens Прочее → "Синхронизация" and waits for the outcome shown. */
	static void sync(String outcome) throws Exception {
		Emulator.tap(150, 150);
		// The keypad mode is switched off in finally, so a failed waitFor does not leave it on for
		// later steps.
		Emulator.keypad(true);
		try {
			Emulator.key(Emulator.UP, Emulator.UP, Emulator.UP);
			JournalTest.focus("Синхронизация");
			Emulator.key(Emulator.FIRE);
			Emulator.waitFor(outcome);
		} finally {
			Emulator.keypad(false);
		}
	}

	static String today() {
		String names = "";
		Vector entries = LogStore.getInstance().entriesForDay(new Date());
		for (int i = 0; i < entries.size(); i++) {
			names += ((BudgetRecord) entries.elementAt(i)).title + " ";
		}
		return names;
	}

	/**
	 * Each name is followed by a space, so "Сырник " means exactly that one product.
	 */
	static String products(String category) {
		String names = "";
		Vector entries = DatabaseRegistry.getInstance().getUserDictionary().searchAll(category);
		for (int i = 0; i < entries.size(); i++) {
			names += ((FoodEntry) entries.elementAt(i)).getName() + " ";
		}
		return names;
	}

	@Test
	public void whatOnePhoneMadeOrDeletedReachesTheOthers() throws Exception {
		newPhone("anna");
		ProductStore products = DatabaseRegistry.getInstance().getUserDictionary();
		products.addProduct("Выпечка", "Сырник", 220, 12, 9, 20, 0, AppUtils.makeUniqueId());
		FoodEntry donut = products.addProduct("Выпечка", "Пончик", 300, 5, 15, 40, 2, AppUtils.makeUniqueId());
		LogStore store = LogStore.getInstance();
		store.addEntry(new FoodEntry(7, "Яйцо", 78f, 6.3f, 5.7f, 0.4f, 2, "egg"), 2f, "Завтрак", new Date(), null);
		store.addEntry(new FoodEntry(8, "Чай", 1f, -1f, -1f, -1f, 1, "tea"), 100f, "", new Date(), null);
		Record profile = store.getProfile();
		profile.setWeight(81);
		store.setProfile(profile);
		sync("Синхронизация прошла успешно");
		// Keeps this phone's stores so Emulator.use can return to them later.
		Object first = Emulator.stores();

		newPhone("anna");
		sync("Синхронизация прошла успешно");
		assertTrue(products("Выпечка"), products("Выпечка").indexOf("Сырник") >= 0 && products("Выпечка").indexOf("Пончик") >= 0);
		assertTrue(today(), today().indexOf("Яйцо") >= 0 && today().indexOf("Чай") >= 0);
		assertEquals(81f, LogStore.getInstance().getProfile().getWeight(), 0f);
		Object second = Emulator.stores();

		Emulator.use(first);
		DatabaseRegistry.getInstance().getUserDictionary().removeRecord(donut.getEntryId(), true);
		Vector entries = LogStore.getInstance().entriesForDay(new Date());
		for (int i = 0; i < entries.size(); i++) {
			if (((BudgetRecord) entries.elementAt(i)).title.equals("Чай")) {
				LogStore.getInstance().removeEntry(((BudgetRecord) entries.elementAt(i)).slot);
			}
		}
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// The servers print every received message to standard output, so the sync is captured as
		// UTF-8 to count and search those lines.
		System.setOut(new PrintStream(log, true, "UTF-8"));
		try {
			sync("Синхронизация прошла успешно");
			Emulator.command("Назад");
			Emulator.waitFor("Мой Профиль");
			// The server logs on its own connection thread; the pause lets it finish before
			// System.out is restored.
			Thread.sleep(500);
		} finally {
			System.setOut(out);
		}
		// one run that sends the deletions and no journal record it sent before
		String sent = log.toString("UTF-8");
		// Two parts around "<0>" mean one login; "<10>" and "<11>" show product and journal
		// messages were sent, and no "Яйцо" shows the unchanged entry was not sent again.
		assertEquals(sent, 2, sent.split("<0>").length);
		assertTrue(sent, sent.indexOf("Яйцо") < 0 && sent.indexOf("<10>") > 0 && sent.indexOf("<11>") > 0);

		Emulator.use(second);
		sync("Синхронизация прошла успешно");
		assertTrue(today(), today().indexOf("Яйцо") >= 0 && today().indexOf("Чай") < 0);
		// the deleted product goes, its category and the other product stay
		assertEquals("Сырник ", products("Выпечка"));

		// A new phone receives only live records, so neither the deleted donut nor the tea comes
		// back.
		newPhone("anna");
		sync("Синхронизация прошла успешно");
		assertEquals("Сырник ", products("Выпечка"));
		assertTrue(today(), today().indexOf("Яйцо") >= 0 && today().indexOf("Чай") < 0);
	}

	/** The labels of the shown screen's soft-key commands, once the screen has settled. */
	static String commands() throws Exception {
		Emulator.settle();
		String labels = "";
		Vector commands = Emulator.display().getCurrentUI().getCommandsUI();
		for (int i = 0; i < commands.size(); i++) {
			labels += ((CommandUI) commands.elementAt(i)).getCommand().getLabel() + " ";
		}
		return labels;
	}

	@Test
	public void asksForTheLoginAndRetriesWhenTheServerIsBack() throws Exception {
		Emulator.start();
		sync("Необходимо указать имя пользователя и пароль");
		assertEquals("Повторить Назад ", commands());
		Emulator.command("Назад");
		login("boris");
		// With the servers stopped the sync cannot connect; once they run again, "Повторить"
		// succeeds and leaves only "Назад".
		stopServers();
		sync("Невозможно подключиться к серверу");
		startServers();
		Emulator.command("Повторить");
		Emulator.waitFor("Синхронизация прошла успешно");
		assertEquals("Назад ", commands());
	}
}
