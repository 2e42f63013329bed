package unnamed;

import java.io.InputStreamReader;
import java.io.Reader;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Runnable task that fetches search results from the server, reporting progress on the
 * {@link ConnectionScreen} screen. As soon as data is loaded, it passes it to the
 * {@link SearchResultsScreen} screen.
 */
public final class ServerFetchTask implements Runnable {

	/**
	 * Reference to the screen that reports loading progress.
	 */
	private ConnectionScreen screen;

	/**
	 * Reference to the parent screen, which would expect result from us.
	 */
	private final SearchResultsScreen form;

	public ServerFetchTask(final SearchResultsScreen form, ConnectionScreen screen) {
		this.form = form;
		this.screen = screen;
	}

	public final void run() {

		// Report "in progress" state
		ProgressInfo progress = new ProgressInfo("Подключение", 0);
		progress.setCaption("соединяюсь с nutrition.example");
		screen.handleResult(progress);

		// Server address
		String url = "http://nutrition.example/" + "/mobileConnector";
		Record record = LogStore.getInstance().getProfile();
		String user = record.getLogin();
		String password = record.getPassword();

		StringBuffer buffer = new StringBuffer();
		if (user == null) {
			user = "";
		}
		if (password == null) {
			password = "";
		}
		if (user.equals("") || password.equals("")){
			// Report failure back to UI
			progress.setCode(1);
			progress.setName("Ошибка");
			progress.setCaption("Необходимо указать имя пользователя и пароль");
			screen.handleResult(progress);
			return;
		}
		
		// Add authentication info and query to URL
		url = url
				+ "?user="+UrlEncoder.encode(user)
				+ "&pwd=" + UrlEncoder.encode(password)
				+ "&type="+form.filter
				+ "&rows="+form.pageSize
				+ "&page="+form.pageIndex
				+ "&query="+UrlEncoder.encode(form.query);

		HttpConnection connection = null;
		String charset = "UTF-8";

		// Prepare web request
		try {
			connection = (HttpConnection) Connector.open(url);
			connection.setRequestMethod(HttpConnection.GET);
			connection.setRequestProperty("Content-Type", "text/html; charset=" + charset);
		} catch (Exception e) {
			// Report failure back to UI
			progress.setCode(1);
			progress.setName("Ошибка");
			progress.setCaption("Невозможно подключиться к серверу");
			screen.handleResult(progress);
			if (connection != null) {
				try {
					connection.close();
				} catch (Exception eclose) {
				}
			}
			return;
		}

		Reader reader = null;
		try {
			// Stream data from connection
			reader = new InputStreamReader(connection.openDataInputStream(), "UTF-8");
			char[] chars = new char[256];
			int chunk = 0;
			while ((chunk = reader.read(chars)) != -1) {
				buffer.append(chars, 0, chunk);
				if (chunk > 10) {
					// Update progress (if we downloaded some reasonable size)
					progress.setCode(0);
					progress.setName("Получение данных");
					progress.setBytesReceived(buffer.length());
					screen.handleResult(progress);
				}
			}

		} catch (Exception e) {
			// Report failure back to UI
			progress.setCode(1);
			progress.setName("Ошибка");
			progress.setCaption("Ответ сервера неполный или поврежден");
			screen.handleResult(progress);
			return;
		} finally {
			// Make sure we always close the reader (and its stream) and the connection
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception eclose) {
				}
			}
			if (connection != null) {
				try {
					connection.close();
				} catch (Exception eclose) {
				}
			}
		}

		try {
			// Send response parsing to target form
			form.parseResponse(buffer.toString());
			form.needsLoad = false;

			// Request return from the connection screen
			SearchResultsScreen.getController(form).requestReturn(screen);

		} catch (Exception e) {
			// Report failure back to UI
			progress.setCode(1);
			progress.setName("Ошибка");
			progress.setCaption(e.getMessage());
			screen.handleResult(progress);
		}

	}
}
