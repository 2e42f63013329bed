/*
 * Before each test the app starts and moves one tab right, to the Добавить продукт screen. Helpers
 * move between tabs, pick a row of that screen, run a search, and look up a logged entry in
 * LogStore for a given day. Tests cover search results and progress, catalogue browsing, the
 * amount, meal and date of a logged food, the last 20 list, and creating a new product that is
 * then logged and found.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/**
 * The Потребление tab: search on the phone, the catalogue, the last 20, a new product, and
 * logging an eaten amount.
 */
public class ConsumptionTest {

	@Before
	public void startApp() throws Exception {
		Emulator.start();
		// One tab right of the journal is the Добавить продукт screen.
		tab(Emulator.RIGHT);
	}

	/** Moves one tab left or right with the keypad. */
	static void tab(int key) throws Exception {
		// Keypad mode wraps only this one key press and is always turned off again.
		Emulator.keypad(true);
		try {
			Emulator.key(key);
		} finally {
			Emulator.keypad(false);
		}
	}

	/** Chooses a row of " Добавить продукт": 0 the search field, 1 the last 20, ... 4 a new product. */
	static void choose(int row) throws Exception {
		Emulator.waitFor("Добавить продукт");
		// Five UP presses bring focus to the top row whatever was focused before, so row counts
		// DOWN presses from row 0.
		Emulator.key(Emulator.UP, Emulator.UP, Emulator.UP, Emulator.UP, Emulator.UP);
		for (int i = 0; i < row; i++) {
			Emulator.key(Emulator.DOWN);
		}
		Emulator.key(Emulator.FIRE);
	}

	static void search(String query) throws Exception {
		choose(0);
		Emulator.type(query);
		Emulator.command("Поиск");
	}

	static BudgetRecord food(Date day, String title) {
		// Returns the first entry of that day with kind 0 and the given title, or null if none
		// matches.
		Vector entries = LogStore.getInstance().entriesForDay(day);
		for (int i = 0; i < entries.size(); i++) {
			BudgetRecord r = (BudgetRecord) entries.elementAt(i);
			if (r.kind == 0 && title.equals(r.title)) {
				return r;
			}
		}
		return null;
	}

	@Test
	public void searchListsTheHitsOfEveryCatalogueOrSaysNoneFound() throws Exception {
		// A product in the user dictionary makes the search find hits in more than one catalogue.
		DatabaseRegistry.getInstance().getUserDictionary().addProduct("", "Сырник", 220, 12, 9, 20, 0, "id");
		search("сыр");
		Emulator.waitFor("Результаты поиска\nСырник (100 г)\n220.0 Kcal");
		Emulator.waitFor("Сыр российский");
		// The progress form named each catalogue in turn, with the hits found before it.
		Field listener = DatabaseRegistry.class.getDeclaredField("listener");
		listener.setAccessible(true);
		String progress = Emulator.text((ListView) listener.get(DatabaseRegistry.getInstance()));
		// The catalogue names are followed by the hit count found so far.
		assertTrue(progress, progress.indexOf("В справочнике\nСтандартный справочник\nНайдено 1") >= 0);
		Emulator.key(Emulator.FIRE);
		Emulator.waitFor("Добавить в журнал");
		// Two Назад presses leave the add form and the results, back to the screen where the next
		// search starts.
		Emulator.command("Назад");
		Emulator.command("Назад");
		search("ананас");
		Emulator.waitFor("Таких записей не найдено");
	}

	@Test
	public void catalogueOpensACategoryWithItsFoodsAndGoesBackUp() throws Exception {
		// a category whose name begins with "Фрукты" is no subcategory of it
		DatabaseRegistry.getInstance().getUserDictionary().addProduct("Фрукты сушеные", "Курага", 215, 5, 0, 51, 0, "id");
		// Row 2 opens the catalogue of categories.
		choose(2);
		Emulator.waitFor("Мои продукты\nКрупы и хлеб\nМолочные продукты\nМясо и яйца\nОвощи\nФрукты");
		// Four DOWN presses and FIRE open Фрукты; the next waits check its foods are listed.
		Emulator.key(Emulator.DOWN, Emulator.DOWN, Emulator.DOWN, Emulator.DOWN, Emulator.FIRE);
		Emulator.waitFor("Фрукты\nАпельсин (100 г)\n43.0 Kcal");
		Emulator.waitFor("Яблоко");
		Emulator.command("Назад");
		Emulator.waitFor("Мои продукты\nКрупы и хлеб");
		Emulator.command("Назад");
		Emulator.waitFor("Добавить продукт");
	}

	@Test
	public void addFoodLogsTheAmountMealAndDateButNotAnEmptyAmount() throws Exception {
		Record profile = LogStore.getInstance().getProfile();
		// Two meals give the meal choice a second entry, Обед, which the later assertion expects.
		profile.setMeals("Завтрак\nОбед");
		LogStore.getInstance().setProfile(profile);
		choose(2);
		Emulator.key(Emulator.DOWN, Emulator.DOWN, Emulator.DOWN, Emulator.DOWN, Emulator.FIRE);
		// FIRE on the first food of Фрукты opens the add form, prefilled with 100 g and 43 Kcal.
		Emulator.key(Emulator.FIRE);
		// prefilled with the unit multiplier
		Emulator.waitFor("Апельсин\nКол-во (г): \n100\nИтого: \n43 Kcal");
		// a bare minus is no amount yet: no totals, and "Сохранить" stores nothing
		Emulator.key(Emulator.FIRE);
		Emulator.type("-");
		// With only "-" typed, no total is shown.
		assertTrue(Emulator.text(), Emulator.text().indexOf("Итого") < 0);
		Emulator.command("Сохранить");
		// Saving with no valid amount stays on the add form.
		Emulator.waitFor("Добавить в журнал");
		Emulator.key(Emulator.FIRE);
		Emulator.type("");
		Emulator.command("Сохранить");
		Emulator.waitFor("Добавить в журнал");
		Emulator.key(Emulator.FIRE);
		Emulator.type("150");
		// 150 g at 43 Kcal per 100 g gives 64.5.
		Emulator.waitFor("64.5 Kcal");
		// These presses choose Обед and open the date field, where yesterday is picked.
		Emulator.key(Emulator.DOWN, Emulator.DOWN, Emulator.FIRE, Emulator.DOWN, Emulator.FIRE);
		// The L makes the product long, one day in milliseconds.
		Date yesterday = new Date(System.currentTimeMillis() - 24 * 3600000L);
		Emulator.pick(yesterday);
		Emulator.command("Сохранить");
		Emulator.waitFor("Добавить продукт");
		BudgetRecord logged = food(yesterday, "Апельсин");
		assertEquals("Обед", logged.label);
		assertEquals(150f, logged.amount, 0.01f);
		assertEquals(64.5f, logged.calories, 0.01f);
		// Nothing was logged for today, so the entry went only to the picked date.
		assertEquals(null, food(new Date(), "Апельсин"));
	}

	@Test
	public void aLoggedFoodHeadsTheLast20AndLogsAgainFromThere() throws Exception {
		choose(2);
		// Three FIREs open the first category, its first food, and the amount field.
		Emulator.key(Emulator.FIRE, Emulator.FIRE, Emulator.FIRE);
		Emulator.type("150");
		Emulator.command("Сохранить");
		tab(Emulator.LEFT);
		// The journal tab shows the logged food with its calories.
		Emulator.waitFor("Батон нарезной\n393");
		tab(Emulator.RIGHT);
		choose(1);
		// The food just logged now heads the last 20.
		Emulator.waitFor("Последние 20\nБатон нарезной\n393");
		Emulator.key(Emulator.FIRE);
		// Opening it from the last 20 prefills the amount last logged.
		Emulator.waitFor("Батон нарезной\nКол-во (г): \n150");
		Emulator.command("Сохранить");
		Emulator.waitFor("Добавить продукт");
		tab(Emulator.LEFT);
		// After logging again the journal shows two entries of the same food.
		Emulator.waitFor("Батон нарезной\n393\nБатон нарезной\n393");
	}

	@Test
	public void aNewProductIsStoredLoggedFoundAndRecalculatedInTheLast20() throws Exception {
		choose(4);
		Emulator.waitFor("Создать продукт");
		Emulator.key(Emulator.FIRE);
		Emulator.type("Сырник домашний");
		Emulator.key(Emulator.DOWN, Emulator.FIRE);
		Emulator.type("220");
		// After the calories, three rows down, FIRE leaves the product measured in шт., as the
		// next wait shows.
		Emulator.key(Emulator.DOWN, Emulator.DOWN, Emulator.DOWN, Emulator.FIRE);
		Emulator.command("Сохранить");
		// the new product opens for logging, per piece
		Emulator.waitFor("Добавить в журнал\nСырник домашний\nКол-во (шт.): \n1\nИтого: \n220 Kcal");
		Emulator.key(Emulator.FIRE);
		Emulator.type("1.5");
		Emulator.command("Сохранить");
		// Saving stored exactly one record in the user dictionary.
		assertEquals(1, DatabaseRegistry.getInstance().getUserDictionary().getRecordCount());
		// 1.5 pieces at 220 Kcal each gives 330.
		assertEquals(330f, food(new Date(), "Сырник домашний").calories, 0.01f);
		search("сырн");
		Emulator.waitFor("Сырник домашний (шт.)\n220.0 Kcal");
		Emulator.command("Назад");
		// its values are recalculated from the stored product, which is found again
		choose(1);
		// The last 20 shows 330, the calories for the logged 1.5 pieces.
		Emulator.waitFor("Последние 20\nСырник домашний\n330");
	}
}
