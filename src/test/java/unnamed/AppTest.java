/*
 * Each test first runs startApp, so it begins from Emulator.start(), then drives the app with
 * taps, keys and commands and checks the text shown or the app's state. The tests cover tab
 * switching by pointer and keypad, opening a screen and returning, scrolling a long list, exit,
 * pause and resume, and the low-memory warning.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/**
 * Start, tabs, navigation, exit, pause and resume, and the low-memory warning, on the running app.
 */
public class AppTest {

	@Before
	public void startApp() throws Exception {
		Emulator.start();
	}

	@Test
	public void startsOnTheJournalAndSwitchesTabsByPointerAndByKeys() throws Exception {
		Emulator.waitFor("Сегодня");
		// The tab strip lies below the journal; the fourth tab is Прочее.
		Emulator.tap(150, 150);
		Emulator.waitFor("Мой Профиль");
		// Keypad mode is on only around the arrow presses; the finally turns it off even when a
		// wait fails.
		Emulator.keypad(true);
		try {
			Emulator.key(Emulator.LEFT);
			Emulator.waitFor("Расход");
			// From Расход, three more LEFT presses end on the journal, and one RIGHT from there
			// reaches the Добавить продукт tab.
			Emulator.key(Emulator.LEFT, Emulator.LEFT, Emulator.LEFT);
			Emulator.waitFor("Сегодня");
			Emulator.key(Emulator.RIGHT);
			Emulator.waitFor("Добавить продукт");
		} finally {
			Emulator.keypad(false);
		}
	}

	/** Прочее, then its first entry, Мой Профиль. */
	private static void openProfile() throws Exception {
		Emulator.tap(150, 150);
		Emulator.waitFor("Мой Профиль");
		// The two waits differ only in the case of "профиль": the first is the list entry, the
		// second the opened screen.
		Emulator.key(Emulator.FIRE);
		Emulator.waitFor("Мой профиль");
	}

	@Test
	public void opensAScreenFromATabAndComesBack() throws Exception {
		openProfile();
		Emulator.command("Назад");
		Emulator.waitFor("Мой Профиль");
	}

	@Test
	public void aLongScreenScrollsToKeepTheFocusedItemInView() throws Exception {
		openProfile();
		ListView profile = Emulator.screen();
		// Twelve DOWN presses move focus past the first screenful, so the container must have
		// scrolled and its offset turned negative.
		for (int i = 0; i < 12; i++) {
			Emulator.key(Emulator.DOWN);
		}
		Item focused = profile.getCurrentItem();
		assertTrue(profile.container.scrollOffset < 0);
		// The focused item has to lie wholly between 0 and contentHeight.
		assertTrue(focused.getAbsoluteY() >= 0 && focused.getAbsoluteY() + focused.height <= profile.contentHeight);
	}

	@Test
	public void exitEndsTheApp() throws Exception {
		// The flag is cleared first, so the assertion passes only if Выход sets it.
		Emulator.destroyed = false;
		Emulator.command("Выход");
		assertTrue(Emulator.destroyed);
	}

	@Test
	public void storesWorkAgainAfterPauseAndResume() throws Exception {
		// pauseApp then restart stand for a pause and resume; a non-null result from addProduct
		// shows the stores work again.
		Emulator.midlet.pauseApp();
		Emulator.restart();
		Emulator.waitFor("Дневная потребность");
		assertTrue(DatabaseRegistry.getInstance().getUserDictionary().addProduct("", "Сырник", 220, 12, 9, 20, 0, "id") != null);
	}

	@Test
	public void warnsAndStopsWhenMemoryIsLow() throws Exception {
		Emulator.midlet.pauseApp();
		// The property is read as free RAM; 1000 is low enough to trigger the warning, and the
		// finally removes it so later tests start with normal memory.
		System.setProperty("com.nokia.memoryramfree", "1000");
		try {
			Emulator.midlet.startApp();
			Emulator.waitFor("Для нормальной работы программы не хватает");
		} finally {
			System.getProperties().remove("com.nokia.memoryramfree");
		}
	}
}
