/*
 * Works the user's own product dictionary through the Прочее screens on a keypad phone, checking
 * the result both on screen and in the ProductStore from DatabaseRegistry. Categories are named by
 * paths joined with "/", so a subcategory's name is its parent's name, a slash and its own.
 * Categories and products are added either through the forms or straight into the store with add.
 * queued counts the records waiting in the "synclogs" store for the sync. The device is switched
 * back to touch after each test so that other tests can tap.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Прочее → "Мои справочники": the user's own categories and products, and "Свободное место".
 */
public class MyProductsTest {

	@Before
	public void startOnAKeypadPhone() throws Exception {
		Emulator.start();
		Emulator.keypad(true);
	}

	@After
	public void touchAgain() throws Exception {
		Emulator.keypad(false);
	}

	/** Opens Прочее → "Мои справочники" → "Мои продукты". */
	static void myProducts() throws Exception {
		Emulator.tap(150, 150);
		JournalTest.focus("Мои справочники");
		Emulator.key(Emulator.FIRE);
		Emulator.waitFor("Свободное место");
		Emulator.key(Emulator.FIRE);
		Emulator.waitFor("Мои продукты");
	}

	/**
	 * Adds the category inside the one currently open; the first FIRE opens the name field's
	 * editor.
	 */
	static void category(String name) throws Exception {
		Emulator.command("Добав. категорию");
		Emulator.key(Emulator.FIRE);
		Emulator.type(name);
		Emulator.command("Сохранить");
		Emulator.waitFor(name);
	}

	/**
	 * DOWN then FIRE moves from the name to the Kcal field; the product goes into the open
	 * category.
	 */
	static void product(String name, String kcal) throws Exception {
		Emulator.command("Добав. продукт");
		Emulator.key(Emulator.FIRE);
		Emulator.type(name);
		Emulator.key(Emulator.DOWN, Emulator.FIRE);
		Emulator.type(kcal);
		Emulator.command("Сохранить");
		Emulator.waitFor(name);
	}

	/** Opens the category shown in the list. */
	static void open(String name) throws Exception {
		JournalTest.focus(name);
		Emulator.key(Emulator.FIRE);
		Emulator.waitFor(name);
	}

	static ProductStore store() {
		return DatabaseRegistry.getInstance().getUserDictionary();
	}

	static int queued() throws Exception {
		// Opening with create true makes a missing store an empty one, so a new phone counts 0.
		return RecordStore.openRecordStore("synclogs", true).getNumRecords();
	}

	@Test
	public void madeCategoriesAndProductsStayWhereTheyBelongAndAreCounted() throws Exception {
		myProducts();
		category("Фрукты");
		category("Овощи");
		product("Банан", "90");
		open("Овощи");
		product("Огурец", "15");
		category("Сушеные");
		open("Сушеные");
		product("Томаты вяленые", "250");
		LogStore.getInstance().addEntry(new FoodEntry(7, "Яйцо", 78f, 6.3f, 5.7f, 0.4f, 2, "egg"), 2f, "Завтрак", new Date(), null);

		// Pausing and starting again, with the record stores kept, checks that the categories and
		// products were stored and not only shown.
		Emulator.midlet.pauseApp();
		Emulator.restart();
		myProducts();
		Emulator.waitFor("Банан");
		String root = Emulator.text();
		// Categories come first and in alphabetical order, Овощи then Фрукты, then the products;
		// Огурец belongs to Овощи and stays out of the root.
		assertTrue(root, root.indexOf("Овощи\nФрукты\nБанан") >= 0 && root.indexOf("Огурец") < 0);
		open("Овощи");
		assertTrue(Emulator.text().indexOf("Сушеные\nОгурец") >= 0 && Emulator.text().indexOf("Банан") < 0);
		open("Сушеные");
		Emulator.waitFor("Томаты вяленые");
		// The subcategory's full name is the path Овощи/Сушеные.
		assertEquals(250f, ((FoodEntry) store().searchAll("Овощи/Сушеные").elementAt(0)).getCalories(), 0f);
		Emulator.command("Назад");
		Emulator.command("Назад");
		Emulator.waitFor("Фрукты");
		Emulator.command("Назад");
		Emulator.waitFor("Свободное место");
		Emulator.key(Emulator.DOWN, Emulator.FIRE);
		// the day's norm record and the egg; the three products
		Emulator.waitFor("Записей в журнале: \n2\nЛичных продуктов: \n3\n");
	}

	static FoodEntry add(String category, String name) {
		// 100 Kcal with −1 for each missing nutrient; makeUniqueId gives each product its own id.
		return store().addProduct(category, name, 100, -1, -1, -1, 0, AppUtils.makeUniqueId());
	}

	@Test
	public void renamedCategoriesTakeTheirSubcategoriesAndProductsAlongAndEditsStayInPlace() throws Exception {
		add("Овощи", "Огурец");
		add("Овощи/Сушеные", "Изюм");
		add("Овощи свежие", "Салат");
		myProducts();
		open("Овощи");
		JournalTest.focus("Сушеные");
		Emulator.command("Изменить");
		Emulator.key(Emulator.FIRE);
		Emulator.type("Вяленые");
		Emulator.command("Сохранить");
		Emulator.waitFor("Вяленые");
		JournalTest.focus("Огурец");
		Emulator.command("Изменить");
		Emulator.waitFor("Изменить продукт");
		Emulator.key(Emulator.FIRE);
		Emulator.type("Огурцы");
		Emulator.key(Emulator.DOWN, Emulator.FIRE);
		Emulator.type("16");
		Emulator.command("Сохранить");
		Emulator.waitFor("Огурцы");
		// a category added after an edit is a new one
		category("Свежие");
		Emulator.command("Назад");
		JournalTest.focus("Овощи");
		Emulator.command("Изменить");
		Emulator.key(Emulator.FIRE);
		Emulator.type("Зелень");
		Emulator.command("Сохранить");
		Emulator.waitFor("Зелень");
		// Renaming Овощи to Зелень renamed every path starting with "Овощи/", so Вяленые and
		// Свежие moved along. "Овощи свежие" only shares the prefix and kept its name.
		String[] names = store().getNames();
		java.util.Arrays.sort(names);
		assertEquals("[Зелень, Зелень/Вяленые, Зелень/Свежие, Овощи свежие]", java.util.Arrays.asList(names).toString());
		FoodEntry raisin = (FoodEntry) store().searchAll("Зелень/Вяленые").elementAt(0);
		assertEquals("Изюм", raisin.getName());
		// The product's food reference carries the renamed path too.
		assertEquals("Зелень/Вяленые", store().getEntry(raisin.getEntryId()).getFoodRef().name);
		FoodEntry cucumber = (FoodEntry) store().searchAll("Зелень").elementAt(0);
		// Three products in all: Огурцы with its new 16 Kcal, Изюм and Салат.
		assertEquals("Огурцы 16.0 3", cucumber.getName() + " " + cucumber.getCalories() + " " + store().getRecordCount());
	}

	/** A category lists what is inside it, and no piece of a sibling whose name begins with its own. */
	@Test
	public void aCategoryListsNoSiblingWhoseNameBeginsWithItsOwn() throws Exception {
		add("Овощи", "Огурец");
		add("Овощи квашеные", "Капуста");
		myProducts();
		open("Овощи");
		Emulator.waitFor("Огурец");
		// The text starts with the title and then Огурец, with nothing from "Овощи квашеные"
		// between them.
		assertTrue(Emulator.text(), Emulator.text().startsWith("Овощи\nОгурец"));
	}

	@Test
	public void deletingAsksFirstAndQueuesEveryDeletedProduct() throws Exception {
		add("Овощи", "Огурец");
		add("Овощи", "Морковь");
		add("Овощи/Сушеные", "Изюм");
		add("Фрукты", "Банан");
		myProducts();
		open("Овощи");
		JournalTest.focus("Огурец");
		Emulator.command("Удалить");
		Emulator.waitFor("Вы действительно хотите удалить эту запись?");
		// Отмена leaves the product in place; below, the second "Удалить" confirms the question
		// the first one raised.
		Emulator.command("Отмена");
		JournalTest.focus("Огурец");
		Emulator.command("Удалить");
		Emulator.command("Удалить");
		Emulator.waitFor("Морковь");
		assertTrue(Emulator.text(), Emulator.text().indexOf("Огурец") < 0);
		assertEquals(1, queued());
		Emulator.command("Назад");
		JournalTest.focus("Овощи");
		Emulator.command("Удалить");
		Emulator.waitFor("Вы действительно хотите удалить эту категорию и все вложенные в нее записи?");
		// Deleting the category also removes Морковь and Изюм from its subcategory, so two more
		// records join the queue, 3 in all, and only Банан stays.
		Emulator.command("Удалить");
		Emulator.waitFor("Мои продукты\nФрукты\n");
		assertTrue(Emulator.text(), Emulator.text().indexOf("Овощи") < 0);
		assertEquals("[Фрукты]", java.util.Arrays.asList(store().getNames()).toString());
		assertEquals(1, store().getRecordCount());
		assertEquals(3, queued());
	}
}
