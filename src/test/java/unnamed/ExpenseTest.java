package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;

/**
 * The Расход tab: the activity catalogue, logging time on an activity, and the last 20 activities.
 */
public class ExpenseTest {

	private LogStore store;

	/** A new phone whose profile weighs 70 kg and needs 2000 Kcal, on the Расход tab. */
	@Before
	public void startOnTheExpenseTab() throws Exception {
		Emulator.start();
		store = LogStore.getInstance();
		Record profile = new Record();
		profile.setWeight(70);
		profile.setNorm(-2000);
		store.setProfile(profile);
		Emulator.tap(105, 150);
		Emulator.waitFor("Последние 20");
	}

	/** Logs 1 h 30 min on the activity of the open ExpenseForm. */
	private static void logAnHourAndAHalf(String kcal) throws Exception {
		Emulator.waitFor("Затрачено:");
		Emulator.key(Emulator.FIRE);
		Emulator.type("1");
		Emulator.key(Emulator.DOWN, Emulator.FIRE);
		Emulator.type("30");
		Emulator.waitFor(kcal);
		Emulator.command("Сохранить");
		Emulator.waitFor("Выбрать из справочника");
	}

	@Test
	public void anActivityFromTheCatalogueIsLoggedAsAnExpense() throws Exception {
		JournalTest.focus("Выбрать из справочника");
		Emulator.key(Emulator.FIRE);
		Emulator.waitFor("Каталог занятий");
		String groups = Emulator.text();
		assertTrue(groups, groups.indexOf("Работа по дому, отдых и сон") >= 0 && groups.indexOf("Ремонтные работы") >= 0);
		JournalTest.focus("Спорт в закрытых помещениях");
		Emulator.key(Emulator.FIRE);
		JournalTest.focus("Аэробика");
		// the focused activity shows its cost for the profile's weight
		Emulator.waitFor("При  70 кг за 1 час");
		Emulator.waitFor("-420 Kcal");
		Emulator.key(Emulator.FIRE);
		// a bare minus is no time yet: the total goes, and "Сохранить" stores nothing
		Emulator.waitFor("Затрачено:");
		Emulator.key(Emulator.FIRE);
		Emulator.type("1");
		Emulator.waitFor("-420 Kcal");
		Emulator.key(Emulator.FIRE);
		Emulator.type("-");
		assertTrue(Emulator.text(), Emulator.text().indexOf("Kcal") < 0);
		Emulator.command("Сохранить");
		Emulator.waitFor("Затрачено:");
		logAnHourAndAHalf("-630 Kcal");
		BudgetRecord logged = JournalTest.ofKind(store.entriesForDay(new Date()), 1);
		assertEquals("Аэробика", logged.title);
		assertEquals(90f, logged.amount, 0f);
		assertEquals(-630f, logged.calories, 0.01f);
		assertEquals("Аэробика", ((BudgetRecord) store.listRecentOfType((byte) 1).elementAt(0)).title);
		Emulator.tap(20, 150);
		Emulator.waitFor("-2630 Kcal");
		Emulator.waitFor("Аэробика");
	}

	@Test
	public void theLast20ListTheNewestActivityFirstAndLogItAgain() throws Exception {
		JournalTest.focus("Последние 20");
		Emulator.key(Emulator.FIRE);
		Emulator.waitFor("Таких записей не найдено");
		Emulator.command("Назад");
		store.addEntry(PageRegistry.getInstance().findPage(200001), 20f, JournalTest.daysAgo(1), null);
		store.addEntry(PageRegistry.getInstance().findPage(200000), 30f, new Date(), null);
		JournalTest.focus("Последние 20");
		Emulator.key(Emulator.FIRE);
		Emulator.waitFor("Степ-аэробика");
		String list = Emulator.text();
		assertTrue(list, list.indexOf("Аэробика") < list.indexOf("Степ-аэробика"));
		JournalTest.focus("Аэробика");
		Emulator.key(Emulator.FIRE);
		logAnHourAndAHalf("-630 Kcal");
		assertEquals(2, store.listRecentOfType((byte) 1).size());
		Emulator.tap(20, 150);
		// the norm, 30 min and 1 h 30 min of Аэробика
		Emulator.waitFor("-2840 Kcal");
	}
}
