/*
 * Stand-in for the servers the app talks to (its own backend and the public data services), which
 * cannot be had here: a small working replacement on this machine's loopback. It speaks what the
 * app's dandelion service client sends (POST <address><request name>, a JSON array of the
 * arguments, headers phone/uid/seq) and answers JSON in the shape of the app's result classes.
 * Data lives in memory, seeded from the JSON files in stubs/server/seed.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Backend {

	/** One request: its name, its arguments in order and its identity headers. */
	public static class Call {
		public final String name;
		public final JsonArray args;
		public final String phone;
		public final String uid;

		Call(String name, JsonArray args, String phone, String uid) {
			this.name = name;
			this.args = args;
			this.phone = phone;
			this.uid = uid;
		}

		public String text(int i) {
			JsonElement e = i < args.size() ? args.get(i) : null;
			return e == null || e.isJsonNull() ? null : e.getAsString();
		}

		public JsonObject object(int i) {
			return args.get(i).getAsJsonObject();
		}
	}

	public interface Handler {
		JsonElement handle(Call call);
	}

	private static final String[] SEEDS = { "accounts", "cars", "addresses", "orders", "data" };
	private static final Gson GSON = new Gson();
	private static Backend running;

	private final HttpServer http;
	private final Map<String, Handler> routes = new HashMap<>();
	private final Map<String, Boolean> needsUser = new HashMap<>();
	private final Map<String, List<JsonObject>> tables = new HashMap<>();

	/** The server of this JVM, started on a free loopback port the first time. */
	public static synchronized Backend get() throws IOException {
		if (running == null) {
			running = new Backend(0);
		}
		return running;
	}

	Backend(int port) throws IOException {
		reset();
		Accounts.register(this);
		Cars.register(this);
		Addresses.register(this);
		Orders.register(this);
		DataServices.register(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.start();
	}

	public String address() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	/** Drops what was stored and seeds the data anew. */
	public synchronized void reset() {
		tables.clear();
		for (String seed : SEEDS) {
			InputStream in = Backend.class.getResourceAsStream("/seed/" + seed + ".json");
			if (in == null) {
				continue;
			}
			JsonObject data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
			for (String table : data.keySet()) {
				List<JsonObject> rows = table(table);
				for (JsonElement row : data.getAsJsonArray(table)) {
					rows.add(row.getAsJsonObject());
				}
			}
		}
	}

	public synchronized List<JsonObject> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** The first row of a table whose field has the value, or null. */
	public JsonObject find(String table, String field, Object value) {
		for (JsonObject row : table(table)) {
			if (row.has(field) && row.get(field).getAsString().equals(String.valueOf(value))) {
				return row;
			}
		}
		return null;
	}

	public List<JsonObject> filter(String table, String field, Object value) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject row : table(table)) {
			if (row.has(field) && row.get(field).getAsString().equals(String.valueOf(value))) {
				found.add(row);
			}
		}
		return found;
	}

	/** A new numeric id for a table: one more than the largest autoId. */
	public long nextId(String table) {
		long max = 0;
		for (JsonObject row : table(table)) {
			max = Math.max(max, row.get("autoId").getAsLong());
		}
		return max + 1;
	}

	/**
	 * Adds a request. It answers 8888 when its headers name a user who is not known and logged in,
	 * and, with needsUser, also when they name nobody.
	 */
	public void route(String name, boolean userRequired, Handler handler) {
		routes.put(name, handler);
		needsUser.put(name, userRequired);
	}

	/** The user the call's headers name, when known and logged in; else null. */
	public JsonObject user(Call call) {
		JsonObject user = find("users", "autoId", call.uid);
		if (user == null || !user.get("phone").getAsString().equals(call.phone)
				|| !user.get("loggedIn").getAsBoolean()) {
			return null;
		}
		return user;
	}

	public static JsonObject result(int code, String msg, Object ctn) {
		JsonObject result = new JsonObject();
		result.addProperty("code", code);
		result.addProperty("msg", msg);
		result.add("ctn", ctn instanceof JsonElement ? (JsonElement) ctn : GSON.toJsonTree(ctn));
		return result;
	}

	public static JsonArray list(List<JsonObject> rows) {
		JsonArray array = new JsonArray();
		rows.forEach(array::add);
		return array;
	}

	private void serve(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring(1);
		byte[] body;
		int status = 200;
		if (name.startsWith("files/")) {
			body = Accounts.file(this, name.substring("files/".length()));
			status = body == null ? 404 : 200;
		} else if (!routes.containsKey(name) || !"POST".equals(exchange.getRequestMethod())) {
			status = 404;
			body = new byte[0];
		} else {
			JsonArray args = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(),
					StandardCharsets.UTF_8)).getAsJsonArray();
			Call call = new Call(name, args, exchange.getRequestHeaders().getFirst("phone"),
					exchange.getRequestHeaders().getFirst("uid"));
			JsonElement answer;
			synchronized (this) {
				boolean named = call.uid != null && !call.uid.isEmpty();
				answer = (needsUser.get(name) || named) && user(call) == null
						? result(8888, "验证失败", null) : routes.get(name).handle(call);
			}
			body = answer.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
