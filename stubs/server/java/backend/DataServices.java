/*
 * Part of the replacement backend (see Backend): the public data services the app sends with a
 * YOUR_*_APP_KEY (traffic violations, driving restrictions, weather, parking). They answer in
 * their own envelopes (reason, result, error_code), not code/msg/ctn. The app key, always the last
 * argument, is not checked.
 */
package backend;

import static backend.Accounts.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class DataServices {

	/** The server's clock for the dates it answers (restriction days, weather time); tests may fix it. */
	public static Clock clock = Clock.systemDefaultZone();

	private static final String[] WEEK = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };
	private static final String[] PARKING_LIST_FIELDS = { "CCID", "JD", "WD", "CCMC", "CCDZ", "ZCW", "KCW", "CCFL",
			"CCLX", "CCTP", "QYCS", "KCWZT" };
	private static final String PLATE = "[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}";

	static void register(Backend b) {
		b.route("getWeizhangCitys", false, c -> weizhangCitys(b));
		b.route("getWeizhangData", false, c -> weizhangData(b, c));
		b.route("getXianXingInfo", false, c -> xianxing(b, c.text(0), c.text(1)));
		b.route("getWeather", false, c -> weather(b, c.text(0)));
		b.route("getTingCheChang", false, c -> parkingLots(b, c));
		b.route("getTingCheChangInfo", false, c -> parkingLot(b, c.text(0)));
	}

	private static JsonObject answer(String reason, JsonElement result, int errorCode) {
		JsonObject answer = new JsonObject();
		answer.addProperty("reason", reason);
		answer.add("result", result);
		answer.addProperty("error_code", errorCode);
		return answer;
	}

	private static JsonElement weizhangCitys(Backend b) {
		JsonArray provinces = new JsonArray();
		for (JsonObject row : b.table("weizhangProvinces")) {
			JsonObject province = row.deepCopy();
			for (JsonElement city : province.getAsJsonArray("citys")) {
				city.getAsJsonObject().remove("open");
			}
			provinces.add(province);
		}
		return answer("查询成功", provinces, 0);
	}

	/** The city's rule for a number: "0" not asked, "99" the whole number, else at least its last n characters. */
	private static boolean numberMatches(String rule, String actual, String given) {
		if ("0".equals(rule)) {
			return true;
		}
		if (given == null || given.trim().isEmpty()) {
			return false;
		}
		given = given.trim().toUpperCase();
		return "99".equals(rule) ? actual.equals(given)
				: given.length() >= Integer.parseInt(rule) && actual.endsWith(given);
	}

	private static JsonElement weizhangData(Backend b, Backend.Call c) {
		JsonObject city = null;
		JsonObject province = null;
		for (JsonObject row : b.table("weizhangProvinces")) {
			for (JsonElement each : row.getAsJsonArray("citys")) {
				if (each.getAsJsonObject().get("cityId").getAsString().equals(c.text(0))) {
					city = each.getAsJsonObject();
					province = row;
				}
			}
		}
		if (city == null || !city.get("open").getAsBoolean()) {
			return answer("城市正在维护或未开通查询", null, 212608);
		}
		String carno = c.text(1) == null ? "" : c.text(1).trim().toUpperCase();
		String hpzl = c.text(4) == null || c.text(4).isEmpty() ? "02" : c.text(4);
		JsonObject vehicle = null;
		for (JsonObject row : b.filter("weizhangVehicles", "carno", carno)) {
			if (hpzl.equals(text(row, "hpzl"))) {
				vehicle = row;
			}
		}
		if (!carno.matches(PLATE) || vehicle == null) {
			return answer("车牌号错误", null, 212601);
		}
		if (!numberMatches(text(city, "engineno"), text(vehicle, "engineNo"), c.text(2))
				|| !numberMatches(text(city, "classno"), text(vehicle, "classNo"), c.text(3))) {
			return answer("发动机号或车架号错误", null, 212606);
		}
		JsonArray lists = new JsonArray();
		for (JsonObject row : b.filter("weizhangRecords", "carno", carno)) {
			if (row.get("cityId").getAsString().equals(c.text(0))) {
				JsonObject record = row.deepCopy();
				record.remove("carno");
				record.remove("cityId");
				lists.add(record);
			}
		}
		JsonObject result = new JsonObject();
		result.addProperty("province", text(province, "provinceName"));
		result.addProperty("city", text(city, "cityName"));
		result.addProperty("carno", carno);
		result.addProperty("hpzl", hpzl);
		result.add("lists", lists);
		return answer("查询成功", result, 0);
	}

	/** type 1 today, 2 tomorrow, 3 the day after: that day's week name and tail numbers; weekends none. */
	private static JsonElement xianxing(Backend b, String cityPinyin, String type) {
		JsonObject rules = b.find("xianxingCities", "city", cityPinyin);
		if (rules == null) {
			return answer("暂不支持该城市", null, 217701);
		}
		if (!"1".equals(type) && !"2".equals(type) && !"3".equals(type)) {
			return answer("查询类型错误", null, 217702);
		}
		LocalDate day = LocalDate.now(clock).plusDays(Integer.parseInt(type) - 1);
		String week = WEEK[day.getDayOfWeek().getValue() - 1];
		JsonObject weihao = rules.getAsJsonObject("weihao");
		JsonArray tails = weihao.has(week) ? weihao.getAsJsonArray(week).deepCopy() : new JsonArray();
		JsonObject result = new JsonObject();
		result.addProperty("date", day.toString());
		result.addProperty("week", week);
		result.addProperty("city", cityPinyin);
		result.addProperty("cityname", text(rules, "cityname"));
		result.add("des", rules.get("des").deepCopy());
		result.addProperty("fine", text(rules, "fine"));
		result.addProperty("remarks", text(rules, "remarks"));
		result.addProperty("isxianxing", tails.size() > 0 ? "1" : "0");
		result.add("xxweihao", tails);
		result.addProperty("holiday", "");
		return answer("查询成功", result, 0);
	}

	private static JsonElement weather(Backend b, String cityName) {
		JsonObject row = b.find("weather", "city", cityName);
		if (row == null) {
			return answer("暂不支持该城市", null, 207302);
		}
		LocalDateTime now = LocalDateTime.now(clock);
		String date = now.toLocalDate().toString();
		JsonObject weather = new JsonObject();
		weather.addProperty("info", text(row, "info"));
		weather.addProperty("temperature", text(row, "temperature"));
		weather.addProperty("humidity", text(row, "humidity"));
		JsonObject wind = new JsonObject();
		wind.addProperty("direct", text(row, "direct"));
		wind.addProperty("power", text(row, "power"));
		JsonObject realtime = new JsonObject();
		realtime.addProperty("city_code", text(row, "cityCode"));
		realtime.addProperty("city_name", cityName);
		realtime.addProperty("date", date);
		realtime.addProperty("time", now.format(DateTimeFormatter.ofPattern("HH:mm:ss")));
		realtime.addProperty("week", String.valueOf(now.getDayOfWeek().getValue() % 7));
		realtime.addProperty("dataUptime", String.valueOf(clock.millis() / 1000));
		realtime.add("weather", weather);
		realtime.add("wind", wind);
		JsonObject life = new JsonObject();
		life.addProperty("date", date);
		life.add("info", row.get("life").deepCopy());
		JsonObject pm = new JsonObject();
		pm.addProperty("curPm", text(row, "curPm"));
		pm.addProperty("quality", text(row, "quality"));
		pm.addProperty("des", text(row, "des"));
		JsonObject pm25 = new JsonObject();
		pm25.addProperty("key", cityName);
		pm25.addProperty("show_desc", "0");
		pm25.add("pm25", pm);
		pm25.addProperty("date", date);
		pm25.addProperty("isForeign", "0");
		JsonObject data = new JsonObject();
		data.add("realtime", realtime);
		data.add("life", life);
		data.add("pm25", pm25);
		data.addProperty("date", date);
		data.addProperty("isForeign", "0");
		JsonObject result = new JsonObject();
		result.add("data", data);
		return answer("successed!", result, 0);
	}

	/** Great-circle distance in metres (haversine). */
	private static double distance(double lon1, double lat1, double lon2, double lat2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	/** Lots of the category (any when empty) within the radius (metres) of the point, nearest first. */
	private static JsonElement parkingLots(Backend b, Backend.Call c) {
		double lon;
		double lat;
		int radius;
		try {
			lon = Double.parseDouble(c.text(0));
			lat = Double.parseDouble(c.text(1));
			radius = Integer.parseInt(c.text(3));
		} catch (RuntimeException e) {
			JsonObject error = answer("参数错误", null, 10001);
			error.addProperty("resultcode", "201");
			return error;
		}
		String category = c.text(2);
		List<JsonObject> near = new ArrayList<>();
		for (JsonObject lot : b.table("parkingLots")) {
			double d = distance(lon, lat, lot.get("JD").getAsDouble(), lot.get("WD").getAsDouble());
			if (d <= radius && (category == null || category.isEmpty() || category.equals(text(lot, "CCFL")))) {
				JsonObject row = new JsonObject();
				for (String field : PARKING_LIST_FIELDS) {
					if (lot.has(field)) {
						row.add(field, lot.get(field));
					}
				}
				row.addProperty("distance", d);
				near.add(row);
			}
		}
		near.sort(Comparator.comparingDouble(row -> row.get("distance").getAsDouble()));
		JsonArray result = new JsonArray();
		for (JsonObject row : near) {
			row.remove("distance");
			result.add(row);
		}
		JsonObject answer = answer("success", result, 0);
		answer.addProperty("resultcode", "200");
		answer.addProperty("count", String.valueOf(result.size()));
		return answer;
	}

	private static JsonElement parkingLot(Backend b, String ccid) {
		JsonObject lot = b.find("parkingLots", "CCID", ccid);
		JsonArray result = new JsonArray();
		if (lot == null) {
			return answer("未找到该停车场", result, 10002);
		}
		result.add(lot.deepCopy());
		return answer("success", result, 0);
	}
}
