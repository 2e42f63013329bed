/*
 * Starts the StandInServers servers once for the class and loads two accounts' products into them
 * through the sync port. The app's online product search then runs against them. send writes the
 * same packets as the app's sync, the login and then one per product, so alice has three products
 * to find and bob one. Before each test the profile's login is set to alice and the search form is
 * opened.
 */
package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.Socket;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Потребление → "On-line запрос" against the search stand-in, which serves the products two
 * accounts have sent through the sync stand-in. Run under flock /tmp/servers.lock.
 */
public class OnlineSearchTest {

	private static Object servers;

	@BeforeClass
	public static void startServers() throws Exception {
		// the stand-in is in the default package
		servers = Class.forName("StandInServers").getMethod("start", int.class, int.class).invoke(null, 1976, 8081);
		send("alice", new String[] { "Пирог яблочный", "Яблоко печёное", "Яблочный мусс" });
		send("bob", new String[] { "Сок яблочный" });
	}

	@AfterClass
	public static void stopServers() throws Exception {
		servers.getClass().getMethod("stop").invoke(servers);
	}

	/** Sends the account's products as the app's sync does: its login packet, then a product packet each. */
	private static void send(String user, String[] names) throws Exception {
		Socket socket = new Socket("127.0.0.1", 1976);
		DataOutputStream out = new DataOutputStream(socket.getOutputStream());
		SyncMessage login = new SyncMessage();
		login.user = user;
		login.password = "pw";
		login.appVersion = "1.0";
		login.deviceInfo = "test";
		login.lastSync = 1;
		out.write(login.serialize());
		for (int i = 0; i < names.length; i++) {
			PersistentItem product = new PersistentItem();
			product.name = names[i];
			product.categoryName = "Выпечка";
			product.uniqueId = user + i;
			product.calories = 250;
			product.protein = 4;
			product.fat = 10;
			product.carbs = -1;
			out.write(product.serialize());
		}
		// Shutting output ends the stream for the server, and reading to end of stream waits for
		// its answer, so the products are stored before any test searches.
		socket.shutdownOutput();
		InputStream in = socket.getInputStream();
		while (in.read() >= 0) {
		}
		socket.close();
	}

	@Before
	public void startApp() throws Exception {
		Emulator.start();
		Record profile = LogStore.getInstance().getProfile();
		// The login and password match the account alice's products were sent under.
		profile.setLogin("alice");
		profile.setPassword("pw");
		LogStore.getInstance().setProfile(profile);
		ConsumptionTest.tab(Emulator.RIGHT);
		ConsumptionTest.choose(3);
		Emulator.waitFor("Online запрос");
		Emulator.key(Emulator.FIRE);
	}

	@Test
	public void findsEveryAccountsOrOwnProductsPagesAndLogsAPick() throws Exception {
		Emulator.type("ябл");
		Emulator.key(Emulator.DOWN, Emulator.FIRE);
		Emulator.type("2");
		Emulator.command("Поиск");
		// Four products match "ябл", and the waits below find two on each page.
		Emulator.waitFor("Результаты\nСтраница 1\nПирог яблочный (100 г)\n250.0 Kcal\nБелки: 4г, Жиры: 10г\nВыпечка\nавтор: alice\nЯблоко печёное\n");
		Emulator.command("Следующая");
		Emulator.waitFor("Страница 2\nЯблочный мусс (100 г)");
		Emulator.waitFor("автор: alice\nСок яблочный\n");
		Emulator.command("Предыдущая");
		Emulator.waitFor("Страница 1\nПирог яблочный");
		// DOWN then FIRE opens the second result, Яблоко печёное, at 100 g and 250 Kcal.
		Emulator.key(Emulator.DOWN, Emulator.FIRE);
		Emulator.waitFor("Яблоко печёное\nКол-во (г): \n100\nИтого: \n250 Kcal");
		Emulator.command("Сохранить");
		Emulator.waitFor("Добавить продукт");
		assertNotNull(ConsumptionTest.food(new Date(), "Яблоко печёное"));
		// without "Искать в справочниках других пользователей" only alice's products are found
		ConsumptionTest.choose(3);
		Emulator.key(Emulator.FIRE);
		Emulator.type("ябл");
		Emulator.key(Emulator.DOWN, Emulator.DOWN, Emulator.FIRE);
		Emulator.command("Поиск");
		Emulator.waitFor("Яблочный мусс");
		assertTrue(Emulator.text(), Emulator.text().indexOf("Сок яблочный") < 0);
	}

	@Test
	public void saysWhenNothingIsFoundAndWhenTheProfileHasNoLogin() throws Exception {
		Emulator.type("ананас");
		Emulator.command("Поиск");
		Emulator.waitFor("Пусто\nНа сервере нет записей, удовлетворяющих вашему запросу");
		Emulator.command("Назад");
		Record profile = LogStore.getInstance().getProfile();
		profile.setLogin(null);
		LogStore.getInstance().setProfile(profile);
		// With the login null the form says so instead of searching.
		Emulator.command("Поиск");
		Emulator.waitFor("Необходимо указать имя пользователя и пароль");
		Emulator.command("Назад");
		Emulator.waitFor("Online запрос");
		// with the server gone the failure stays shown: no empty answer is parsed after it
		profile.setLogin("alice");
		LogStore.getInstance().setProfile(profile);
		// Stops both servers, so the search gets no usable answer.
		stopServers();
		try {
			Emulator.command("Поиск");
			Emulator.waitFor("Ответ сервера неполный или поврежден");
			// Settling and checking again proves the message is still shown after the event thread
			// has run everything queued.
			Emulator.settle();
			assertTrue(Emulator.text(), Emulator.text().indexOf("Ответ сервера неполный или поврежден") >= 0);
		} finally {
			// Starting again also sends both accounts' products again, so the other test finds
			// them.
			startServers();
		}
	}
}
