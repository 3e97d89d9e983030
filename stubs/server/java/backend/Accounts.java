/*
 * Part of the replacement backend (see Backend): the account requests. The SMS check code is a
 * sign-in service, so it is a plain stand-in: the code is written to this server's log instead
 * of being sent.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Random;

public class Accounts {

	private static final Random RANDOM = new Random();

	static void register(Backend b) {
		b.route("sendCheckCode", false, c -> sendCheckCode(b, c.object(0)));
		b.route("register", false, c -> register(b, c.object(0)));
		b.route("login", false, c -> login(b, c.object(0)));
		b.route("userUpdate", true, c -> update(b.user(c), c.object(0)));
		b.route("getVersion", false, c -> newestVersion(b));
	}

	/** The code last sent to a phone, as the phone's SMS inbox would show it; null if none. */
	public static Integer checkCode(Backend b, String phone) {
		JsonObject sent = b.find("checkCodes", "phone", phone);
		return sent == null ? null : sent.get("code").getAsInt();
	}

	private static JsonElement sendCheckCode(Backend b, JsonObject user) {
		String phone = text(user, "phone");
		if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
			return Backend.result(4000, "手机号错误", null);
		}
		b.table("checkCodes").remove(b.find("checkCodes", "phone", phone));
		JsonObject sent = new JsonObject();
		sent.addProperty("phone", phone);
		sent.addProperty("code", 1000 + RANDOM.nextInt(9000));
		b.table("checkCodes").add(sent);
		System.out.println("[sms] check code for " + phone + ": " + sent.get("code"));
		return Backend.result(2000, "ok", null);
	}

	/** True when the code is the one last sent to that phone; a used code is gone. */
	private static boolean takeCode(Backend b, JsonObject user) {
		Integer sent = checkCode(b, text(user, "phone"));
		if (sent == null || !user.has("checkCode") || user.get("checkCode").getAsInt() != sent) {
			return false;
		}
		b.table("checkCodes").remove(b.find("checkCodes", "phone", text(user, "phone")));
		return true;
	}

	private static JsonElement register(Backend b, JsonObject user) {
		if (text(user, "password") == null || text(user, "password").isEmpty()) {
			return Backend.result(4000, "请输入密码", null);
		}
		if (!takeCode(b, user)) {
			return Backend.result(7788, "验证码错误", null);
		}
		if (b.find("users", "phone", text(user, "phone")) != null) {
			return Backend.result(4001, "该手机号已注册", null);
		}
		return Backend.result(2000, "ok", publicView(create(b, user)));
	}

	private static JsonObject create(Backend b, JsonObject user) {
		JsonObject row = new JsonObject();
		row.addProperty("autoId", String.valueOf(b.nextId("users")));
		row.addProperty("phone", text(user, "phone"));
		row.addProperty("password", text(user, "password"));
		row.addProperty("userName", text(user, "phone"));
		row.addProperty("userNickName", "");
		row.addProperty("gender", 0);
		row.addProperty("email", "");
		row.addProperty("loggedIn", false);
		b.table("users").add(row);
		return row;
	}

	/** With a password: account login; else quick login by check code, which signs a new phone up. */
	private static JsonElement login(Backend b, JsonObject request) {
		JsonObject user = b.find("users", "phone", text(request, "phone"));
		if (text(request, "password") != null) {
			if (user == null || !text(request, "password").equals(text(user, "password"))) {
				return Backend.result(7799, "手机号或密码错误", null);
			}
		} else if (!takeCode(b, request)) {
			return Backend.result(7788, "验证码错误", null);
		} else if (user == null) {
			user = create(b, request);
		}
		user.addProperty("loggedIn", true);
		if (text(request, "deviceCode") != null) {
			user.addProperty("deviceCode", text(request, "deviceCode"));
		}
		return Backend.result(2000, "ok", publicView(user));
	}

	private static JsonElement update(JsonObject user, JsonObject changes) {
		for (String field : new String[] { "userNickName", "email", "gender" }) {
			if (changes.has(field) && !changes.get(field).isJsonNull()) {
				user.add(field, changes.get(field));
			}
		}
		return Backend.result(2000, "ok", null);
	}

	private static JsonElement newestVersion(Backend b) {
		JsonObject newest = null;
		for (JsonObject version : b.table("versions")) {
			if (newest == null || version.get("versionNum").getAsInt() > newest.get("versionNum").getAsInt()) {
				newest = version;
			}
		}
		if (newest == null) {
			return Backend.result(4000, "无版本信息", null);
		}
		JsonObject answer = newest.deepCopy();
		answer.addProperty("url", b.address() + "files/" + text(newest, "file"));
		return Backend.result(2000, "ok", answer);
	}

	/** The bytes of a version's file: its version text repeated to the size the data gives. */
	static byte[] file(Backend b, String name) {
		JsonObject version = b.find("versions", "file", name);
		if (version == null) {
			return null;
		}
		byte[] unit = (text(version, "version") + "\n").getBytes(StandardCharsets.UTF_8);
		byte[] content = new byte[version.get("size").getAsInt()];
		for (int i = 0; i < content.length; i++) {
			content[i] = unit[i % unit.length];
		}
		return content;
	}

	private static JsonObject publicView(JsonObject user) {
		JsonObject view = user.deepCopy();
		view.remove("password");
		view.remove("loggedIn");
		return view;
	}

	static String text(JsonObject o, String field) {
		return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : null;
	}
}
