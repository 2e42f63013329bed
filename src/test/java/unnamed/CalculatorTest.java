/*
 * Before each test the profile is seeded (female, 70 kg, 175 cm, born 1990-05-15, activity index
 * 2) and the calculators list is opened. Each test opens one calculator by its row, checks a value
 * prefilled from the profile, and compares the result text with what AppUtils computes for the
 * same inputs. Most also clear a field to check the error text, change inputs and recompute, then
 * return to the list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;

/** O4-O8: the calculators, opened from Прочее → "Калькуляторы" and prefilled from the profile. */
public class CalculatorTest {

	/**
	 * Birth date in milliseconds, the form AppUtils takes for the expected values.
	 */
	private long birth;

	@Before
	public void startWithAProfile() throws Exception {
		Emulator.start();
		Calendar date = Calendar.getInstance();
		// Calendar months start at 0, so 4 is May, matching the "1990-05-15" prefill the tests
		// wait for.
		date.set(1990, 4, 15);
		birth = date.getTime().getTime();
		Record profile = LogStore.getInstance().getProfile();
		profile.setWeight(70);
		profile.setHeight(175);
		profile.setFemale(true);
		profile.setBirthDate(date.getTime());
		// dailyNeed expects the factor 1.55F for this index.
		profile.setActivityIndex(2);
		LogStore.getInstance().setProfile(profile);
		Emulator.tap(150, 150);
		Emulator.waitFor("Мой Профиль");
		// On Прочее, two DOWN presses and FIRE open the third entry, the calculators list.
		Emulator.key(Emulator.DOWN, Emulator.DOWN, Emulator.FIRE);
		Emulator.waitFor("Время для снижения веса");
	}

	/**
	 * index is the number of DOWN presses from the top row, so open(3, ...) presses DOWN three
	 * times, then FIRE, and waits for the prefilled text.
	 */
	private static void open(int index, String prefilled) throws Exception {
		for (int i = 0; i < index; i++) {
			Emulator.key(Emulator.DOWN);
		}
		Emulator.key(Emulator.FIRE);
		Emulator.waitFor(prefilled);
	}

	private static void enter(String text) throws Exception {
		// FIRE opens the focused field for editing; typing "" leaves it empty.
		Emulator.key(Emulator.FIRE);
		Emulator.type(text);
	}

	/** "Подсчитать" shows the expected result; "Назад" returns to the calculator. */
	private static void result(String expected) throws Exception {
		// Each call leaves the result screen again, so the next step edits the same calculator.
		Emulator.command("Подсчитать");
		Emulator.waitFor("Результат");
		Emulator.waitFor(expected);
		Emulator.command("Назад");
	}

	/** "Назад" returns to the calculators list. */
	private static void backToList() throws Exception {
		Emulator.command("Назад");
		Emulator.waitFor("Время для снижения веса");
		// The screen type confirms the return reached the list and not another form.
		assertTrue(Emulator.screen() instanceof CalculatorsForm);
	}

	@Test
	public void bodyMassIndex() throws Exception {
		open(0, "175.0");
		result(AppUtils.formatNumber(AppUtils.calcBmi(70, 175)));
		// An empty weight makes the calculation fail with the error text.
		enter("");
		result("Ошибка в данных");
		enter("90");
		Emulator.key(Emulator.DOWN);
		enter("180");
		result(AppUtils.formatNumber(AppUtils.calcBmi(90, 180)));
		backToList();
	}

	@Test
	public void metabolism() throws Exception {
		open(1, "1990-05-15");
		result(AppUtils.formatNumber(AppUtils.calcBmr(birth, true, 175, 70)) + " Kcal");
		enter("");
		result("Ошибка в данных");
		enter("80");
		// Мужской
		Emulator.key(Emulator.DOWN, Emulator.DOWN, Emulator.DOWN, Emulator.DOWN, Emulator.FIRE);
		// After switching to Мужской the expected value is computed with false for the sex and the
		// new weight of 80.
		result(AppUtils.formatNumber(AppUtils.calcBmr(birth, false, 175, 80)) + " Kcal");
		backToList();
	}

	@Test
	public void fatPercentAsksWomenForThreeMoreFields() throws Exception {
		open(2, "Запястье, см");
		// the second field asks for the waist, which the formula takes; the hips come later
		Emulator.waitFor("Вес, кг: \n70.0\nТалия, см: ");
		// The waist is still empty here, so the result is the error.
		result("Ошибка в данных");
		Emulator.key(Emulator.DOWN);
		enter("80");
		Emulator.key(Emulator.DOWN, Emulator.DOWN, Emulator.DOWN);
		enter("100");
		Emulator.key(Emulator.DOWN);
		enter("25");
		Emulator.key(Emulator.DOWN);
		enter("16");
		// The three later fields get 100, 25 and 16, passed in that order to calcBodyFat.
		result(AppUtils.formatNumber(AppUtils.calcBodyFat(70, 80, true, 100, 25, 16)) + " %");
		// Мужской
		Emulator.key(Emulator.DOWN, Emulator.DOWN, Emulator.DOWN, Emulator.FIRE);
		// For a man the wrist field is gone, and the expected value passes zeros for the three
		// extra values.
		assertFalse(Emulator.text().indexOf("Запястье") >= 0);
		result(AppUtils.formatNumber(AppUtils.calcBodyFat(70, 80, false, 0, 0, 0)) + " %");
		backToList();
	}

	@Test
	public void dailyNeed() throws Exception {
		open(3, "1990-05-15");
		result(AppUtils.calcDailyCalories(birth, true, 175, 70, 1.55F) + " Kcal");
		enter("");
		result("Ошибка в данных");
		enter("80");
		// "Очень высокая активность"
		for (int i = 0; i < 9; i++) {
			Emulator.key(Emulator.DOWN);
		}
		Emulator.key(Emulator.FIRE);
		// 1.9F is the factor for the activity chosen by the nine DOWN presses.
		result(AppUtils.calcDailyCalories(birth, true, 175, 80, 1.9F) + " Kcal");
		backToList();
	}

	@Test
	public void timeToLoseWeight() throws Exception {
		open(4, "70.0");
		Emulator.key(Emulator.DOWN);
		enter("65");
		Emulator.key(Emulator.DOWN);
		enter("500");
		// The result is a date: today plus the computed number of days.
		result(dateIn(AppUtils.calcDaysToTargetWeight(70, 65, 500)));
		enter("250");
		result(dateIn(AppUtils.calcDaysToTargetWeight(70, 65, 250)));
		enter("");
		Emulator.command("Подсчитать");
		Emulator.waitFor("Результат");
		// With the last field empty the result screen holds only its title line.
		assertEquals("Результат\n", Emulator.text());
		Emulator.command("Назад");
		backToList();
	}

	private static String dateIn(int days) {
		// The 24L makes the product long; 30 days is 2,592,000,000 ms, more than an int holds.
		return AppUtils.formatDate(new Date(System.currentTimeMillis() + days * 24L * 3600 * 1000));
	}
}
