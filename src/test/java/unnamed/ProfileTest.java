package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;

/** O1, O2: the profile and its meal list, edited from Прочее → "Мой Профиль". */
public class ProfileTest {

	@Before
	public void openProfile() throws Exception {
		Emulator.start();
		open();
	}

	private static void open() throws Exception {
		Emulator.tap(150, 150);
		Emulator.waitFor("Мой Профиль");
		Emulator.key(Emulator.FIRE);
		Emulator.waitFor("Мой профиль");
	}

	private static void down(int times) throws Exception {
		for (int i = 0; i < times; i++) {
			Emulator.key(Emulator.DOWN);
		}
	}

	/** Saves the shown profile, and returns the stored text without its save time. */
	private static String save() throws Exception {
		Emulator.command("Сохранить");
		Emulator.waitFor("Калькуляторы");
		return LogStore.getInstance().getConfig("userProfile").replaceFirst("\\|\\d+\\|(.)\\|$", "|$1|");
	}

	/** Shows the journal, restarts the app and reads the profile anew from its store. */
	private static Record restart() throws Exception {
		Emulator.tap(10, 150);
		Emulator.midlet.pauseApp();
		Field profile = LogStore.class.getDeclaredField("userProfile");
		profile.setAccessible(true);
		profile.set(LogStore.getInstance(), null);
		// The journal loads on its own thread; Emulator.restart would read it while it is built.
		Emulator.midlet.startApp();
		Emulator.settle();
		Emulator.waitFor("Kcal");
		return LogStore.getInstance().getProfile();
	}

	@Test
	public void savedProfileSurvivesARestartWithAndWithoutALoginAndSetsTodaysNorm() throws Exception {
		Emulator.key(Emulator.FIRE);
		Emulator.type("70");
		down(4);
		Emulator.key(Emulator.FIRE);
		Emulator.type("175");
		Emulator.key(Emulator.DOWN, Emulator.FIRE);
		Calendar birth = Calendar.getInstance();
		birth.set(1990, 4, 15);
		Emulator.pick(birth.getTime());
		// Мужской, "Средняя активность"
		Emulator.key(Emulator.DOWN, Emulator.DOWN, Emulator.FIRE);
		down(3);
		Emulator.key(Emulator.FIRE);
		int norm = AppUtils.calcDailyCalories(birth.getTime().getTime(), false, 175, 70, 1.55F);
		Emulator.waitFor(norm + " Kcal");
		String saved = save();
		Record profile = restart();
		Emulator.waitFor("Дневная потребность\n-" + norm);
		assertEquals("1990.05.15 70.0 175.0 false 2 " + -norm, AppUtils.formatDate(profile.getBirthDate()) + " " + profile.getWeight() + " "
				+ profile.getHeight() + " " + profile.isFemale() + " " + profile.getActivityIndex() + " " + profile.getNorm());
		assertNull(profile.getLogin());
		// The screen shows the stored values: saving them unchanged stores the same.
		open();
		assertEquals(saved, save());
		open();
		down(18);
		Emulator.key(Emulator.FIRE);
		Emulator.type("ivan");
		Emulator.key(Emulator.DOWN, Emulator.FIRE);
		Emulator.type("secret");
		saved = save();
		profile = restart();
		assertEquals("ivan secret 70.0 " + -norm, profile.getLogin() + " " + profile.getPassword() + " " + profile.getWeight() + " " + profile.getNorm());
		open();
		assertEquals(saved, save());
	}

	/** An empty manual norm is not stored by "Сохранить": the rest is, and the profile stays shown and working. */
	@Test
	public void aManualNormIsStoredAndShownAsManualAndAnEmptyOneLeavesTheProfileOpen() throws Exception {
		Emulator.key(Emulator.FIRE);
		Emulator.type("70");
		down(13);
		Emulator.key(Emulator.FIRE, Emulator.DOWN, Emulator.FIRE);
		Emulator.type("");
		Emulator.command("Сохранить");
		Emulator.waitFor("Норма, Kcal");
		String stored = LogStore.getInstance().getConfig("userProfile");
		assertTrue(stored, stored != null && stored.indexOf("|70.0|") >= 0);
		Emulator.key(Emulator.FIRE);
		Emulator.type("1800");
		save();
		assertEquals(-1800, restart().getNorm());
		Emulator.waitFor("Дневная потребность\n-1800");
		open();
		Emulator.waitFor("Норма, Kcal: \n1800");
	}

	@Test
	public void mealsEditedInTheListAppearInTheProfileAndWhenLoggingFood() throws Exception {
		down(14);
		Emulator.key(Emulator.FIRE);
		Emulator.waitFor("Каждый прием пищи с новой строки:");
		Emulator.key(Emulator.DOWN, Emulator.FIRE);
		// Enter after the last meal: the field's wrapped lines end in an empty one, and the meal
		// before it keeps no newline.
		Emulator.type("Завтрак\nОбед\n");
		ItemGroup items = Emulator.screen().container;
		assertEquals("[Завтрак, Обед, ]", Arrays.asList(((TextLabel) items.getItem(items.size() - 1)).lines).toString());
		Emulator.key(Emulator.FIRE);
		Emulator.type("Завтрак\nОбед\nУжин");
		Emulator.command("Сохранить");
		Emulator.waitFor("Журнал\nЗавтрак\nОбед\nУжин\nИзменить приемы пищи");
		save();
		Emulator.tap(60, 150);
		Emulator.key(Emulator.FIRE);
		Emulator.type("хлеб");
		Emulator.command("Поиск");
		Emulator.waitFor("Хлеб ржаной");
		Emulator.key(Emulator.FIRE);
		Emulator.waitFor("Приемы пищи\nЗавтрак\nОбед\nУжин\nДата записи");
	}
}
