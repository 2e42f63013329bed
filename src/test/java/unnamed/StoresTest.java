/*
 * Each test starts from emptied memory record stores and drives LogStore and DatabaseRegistry
 * directly, without the screens. It checks journal entries by calendar day, reopening as pause and
 * resume would, and the sync queue that removals fill. Both singletons are shared by every test,
 * so the setup order matters: the RMS is reset before the log stores open, and the registry is
 * dropped last so its user stores reopen on the emptied RMS.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/**
 * The record-store rules the jobs rest on, on MicroEmulator's memory record stores: the journal
 * by day, the sync deletion queue, the user's products, the built-in catalogue and the profile.
 */
public class StoresTest {

	private LogStore store;

	@Before
	public void freshStores() throws Exception {
		Emulator.init();
		Emulator.resetRms();
		store = LogStore.getInstance();
		store.openStores();
		store.getProfile();
		// drops the registry, so the next getInstance opens the user stores on the fresh RMS
		DatabaseRegistry.getInstance().resetUserDictionary();
	}

	/**
	 * The same day with different hours falls on one calendar day, which lets the tests show that
	 * lookups go by day rather than by exact time.
	 */
	private static Date day(int dayOfMonth, int hour) {
		Calendar c = Calendar.getInstance();
		c.set(2024, Calendar.MARCH, dayOfMonth, hour, 15, 0);
		return c.getTime();
	}

	/**
	 * Returns the first entry of that kind, or null; kind 0 is a logged food, told apart from the
	 * day's norm record that entriesForDay also returns.
	 */
	private static BudgetRecord ofKind(Vector entries, int kind) {
		for (int i = 0; i < entries.size(); i++) {
			BudgetRecord r = (BudgetRecord) entries.elementAt(i);
			if (r.kind == kind) {
				return r;
			}
		}
		return null;
	}

	@Test
	public void journalEntryIsListedByDaySurvivesReopenAndItsRemovalIsQueued() throws Exception {
		FoodEntry egg = new FoodEntry(7, "Яйцо", 78f, 6.3f, 5.7f, 0.4f, 2, "egg");
		egg.setFoodRef(new Dictionary("Мясо и яйца", 0, 0));
		// Two units at 78 kcal give the 156 kcal asserted below; the entry is logged at 8:00 on
		// the 10th and read at 20:00 the same day.
		store.addEntry(egg, 2f, "Завтрак", day(10, 8), null);

		BudgetRecord logged = ofKind(store.entriesForDay(day(10, 20)), 0);
		assertNotNull(logged);
		assertEquals("Яйцо", logged.title);
		assertEquals("Завтрак", logged.label);
		assertEquals(156f, logged.calories, 0.01f);
		assertEquals("unit index kept for the journal's unit label", 2, logged.unitIndex);
		assertNull(ofKind(store.entriesForDay(day(11, 8)), 0));

		// pauseApp closes the stores and startApp opens them again: the day index is rebuilt
		store.closeStores();
		store.openStores();
		// After reopening, the day holds the food entry and one norm record; a rebuilt index that
		// added the norm again would give three.
		Vector entries = store.entriesForDay(day(10, 12));
		assertNotNull(ofKind(entries, 0));
		assertEquals("one daily norm record, not a second one", 2, entries.size());

		store.removeEntry(logged.slot);
		assertNull(ofKind(store.entriesForDay(day(10, 12)), 0));
		// Removing a journal entry queues a kind 1 record carrying the entry's uniqueId.
		store.startSyncEnumeration();
		CacheRecord queued = store.nextSyncEntry();
		store.endSyncEnumeration();
		assertNotNull(queued);
		assertEquals(1, queued.kind);
		assertEquals(logged.uniqueId, queued.uniqueId);
	}

	@Test
	public void userProductIsFoundByNameAndIdAcrossPauseAndDeletedWithItsCategory() throws Exception {
		DatabaseRegistry registry = DatabaseRegistry.getInstance();
		FoodEntry pie = registry.getUserDictionary().addProduct("Выпечка", "Пирог яблочный", 250f, 4f, 10f, 35f, 3, "pie");

		// The lower-case query matches "Пирог яблочный", so name search ignores case; searching
		// the category name finds the same single product.
		Vector hits = registry.searchWithProgress("пирог");
		assertEquals(1, hits.size());
		assertEquals("pie", ((FoodEntry) hits.elementAt(0)).getUniqueId());
		assertEquals(1, registry.search("Выпечка").size());
		assertEquals(1, registry.getUserDictionary().getRecordCount());

		// pauseApp closes the user stores; after startApp the registry must reach them again
		registry.resetUserDictionary();
		registry = DatabaseRegistry.getInstance();
		// Lookup by entry id after the registry is rebuilt shows the product is read back from its
		// store with calories and unit index.
		FoodEntry found = registry.getRecord(pie.getEntryId());
		assertNotNull(found);
		assertEquals("Пирог яблочный", found.getName());
		assertEquals(250f, found.getCalories(), 0.01f);
		assertEquals(3, found.getUnitIndex());

		registry.getUserDictionary().addProduct("Выпечка домашняя", "Ватрушка", 280f, 9f, 11f, 36f, 3, "cake");
		// Only "Выпечка" loses its product and leaves the category list; the product in "Выпечка
		// домашняя" stays.
		registry.getUserDictionary().deleteByPrefix("Выпечка");
		assertNull(registry.getRecord(pie.getEntryId()));
		assertTrue(!registry.getAllCategoryNames().contains("Выпечка"));
		assertEquals(1, registry.search("Выпечка домашняя").size());
		store.startSyncEnumeration();
		CacheRecord queued = store.nextSyncEntry();
		store.endSyncEnumeration();
		// A product deletion queues kind 0 with the product's uniqueId.
		assertNotNull(queued);
		assertEquals(0, queued.kind);
		assertEquals("pie", queued.uniqueId);
	}

	@Test
	public void productMovedToANewOrAnExistingCategoryIsListedOnlyThere() throws Exception {
		ProductStore products = DatabaseRegistry.getInstance().getUserDictionary();
		FoodEntry pie = products.addProduct("Выпечка", "Пирог", 250f, 4f, 10f, 35f, 0, "pie");
		pie.setFoodRef(new Dictionary("Десерты", 0, 0));
		// The product moves first to a category not yet in the store, then back to an existing
		// one; each time it must be listed under one category only.
		products.updateProduct(pie);
		assertEquals(0, products.searchAll("Выпечка").size());
		assertEquals(1, products.searchAll("Десерты").size());
		pie.setFoodRef(new Dictionary("Выпечка", 0, 0));
		products.updateProduct(pie);
		assertEquals(0, products.searchAll("Десерты").size());
		assertEquals("Пирог", ((FoodEntry) products.searchAll("Выпечка").elementAt(0)).getName());
		assertEquals("Выпечка", products.getEntry(pie.getEntryId()).getFoodRef().name);
	}

	@Test
	public void builtInCatalogueIsBrowsedSearchedAndResolvedById() throws Exception {
		DatabaseRegistry registry = DatabaseRegistry.getInstance();
		assertTrue(registry.getAllCategoryNames().contains("Фрукты"));
		Vector fruits = registry.search("Фрукты");
		assertTrue(fruits.size() > 0);

		Vector found = registry.searchWithProgress("Яблоко");
		assertEquals(1, found.size());
		FoodEntry apple = (FoodEntry) found.elementAt(0);
		assertEquals(47f, apple.getCalories(), 0.01f);
		assertEquals("Фрукты", apple.getFoodRef().name);
		assertTrue("catalogue ids are not user product ids", apple.getEntryId() >= 100000);
		assertEquals("Яблоко", registry.getRecord(apple.getEntryId()).getName());
		// An id 100000 above the apple's matches no record, so getRecord gives null.
		assertNull(registry.getRecord(apple.getEntryId() + 100000));
	}

	@Test
	public void profileWithEmptyLoginReadsBackFromCfg() throws Exception {
		Record profile = new Record();
		profile.setLogin("");
		profile.setPassword("");
		profile.setWeight(70f);
		profile.setHeight(175f);
		profile.setNorm(-2000);
		profile.setMeals("Завтрак\nОбед\n");
		profile.setJournalMode(Record.JOURNAL_FULL);
		// The empty login and password must parse back as null or empty, with the negative norm
		// and the meals' trailing newline unchanged.
		store.setProfile(profile);

		Record back = new Record();
		back.parse(store.getConfig("userProfile"));
		assertTrue(back.getLogin() == null || back.getLogin().length() == 0);
		assertTrue(back.getPassword() == null || back.getPassword().length() == 0);
		assertEquals(70f, back.getWeight(), 0.01f);
		assertEquals(175f, back.getHeight(), 0.01f);
		assertEquals(-2000, back.getNorm());
		assertEquals("Завтрак\nОбед\n", back.getMeals());
		assertEquals(Record.JOURNAL_FULL, back.getJournalMode());

		// Saving again replaces the stored text, so the second parse sees the new login and
		// password.
		profile.setLogin("alice");
		profile.setPassword("pw");
		store.setProfile(profile);
		back.parse(store.getConfig("userProfile"));
		assertEquals("alice", back.getLogin());
		assertEquals("pw", back.getPassword());
	}
}
