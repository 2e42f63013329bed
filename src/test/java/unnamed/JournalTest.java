/*
 * Drives the journal tab through Emulator, on a profile written straight into LogStore before each
 * test. Each test seeds records with LogStore.addEntry, picks the shown day with soft-key
 * commands, and edits or deletes through the on-screen forms. It then checks both the balance on
 * screen and the records LogStore returns for a day. Records are told apart by kind: in these
 * tests 0 is food, 1 an activity and 2 the day's norm. The static helpers focus, edit, daysAgo and
 * ofKind are shared with the other test classes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The Журнал tab: a day's records under their meals with the balance, choosing the day, editing
 * and deleting records, and a past day's norm.
 */
public class JournalTest {

	private LogStore store;
	/**
	 * 78 Kcal and Б 6.3, Ж 5.7, У 0.4 per piece: two eggs make 156 Kcal, and three make 234 Kcal
	 * with 17.1 fat.
	 */
	private final FoodEntry egg = new FoodEntry(7, "Яйцо", 78f, 6.3f, 5.7f, 0.4f, 2, "egg");

	/** A new phone whose profile weighs 70 kg, needs 2000 Kcal, eats Завтрак and Обед and keeps the full journal. */
	@Before
	public void startWithProfile() throws Exception {
		// Emulator.start empties the record stores and clears LogStore's cached profile, so no
		// record or profile is left over from an earlier test.
		Emulator.start();
		store = LogStore.getInstance();
		Record profile = new Record();
		profile.setWeight(70);
		profile.setNorm(-2000);
		profile.setMeals("Завтрак\nОбед");
		profile.setJournalMode(Record.JOURNAL_FULL);
		store.setProfile(profile);
	}

	/**
	 * Calendar.add rolls over months and years, so 40 days back still lands on a real date in an
	 * earlier month.
	 */
	static Date daysAgo(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -days);
		return c.getTime();
	}

	/**
	 * Returns the first record of the kind in list order, or null when there is none; the tests
	 * use the null to prove a record has left a day.
	 */
	static BudgetRecord ofKind(Vector entries, int kind) {
		for (int i = 0; i < entries.size(); i++) {
			if (((BudgetRecord) entries.elementAt(i)).kind == kind) {
				return (BudgetRecord) entries.elementAt(i);
			}
		}
		return null;
	}

	/** The texts of an item and of the items inside it. */
	static String textOf(Item item) {
		// Goes depth first: an item's own label comes before its children's, each ending in a
		// newline, so a group's text holds every record inside it.
		String text = item instanceof TextLabel ? ((TextLabel) item).getText() + "\n" : "";
		for (int i = 0; item instanceof ItemGroup && i < ((ItemGroup) item).size(); i++) {
			text += textOf(((ItemGroup) item).getItem(i));
		}
		return text;
	}

	/** Moves the focus down to the item showing the text. */
	static void focus(String text) throws Exception {
		// Presses DOWN at most 30 times and stops as soon as the text is focused; an item further
		// down fails the assertion.
		for (int i = 0; i < 30 && !focused(text); i++) {
			Emulator.key(Emulator.DOWN);
		}
		assertTrue(text + " not focused in\n" + Emulator.text(), focused(text));
	}

	private static boolean focused(String text) {
		Item item = Emulator.screen().getCurrentItem();
		// The screen's container holds every item's text and would match any search, so it is
		// excluded and only a real item counts as focused.
		return item != Emulator.screen().container && textOf(item).indexOf(text) >= 0;
	}

	/** Opens the meal group (none where the day has no meals) and the record with the title in it, for editing. */
	static void edit(String group, String title) throws Exception {
		// FIRE opens the group first because groups start collapsed, as the first test checks;
		// otherwise the title would not be among the shown items.
		if (group != null) {
			focus(group);
			Emulator.key(Emulator.FIRE);
		}
		focus(title);
		Emulator.key(Emulator.FIRE);
	}

	@Test
	public void todaysRecordsAreListedUnderTheirMealsWithTheBalance() throws Exception {
		store.addEntry(egg, 2f, "Завтрак", new Date(), null);
		store.addEntry(new FoodEntry(8, "Чай", 1f, -1f, -1f, -1f, 1, "tea"), 200f, "", new Date(), null);
		store.addEntry(PageRegistry.getInstance().findPage(200000), 30f, new Date(), null);
		Emulator.command("Сегодня");
		// 158 eaten, 210 spent on Аэробика and the norm of 2000; the tea's missing Б/Ж/У stay out of the sums
		Emulator.waitFor("-2052 Kcal");
		String text = Emulator.text();
		// Each sum is twice the egg's value: 2 × 6.3, 2 × 5.7 and 2 × 0.4.
		assertTrue(text, text.indexOf("Б: 12.6, Ж: 11.4, У: 0.8?") >= 0);
		assertTrue(text, text.indexOf("Завтрак") >= 0 && text.indexOf("<не задано>") >= 0 && text.indexOf("Расход") >= 0);
		assertTrue("groups start collapsed", text.indexOf("Яйцо") < 0);
		focus("Завтрак");
		Emulator.key(Emulator.FIRE);
		Emulator.waitFor("2 шт.");
		focus("Расход");
		Emulator.key(Emulator.FIRE);
		Emulator.waitFor("30 мин");
		Emulator.waitFor("Дневная потребность");
		// The norm is a kind 2 record holding the profile's −2000, present for today though the
		// test added none.
		assertEquals(-2000f, ofKind(store.entriesForDay(new Date()), 2).calories, 0f);
	}

	@Test
	public void yesterdayAndAPickedDayShowTheirOwnRecords() throws Exception {
		store.addEntry(egg, 2f, "Завтрак", daysAgo(1), null);
		Date picked = daysAgo(40);
		store.addEntry(PageRegistry.getInstance().findPage(200000), 30f, picked, null);
		Emulator.command("Вчера");
		// Only yesterday's eggs count: 156 − 2000 = −1844, and the activity forty days back stays
		// out.
		Emulator.waitFor("-1844 Kcal");
		Emulator.waitFor("Вчера");
		Emulator.command("Выбрать день");
		Emulator.waitFor("Показать журнал за..");
		Emulator.key(Emulator.FIRE);
		Emulator.pick(picked);
		Emulator.command("Выбрать");
		// The picked day holds just the 30 min of Аэробика: −210 − 2000 = −2210.
		Emulator.waitFor("-2210 Kcal");
		Emulator.waitFor(AppUtils.formatDate(picked));
		Emulator.command("Сегодня");
		Emulator.waitFor("-2000 Kcal");
		Emulator.waitFor("Сегодня");
	}

	/** The Menu hands on its command while the event thread may still be busy; the command waits for the journal's show. */
	@Test
	public void aCommandChosenInTheMenuRunsOnceTheJournalIsShownAgain() throws Exception {
		// Opens the Menu with its selection on "Выбрать день" but chooses nothing yet.
		List menu = Emulator.menuAt("Выбрать день");
		final Object busy = new Object();
		// Holding busy while a runnable that also locks it is queued keeps the event thread
		// blocked inside that runnable until this block ends. So the check right after
		// commandAction shows the command did not run at once; once the lock is released it runs
		// and shows the day chooser.
		synchronized (busy) {
			Emulator.display().getDisplay().callSerially(new Runnable() {
				public void run() {
					synchronized (busy) {
					}
				}
			});
			Emulator.display().commandAction(List.SELECT_COMMAND, menu);
			assertTrue("ran before the journal was shown", Emulator.screen() instanceof JournalScreen);
		}
		Emulator.waitFor("Показать журнал за..");
		Emulator.command("Отмена");
		Emulator.waitFor("Дневная потребность");
	}

	@Test
	public void anEditedFoodRecordKeepsItsNewAmountMealAndDate() throws Exception {
		store.addEntry(egg, 2f, "Завтрак", new Date(), null);
		Emulator.command("Сегодня");
		edit("Завтрак", "Яйцо");
		Emulator.waitFor("Изменить запись");
		Emulator.key(Emulator.FIRE);
		Emulator.type("3");
		// Typing 3 into the amount gives 3 × 78 = 234 Kcal before saving.
		Emulator.waitFor("234 Kcal");
		focus("Обед");
		Emulator.key(Emulator.FIRE);
		Emulator.key(Emulator.DOWN, Emulator.FIRE);
		// After the meal choice, DOWN then FIRE opens the date field, and picking yesterday moves
		// the record there.
		Emulator.pick(daysAgo(1));
		Emulator.command("Сохранить");
		Emulator.waitFor("-2000 Kcal");
		// Nothing of kind 0 is left today, and today's balance is just the norm, −2000.
		assertNull(ofKind(store.entriesForDay(new Date()), 0));
		BudgetRecord moved = ofKind(store.entriesForDay(daysAgo(1)), 0);
		assertEquals(3f, moved.amount, 0f);
		assertEquals(234f, moved.calories, 0.01f);
		assertEquals(17.1f, moved.fat, 0.01f);
		assertEquals("Обед", moved.label);
		Emulator.command("Вчера");
		// Reopening from yesterday's Обед group shows that amount, meal and date were all kept.
		edit("Обед", "Яйцо");
		Emulator.waitFor("Кол-во (шт.): ");
		Emulator.waitFor("3.0");
	}

	@Test
	public void anEditedActivityKeepsItsNewTimeAndCost() throws Exception {
		store.addEntry(PageRegistry.getInstance().findPage(200000), 30f, daysAgo(1), null);
		Emulator.command("Вчера");
		edit(null, "Аэробика");
		Emulator.waitFor("Изменить занятие");
		Emulator.key(Emulator.FIRE);
		// Typing 1 into the hours field, with the 30 minutes kept, makes 90 min: 1.5 × −420 = −630
		// Kcal.
		Emulator.type("1");
		Emulator.waitFor("-630 Kcal");
		Emulator.command("Сохранить");
		// the date field starts at the record's day, so the record stays on yesterday
		Emulator.waitFor("-2630 Kcal");
		assertNull(ofKind(store.entriesForDay(new Date()), 1));
		BudgetRecord edited = ofKind(store.entriesForDay(daysAgo(1)), 1);
		assertEquals(90f, edited.amount, 0f);
		assertEquals(-630f, edited.calories, 0.01f);
		Emulator.command("Сегодня");
		Emulator.waitFor("-2000 Kcal");
	}

	/** An activity no longer in the catalogue keeps its time and cost; its date can still change. */
	@Test
	public void anActivityGoneFromTheCatalogueKeepsItsTimeAndCostAndMovesToAPickedDay() throws Exception {
		// The id 299999 has no catalogue page, so the form shows only the notice and the date; the
		// record keeps the 30 min and −210 Kcal it was added with.
		store.addEntry(new TextWrapper(299999, "Старое занятие", null, -1000f, ""), 30f, daysAgo(1), null);
		Emulator.command("Вчера");
		edit(null, "Старое занятие");
		Emulator.waitFor("Занятие было удалено из справочника");
		// the date is all there is to edit
		Emulator.key(Emulator.FIRE);
		Emulator.pick(daysAgo(2));
		Emulator.command("Сохранить");
		// With the record moved two days back, yesterday shows only its norm, −2000.
		Emulator.waitFor("-2000 Kcal");
		BudgetRecord moved = ofKind(store.entriesForDay(daysAgo(2)), 1);
		assertEquals(30f, moved.amount, 0f);
		assertEquals(-210f, moved.calories, 0.01f);
	}

	@Test
	public void deletedRecordsAreGoneAndQueuedForTheSync() throws Exception {
		store.addEntry(egg, 2f, "Завтрак", new Date(), null);
		store.addEntry(PageRegistry.getInstance().findPage(200000), 30f, new Date(), null);
		Emulator.command("Сегодня");
		// Taken before deleting so the uniqueIds of both records can be checked in the sync queue.
		Vector before = store.entriesForDay(new Date());
		edit("Завтрак", "Яйцо");
		Emulator.command("Удалить");
		// Without the eggs: −210 − 2000 = −2210; after Аэробика only the norm is left, the single
		// record counted below.
		Emulator.waitFor("-2210 Kcal");
		edit(null, "Аэробика");
		Emulator.command("Удалить");
		Emulator.waitFor("-2000 Kcal");
		assertEquals(1, store.entriesForDay(new Date()).size());
		store.startSyncEnumeration();
		// Reads two queued entries, in either order, and checks that both deleted ids are among
		// them before the enumeration is ended.
		String queued = store.nextSyncEntry().uniqueId + " " + store.nextSyncEntry().uniqueId;
		store.endSyncEnumeration();
		assertTrue(queued.indexOf(ofKind(before, 0).uniqueId) >= 0 && queued.indexOf(ofKind(before, 1).uniqueId) >= 0);
	}

	@Test
	public void onlyAPastDaysNormCanBeChanged() throws Exception {
		Emulator.command("Вчера");
		edit(null, "Дневная потребность");
		Emulator.waitFor("Кол-во Kcal:");
		Emulator.key(Emulator.DOWN, Emulator.FIRE);
		Emulator.type("1800");
		Emulator.command("Сохранить");
		// The typed 1800 is stored as −1800, the sign norms carry in the profile and in the store.
		Emulator.waitFor("-1800 Kcal");
		assertEquals(-1800f, ofKind(store.entriesForDay(daysAgo(1)), 2).calories, 0f);
		Emulator.command("Сегодня");
		edit(null, "Дневная потребность");
		// Today's norm gets only this notice and no editor, and Назад returns to the unchanged
		// balance.
		Emulator.waitFor("Изменять дневную потребность можно только в журнале предыдущих дней.");
		Emulator.command("Назад");
		Emulator.waitFor("-2000 Kcal");
	}
}
