/*
 * Part of the replacement backend (see Backend): the user's addresses and coupons.
 * Tables: "addresses" {autoId, userId, userName, mobile, province, city, town, address};
 * "discounts" (claimable coupons) {autoId, code, name, desc, amount (fen), miniAmount (fen), offerId (-99: any), lastTime (months)};
 * "userDiscounts" {autoId, userId, discountId (a discounts autoId), state (5 usable, 6 in use, 8 used), receiveTime (epoch ms)}.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Addresses {

	private static final String[] ADDRESS_FIELDS = { "userName", "mobile", "province", "city", "town", "address" };
	private static final String[] DISCOUNT_FIELDS = { "name", "desc", "amount", "miniAmount", "offerId", "lastTime" };

	static void register(Backend b) {
		b.route("getUserAddress", true, c -> ownAddresses(b, b.user(c), c.text(0)));
		b.route("saveAddress", true, c -> save(b, b.user(c), c.object(0)));
		b.route("removeUserAddress", true, c -> remove(b, b.user(c), c.text(0)));
		b.route("getDiscount", true, c -> ownDiscounts(b, b.user(c), c.text(0)));
		b.route("addDiscount", true, c -> claim(b, b.user(c), c.object(0)));
	}

	private static boolean isUser(JsonObject user, String userId) {
		return user.get("autoId").getAsString().equals(userId);
	}

	private static JsonElement ownAddresses(Backend b, JsonObject user, String userId) {
		if (!isUser(user, userId)) {
			return Backend.result(4000, "客户端请求错误", null);
		}
		return Backend.result(2000, "ok", Backend.list(b.filter("addresses", "userId", userId)));
	}

	/** An address with no autoId is added for the user; one with an autoId replaces that one's fields. */
	private static JsonElement save(Backend b, JsonObject user, JsonObject sent) {
		for (String field : new String[] { "userName", "mobile", "address" }) {
			String value = Accounts.text(sent, field);
			if (value == null || value.trim().isEmpty()) {
				return Backend.result(4000, "缺少" + field, null);
			}
		}
		String autoId = Accounts.text(sent, "autoId");
		JsonObject row;
		if (autoId == null || autoId.isEmpty()) {
			row = new JsonObject();
			row.addProperty("autoId", String.valueOf(b.nextId("addresses")));
			row.addProperty("userId", user.get("autoId").getAsString());
			b.table("addresses").add(row);
		} else {
			row = b.find("addresses", "autoId", autoId);
			if (row == null || !isUser(user, Accounts.text(row, "userId"))) {
				return Backend.result(4004, "地址不存在", null);
			}
		}
		for (String field : ADDRESS_FIELDS) {
			row.addProperty(field, Accounts.text(sent, field));
		}
		return Backend.result(2000, "ok", row.get("autoId"));
	}

	private static JsonElement remove(Backend b, JsonObject user, String addressId) {
		JsonObject row = b.find("addresses", "autoId", addressId);
		if (row == null || !isUser(user, Accounts.text(row, "userId"))) {
			return Backend.result(4004, "地址不存在", null);
		}
		b.table("addresses").remove(row);
		return Backend.result(2000, "ok", null);
	}

	/** The user's coupons, each with its coupon's terms nested under "discount". */
	private static JsonElement ownDiscounts(Backend b, JsonObject user, String userId) {
		if (!isUser(user, userId)) {
			return Backend.result(4000, "客户端请求错误", null);
		}
		JsonArray list = new JsonArray();
		for (JsonObject owned : b.filter("userDiscounts", "userId", userId)) {
			JsonObject terms = b.find("discounts", "autoId", Accounts.text(owned, "discountId"));
			JsonObject discount = new JsonObject();
			for (String field : DISCOUNT_FIELDS) {
				discount.add(field, terms.get(field));
			}
			JsonObject vo = new JsonObject();
			vo.add("autoId", owned.get("autoId"));
			vo.add("state", owned.get("state"));
			vo.add("receiveTime", owned.get("receiveTime"));
			vo.add("discount", discount);
			list.add(vo);
		}
		return Backend.result(2000, "ok", list);
	}

	/** Claims the coupon of a code once per user: 4003 no such code, 4002 claimed before. */
	private static JsonElement claim(Backend b, JsonObject user, JsonObject request) {
		String userId = user.get("autoId").getAsString();
		String code = Accounts.text(request, "discountCode");
		if (code == null || code.trim().isEmpty() || !isUser(user, Accounts.text(request, "userId"))) {
			return Backend.result(4000, "客户端请求错误", null);
		}
		JsonObject discount = b.find("discounts", "code", code.trim());
		if (discount == null) {
			return Backend.result(4003, "口令错误", null);
		}
		String discountId = discount.get("autoId").getAsString();
		for (JsonObject owned : b.filter("userDiscounts", "userId", userId)) {
			if (discountId.equals(Accounts.text(owned, "discountId"))) {
				return Backend.result(4002, "已领取", null);
			}
		}
		JsonObject row = new JsonObject();
		row.addProperty("autoId", String.valueOf(b.nextId("userDiscounts")));
		row.addProperty("userId", userId);
		row.addProperty("discountId", discountId);
		row.addProperty("state", 5);
		row.addProperty("receiveTime", System.currentTimeMillis());
		b.table("userDiscounts").add(row);
		return Backend.result(2000, "ok", row.get("autoId"));
	}
}
