// Stand-in for the app's two outside servers, not the real ones: the sync server
// (socket://sync-server.example:1976) and the online product search (HTTP GET through a proxy
// setting). Keeps every account in memory only. Run: java stubs/server/StandInServers.java [syncPort [httpPort]]

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInServers {

	/**
	 * Body of each message type after its type byte, before the int check value: U = UTF,
	 * J = long, I = int, F = float, B = byte, Z = boolean.
	 */
	private static final String[] BODY = new String[16];
	static {
		BODY[0] = "UUUUJJ"; // login: user, password, appVersion, deviceInfo, lastSync, clientNow
		BODY[1] = "II"; // query: requestId (0 products, 1 journal, 12 profile), count
		BODY[2] = BODY[13] = "BU"; // response, complete: code, text
		BODY[3] = "BUJJZ"; // login reply: code, text, sessionId, serverTime, confirmed
		BODY[10] = "UUUFFFFIB"; // product: name, category, uniqueId, kcal, protein, fat, carbs, unit, kind
		BODY[11] = "UUUJUFFFFFIBB"; // journal: title, category, id, date, meal, kcal, protein, fat, carbs, amount, unit, kind, action
		BODY[12] = "FFFFFZUIIJJ"; // profile: 5 sizes, female, meals, norm, activity, birthDate, profileTime
		BODY[14] = BODY[15] = "B"; // ping, pong: code
	}

	/** A product or journal entry of one account, kept as the body of its message. */
	private static final class Rec {
		Object[] v;
		long mtime, origin, prevDate;
		boolean deleted;
	}

	private static final class Account {
		final Map<String, Rec> products = new LinkedHashMap<String, Rec>(), journal = new LinkedHashMap<String, Rec>();
		Object[] profile;
	}

	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private long clock;
	private ServerSocket sync;
	private HttpServer http;
	private Thread acceptor;

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 1976, args.length > 1 ? Integer.parseInt(args[1]) : 8081);
	}

	public static StandInServers start(int syncPort, int httpPort) throws IOException {
		final StandInServers s = new StandInServers();
		s.sync = new ServerSocket(syncPort, 50, InetAddress.getByName("127.0.0.1"));
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
		s.http.createContext("/", x -> {
			String body;
			try {
				body = s.search(x.getRequestURI().getRawQuery());
			} catch (RuntimeException e) {
				body = "error|Неверный запрос\n";
			}
			byte[] b = body.getBytes(StandardCharsets.UTF_8);
			x.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		s.http.start();
		s.acceptor = new Thread(() -> {
			while (true) {
				try {
					Socket c = s.sync.accept();
					Thread ct = new Thread(() -> s.serve(c));
					ct.setDaemon(true);
					ct.start();
				} catch (IOException e) {
					return; // closed by stop()
				}
			}
		});
		s.acceptor.setDaemon(true);
		s.acceptor.start();
		log("stand-in servers: sync on 127.0.0.1:" + syncPort + ", search on 127.0.0.1:" + httpPort);
		return s;
	}

	public void stop() throws IOException, InterruptedException {
		http.stop(0);
		sync.close();
		acceptor.join(); // the port is free only once accept has returned
	}

	private static void log(String line) {
		System.out.println(line.length() > 160 ? line.substring(0, 160) + "…" : line);
	}

	/** Server clock handed out as serverTime and stamped on changes; never repeats a value. */
	private long tick() {
		return clock = Math.max(clock + 1, System.currentTimeMillis());
	}

	// ---------------------------------------------------------------- sync (binary, one connection per sync)

	private static Object[] read(DataInputStream in, int type) throws IOException {
		String body = BODY[type];
		Object[] v = new Object[body.length()];
		for (int i = 0; i < v.length; i++) {
			switch (body.charAt(i)) {
				case 'U': v[i] = in.readUTF(); break;
				case 'J': v[i] = in.readLong(); break;
				case 'I': v[i] = in.readInt(); break;
				case 'F': v[i] = in.readFloat(); break;
				case 'B': v[i] = in.readByte(); break;
				default: v[i] = in.readBoolean();
			}
		}
		in.readInt(); // check value
		return v;
	}

	private static void send(DataOutputStream out, int type, Object... v) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(bytes);
		d.writeByte(type);
		String body = BODY[type];
		for (int i = 0; i < v.length; i++) {
			switch (body.charAt(i)) {
				case 'U': d.writeUTF((String) v[i]); break;
				case 'J': d.writeLong((Long) v[i]); break;
				case 'I': d.writeInt((Integer) v[i]); break;
				case 'F': d.writeFloat((Float) v[i]); break;
				case 'B': d.writeByte((Byte) v[i]); break;
				default: d.writeBoolean((Boolean) v[i]);
			}
		}
		d.writeInt(check(type, v));
		out.write(bytes.toByteArray());
		out.flush();
	}

	/** The check value: length in chars of the fields joined as Java text, in each type's own order. */
	private static int check(int type, Object[] v) {
		StringBuilder b = new StringBuilder();
		if (type == 12) {
			b.append((Float) v[0] + (Float) v[1] + (Float) v[2] + (Float) v[3] + (Float) v[4])
					.append(v[6]).append(v[7]).append(v[8]).append(v[5]).append(v[9]).append(v[10]);
		} else {
			for (int i = 0; i < v.length; i++) {
				b.append(v[type == 11 && (i == 2 || i == 3) ? 5 - i : i]); // journal: date before id
			}
		}
		return b.length();
	}

	private static void ok(DataOutputStream out) throws IOException {
		send(out, 2, (byte) 0, "ok");
	}

	private void serve(Socket socket) {
		String who = socket.getRemoteSocketAddress().toString();
		Account acct = null;
		long session = 0, lastSync = 0;
		Deque<Object[]> products = null, journal = null;
		try (Socket s = socket) {
			DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
			int type;
			while ((type = in.read()) >= 0) {
				Object[] v = read(in, type);
				log("sync " + who + " <" + type + "> " + Arrays.asList(v).toString().replace('\n', ' '));
				synchronized (this) {
					switch (type) {
						case 0: // any login is accepted
							who = (String) v[0];
							acct = accounts.get(who);
							boolean known = acct != null;
							if (!known) {
								accounts.put(who, acct = new Account());
							}
							lastSync = (Long) v[4];
							session = tick();
							// confirmed: a device that synced with an earlier server uploads everything again
							send(out, 3, (byte) 0, "Вход выполнен", 0L, session, !known && lastSync > 1);
							break;
						case 10:
							Rec p = acct.products.get((String) v[2]);
							if ((Byte) v[8] == 1) {
								if (p != null && !p.deleted) { // pushed to other devices as a deletion
									p.v = p.v.clone();
									p.v[8] = (byte) 1;
									p.deleted = true;
									p.mtime = tick();
									p.origin = session;
								}
							} else if (p == null || p.deleted || !Arrays.equals(p.v, v)) {
								if (p == null) {
									acct.products.put((String) v[2], p = new Rec());
								}
								p.v = v;
								p.deleted = false;
								p.mtime = tick();
								p.origin = session;
							}
							ok(out);
							break;
						case 11:
							Rec j = acct.journal.get((String) v[2]);
							if ((Byte) v[12] == 1) {
								if (j != null && !j.deleted) { // keeps the last known date, so other devices find it
									j.v = j.v.clone();
									j.v[12] = (byte) 1;
									j.deleted = true;
									j.mtime = tick();
									j.origin = session;
								}
							} else if (j == null || j.deleted || !Arrays.equals(j.v, v)) {
								if (j == null) {
									acct.journal.put((String) v[2], j = new Rec());
								} else if (!j.v[3].equals(v[3])) {
									j.prevDate = (Long) j.v[3]; // moved: the old day gets a deletion
								}
								j.v = v;
								j.deleted = false;
								j.mtime = tick();
								j.origin = session;
							}
							ok(out);
							break;
						case 12: // newest save wins; a new device takes the account's profile
							if (acct.profile == null || lastSync > 1 && (Long) v[10] >= (Long) acct.profile[10]) {
								acct.profile = v;
							}
							ok(out);
							break;
						case 1:
							int request = (Integer) v[0];
							if (request == 12) {
								send(out, 12, acct.profile);
								break;
							}
							Deque<Object[]> q = request == 0
									? (products != null ? products : (products = changes(acct.products, false, session, lastSync)))
									: (journal != null ? journal : (journal = changes(acct.journal, true, session, lastSync)));
							int n = 0;
							for (; n < (Integer) v[1] && !q.isEmpty(); n++) {
								send(out, request == 0 ? 10 : 11, q.poll());
							}
							ok(out);
							log("sync " + who + " sent " + n + (request == 0 ? " products" : " journal records"));
							break;
						case 14:
							send(out, 15, v[0]);
							break;
						default: // 2 acks, 13 completion
					}
				}
			}
			log("sync " + who + " closed");
		} catch (Exception e) {
			log("sync " + who + " failed: " + e);
		}
	}

	/**
	 * Records to push to a device that last synced at lastSync: changed on the server since then and
	 * not written by this device's previous or current connection. A new device (lastSync <= 1) gets
	 * all live records.
	 */
	private static Deque<Object[]> changes(Map<String, Rec> recs, boolean journal, long session, long lastSync) {
		Deque<Object[]> q = new ArrayDeque<Object[]>();
		boolean fresh = lastSync <= 1;
		for (Rec r : recs.values()) {
			if (r.origin == session || r.deleted && fresh || !fresh && (r.mtime < lastSync || r.origin == lastSync)) {
				continue;
			}
			if (journal && !fresh && r.prevDate != 0) {
				Object[] gone = r.v.clone();
				gone[3] = r.prevDate;
				gone[12] = (byte) 1;
				q.add(gone);
			}
			q.add(r.v);
		}
		return q;
	}

	// ---------------------------------------------------------------- search (HTTP)

	/** Parameters are separated by & (user, pwd, type, rows, page, query). */
	private String search(String raw) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		for (String part : raw.split("&")) {
			int eq = part.indexOf('=');
			if (eq > 0) {
				p.put(part.substring(0, eq), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
			}
		}
		String user = p.get("user"), pwd = p.get("pwd");
		log("search " + p);
		if (user == null || user.isEmpty() || pwd == null || pwd.isEmpty()) {
			return "error|Не указаны имя пользователя или пароль\n";
		}
		boolean all = "all".equals(p.get("type"));
		int rows = Integer.parseInt(p.get("rows")), offset = Integer.parseInt(p.get("page")) * rows;
		String query = p.containsKey("query") ? p.get("query").toLowerCase() : "";
		List<String> hits = new ArrayList<String>();
		synchronized (this) {
			for (Map.Entry<String, Account> a : accounts.entrySet()) {
				if (all || a.getKey().equals(user)) {
					for (Rec r : a.getValue().products.values()) {
						Object[] v = r.v;
						if (!r.deleted && ((String) v[0]).toLowerCase().contains(query)) {
							float kcal = (Float) v[3];
							hits.add(text(v[0]) + "|" + text(v[1]) + "|" + text(a.getKey()) + "|" + v[7] + "|"
									+ (kcal < 0 ? "null" : Integer.toString(Math.round(kcal * 10))) + "|"
									+ number(v[4]) + "|" + number(v[5]) + "|" + number(v[6]));
						}
					}
				}
			}
		}
		int count = Math.max(0, Math.min(rows, hits.size() - offset));
		StringBuilder b = new StringBuilder("Results|" + count + "|" + rows + "|" + offset + "|" + hits.size() + "\n");
		for (int i = 0; i < count; i++) {
			b.append(hits.get(offset + i)).append('\n');
		}
		return b.append("end|").append(count).append('\n').toString();
	}

	/** Empty fields would vanish between the separators, so they are sent as null. */
	private static String text(Object s) {
		String t = ((String) s).replaceAll("[|\r\n]", " ");
		return t.isEmpty() ? "null" : t;
	}

	private static String number(Object f) {
		return (Float) f < 0 ? "null" : f.toString();
	}
}
