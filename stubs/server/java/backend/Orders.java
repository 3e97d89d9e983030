/*
 * Part of the replacement backend (see Backend): settlement fees, orders and their payment charges.
 * Prices are in fen, times epoch ms (a service time is read in the machine's zone, like the car dates).
 * Tables: "orders" {autoId, orderSeq, userId, createDate, orderState (10 unpaid, 15 paid, 18 technician
 * assigned, 25 done), orderType, payType, serviceType, carTypeCode, userCarId, userBoughtProdId,
 * userDiscountId, discount, name, phone, serviceAddress, serviceTime, totalFee, teachId (after 18)};
 * "orderItems" {orderSeq, prodId, offerId, count}; "technicians" {autoId, name, phone};
 * "fees" {name, offerId (-99: any order), fee, models (when given: only for cars of these models)};
 * "charges" {id, order_no, amount, channel, ...} (the Ping++ charge objects handed out).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static backend.Accounts.text;

class Orders {

	/** Times are read and shown in the zone of the machine the app runs on. */
	private static final ZoneId ZONE = ZoneId.systemDefault();
	private static final DateTimeFormatter SERVICE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	/** The app drops the first two characters of getPay's answer; this server puts "OK" there. */
	private static final String CHARGE_PREFIX = "OK";

	static void register(Backend b) {
		b.route("getOfferFee", true, c -> Backend.result(2000, "ok", Backend.list(
				fees(b, offerIds(b, c.object(0).get("offerIds")), text(c.object(0), "carTypeCode")))));
		b.route("makeOrder", true, c -> make(b, b.user(c), c.object(0)));
		b.route("getPay", true, c -> charge(b, b.user(c), c.object(0)));
		b.route("getAllOrders", true, c -> orders(b, b.user(c), c.text(0), null));
		b.route("getOrders", true, c -> orders(b, b.user(c), c.text(0), c.text(1)));
		b.route("getOrderItems", true, c -> items(b, b.user(c), c.text(0)));
		b.route("removeOrders", true, c -> cancel(b, b.user(c), c.text(0)));
		b.route("updateOrders", true, c -> complete(b, b.user(c), c.text(0)));
	}

	/** The known offers among the ids sent (strings or numbers), in the order sent. */
	private static Set<String> offerIds(Backend b, JsonElement ids) {
		Set<String> known = new LinkedHashSet<>();
		if (ids != null && ids.isJsonArray()) {
			for (JsonElement id : ids.getAsJsonArray()) {
				if (!id.isJsonNull() && b.find("offers", "autoId", id.getAsString()) != null) {
					known.add(id.getAsString());
				}
			}
		}
		return known;
	}

	/** The fees of an order of these offers for the car type: each chosen offer's, and the any-order ones. */
	private static List<JsonObject> fees(Backend b, Set<String> offerIds, String carTypeCode) {
		JsonObject type = b.find("carTypes", "typeCode", carTypeCode);
		List<JsonObject> fees = new ArrayList<>();
		for (JsonObject fee : b.table("fees")) {
			String offerId = text(fee, "offerId");
			boolean forOffers = "-99".equals(offerId) ? !offerIds.isEmpty() : offerIds.contains(offerId);
			boolean forCar = !fee.has("models")
					|| type != null && fee.getAsJsonArray("models").contains(type.get("modeCode"));
			if (forOffers && forCar) {
				JsonObject view = new JsonObject();
				view.add("name", fee.get("name"));
				view.add("fee", fee.get("fee"));
				fees.add(view);
			}
		}
		return fees;
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static int number(JsonObject o, String field) {
		return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsInt() : 0;
	}

	/**
	 * Stores the order (state 10) when it is whole: a new orderSeq, the sender's userId, address,
	 * a "yyyy-MM-dd HH:mm" service time, a known car type, known products, a usable coupon, and a
	 * total equal to the products' price (those of the package the user bought are paid) plus the
	 * fees, less the coupon. The coupon goes to state 6 (in use).
	 */
	private static JsonElement make(Backend b, JsonObject user, JsonObject request) {
		String userId = text(user, "autoId");
		String orderSeq = text(request, "orderSeq");
		if (blank(orderSeq) || !userId.equals(text(request, "userId"))) {
			return Backend.result(4000, "客户端请求错误", null);
		}
		if (b.find("orders", "orderSeq", orderSeq) != null) {
			return Backend.result(4001, "订单已存在", null);
		}
		for (String field : new String[] { "name", "phone", "address" }) {
			if (blank(text(request, field))) {
				return Backend.result(4000, "缺少" + field, null);
			}
		}
		long serviceTime;
		try {
			serviceTime = LocalDateTime.parse(String.valueOf(text(request, "serviceTime")), SERVICE_TIME)
					.atZone(ZONE).toInstant().toEpochMilli();
		} catch (DateTimeParseException e) {
			return Backend.result(4000, "服务时间错误", null);
		}
		String carTypeCode = text(request, "carTypeCode");
		if (b.find("carTypes", "typeCode", carTypeCode) == null) {
			return Backend.result(4000, "车型错误", null);
		}
		JsonArray items = request.has("orderItems") && request.get("orderItems").isJsonArray()
				? request.getAsJsonArray("orderItems") : new JsonArray();
		Set<String> paid = boughtProducts(b, userId, text(request, "userBoughtProdId"));
		Set<String> offerIds = new LinkedHashSet<>();
		int price = 0;
		for (JsonElement element : items) {
			JsonObject item = element.getAsJsonObject();
			JsonObject product = b.find("products", "autoId", text(item, "prodId"));
			if (product == null || number(item, "count") <= 0
					|| b.find("offers", "autoId", text(item, "offerId")) == null) {
				return Backend.result(4000, "保养项目错误", null);
			}
			offerIds.add(text(item, "offerId"));
			if (!paid.contains(text(product, "autoId"))) {
				price += number(product, "price") * number(item, "count");
			}
		}
		if (offerIds.isEmpty()) {
			return Backend.result(4000, "保养项目错误", null);
		}
		for (JsonObject fee : fees(b, offerIds, carTypeCode)) {
			price += number(fee, "fee");
		}
		String couponId = text(request, "userDiscountId");
		JsonObject coupon = blank(couponId) ? null : b.find("userDiscounts", "autoId", couponId);
		int discount = 0;
		if (!blank(couponId)) {
			if (coupon == null || !usable(b, coupon, userId, offerIds, price)) {
				return Backend.result(4005, "优惠券不可用", null);
			}
			discount = Math.max(0, number(b.find("discounts", "autoId", text(coupon, "discountId")), "amount"));
		}
		if (number(request, "totalFee") != price - discount) {
			return Backend.result(4006, "订单金额错误", null);
		}
		JsonObject order = new JsonObject();
		order.addProperty("autoId", String.valueOf(b.nextId("orders")));
		order.addProperty("orderSeq", orderSeq);
		order.addProperty("userId", userId);
		order.addProperty("createDate", System.currentTimeMillis());
		order.addProperty("orderState", 10);
		for (String field : new String[] { "orderType", "payType", "serviceType" }) {
			order.addProperty(field, number(request, field));
		}
		for (String field : new String[] { "carTypeCode", "userCarId", "userBoughtProdId", "name", "phone" }) {
			order.addProperty(field, blank(text(request, field)) ? "" : text(request, field));
		}
		order.addProperty("userDiscountId", coupon == null ? "" : couponId);
		order.addProperty("discount", discount);
		order.addProperty("serviceAddress", text(request, "address"));
		order.addProperty("serviceTime", serviceTime);
		order.addProperty("totalFee", price - discount);
		b.table("orders").add(order);
		for (JsonElement element : items) {
			JsonObject item = element.getAsJsonObject();
			JsonObject row = new JsonObject();
			row.addProperty("orderSeq", orderSeq);
			row.addProperty("prodId", text(item, "prodId"));
			row.addProperty("offerId", text(item, "offerId"));
			row.addProperty("count", number(item, "count"));
			b.table("orderItems").add(row);
		}
		if (coupon != null) {
			coupon.addProperty("state", 6);
		}
		return Backend.result(2000, "ok", null);
	}

	/** The products of the package bought in that purchase, when the purchase is the user's. */
	private static Set<String> boughtProducts(Backend b, String userId, String boughtId) {
		Set<String> products = new HashSet<>();
		JsonObject bought = blank(boughtId) ? null : b.find("boughtProds", "autoId", boughtId);
		JsonObject pack = bought == null || !userId.equals(text(bought, "userId")) ? null
				: b.find("packages", "autoId", text(bought, "prodId"));
		if (pack != null) {
			pack.getAsJsonArray("productIds").forEach(id -> products.add(id.getAsString()));
		}
		return products;
	}

	/**
	 * The coupon rules for an order: the user's, state 5, not past its end (received + lastTime
	 * months + 1 day), bound to any offer (-99) or one of the order's, a minimum the price with
	 * fees reaches, and an amount below that price.
	 */
	private static boolean usable(Backend b, JsonObject coupon, String userId, Set<String> offerIds, int price) {
		JsonObject terms = b.find("discounts", "autoId", text(coupon, "discountId"));
		if (terms == null || !userId.equals(text(coupon, "userId")) || number(coupon, "state") != 5) {
			return false;
		}
		long end = Instant.ofEpochMilli(coupon.get("receiveTime").getAsLong()).atZone(ZONE)
				.plusMonths(number(terms, "lastTime")).plusDays(1).toInstant().toEpochMilli();
		String offerId = text(terms, "offerId");
		return end > System.currentTimeMillis() && ("-99".equals(offerId) || offerIds.contains(offerId))
				&& price >= number(terms, "miniAmount") && number(terms, "amount") < price;
	}

	/** The user's order of that seq, or null. */
	private static JsonObject own(Backend b, JsonObject user, String orderSeq) {
		JsonObject order = b.find("orders", "orderSeq", orderSeq);
		return order != null && text(user, "autoId").equals(text(order, "userId")) ? order : null;
	}

	private static String stateName(int state) {
		switch (state) {
		case 10:
			return "待付款";
		case 15:
			return "已付款";
		case 18:
			return "待服务";
		case 25:
			return "已完成";
		default:
			return "";
		}
	}

	/** An order with its state's name, its car's names and picture and its technician. */
	private static JsonObject orderView(Backend b, JsonObject order) {
		JsonObject view = Cars.carView(b, order);
		view.addProperty("orderStateName", stateName(number(order, "orderState")));
		JsonObject technician = b.find("technicians", "autoId", text(order, "teachId"));
		if (technician != null) {
			view.addProperty("teachName", text(technician, "name"));
			view.addProperty("teachPhone", text(technician, "phone"));
		}
		return view;
	}

	/** The user's orders, newest first; of one state when given (15, to serve, also takes 18). */
	private static JsonElement orders(Backend b, JsonObject user, String userId, String state) {
		if (!text(user, "autoId").equals(userId)) {
			return Backend.result(4000, "客户端请求错误", null);
		}
		List<JsonObject> orders = new ArrayList<>();
		for (JsonObject order : b.filter("orders", "userId", userId)) {
			String orderState = text(order, "orderState");
			if (state == null || state.equals(orderState) || "15".equals(state) && "18".equals(orderState)) {
				orders.add(order);
			}
		}
		orders.sort(Comparator.comparing((JsonObject o) -> o.get("createDate").getAsLong()).reversed());
		JsonArray views = new JsonArray();
		orders.forEach(order -> views.add(orderView(b, order)));
		return Backend.result(2000, "ok", views);
	}

	/** The order's items in the order made, with their product's name and picture and offer's name. */
	private static JsonElement items(Backend b, JsonObject user, String orderSeq) {
		if (own(b, user, orderSeq) == null) {
			return Backend.result(4004, "订单不存在", null);
		}
		JsonArray items = new JsonArray();
		for (JsonObject item : b.filter("orderItems", "orderSeq", orderSeq)) {
			JsonObject product = b.find("products", "autoId", text(item, "prodId"));
			JsonObject offer = b.find("offers", "autoId", text(item, "offerId"));
			JsonObject view = new JsonObject();
			view.addProperty("prodId", text(item, "prodId"));
			view.addProperty("prodName", product == null ? "" : text(product, "name"));
			view.addProperty("prodUri", product == null ? "" : text(product, "img"));
			view.addProperty("offerId", text(item, "offerId"));
			view.addProperty("offerName", offer == null ? "" : text(offer, "name"));
			view.add("count", item.get("count"));
			items.add(view);
		}
		return Backend.result(2000, "ok", items);
	}

	/** Cancels an unpaid order: it and its items go, its coupon is usable again. */
	private static JsonElement cancel(Backend b, JsonObject user, String orderSeq) {
		JsonObject order = own(b, user, orderSeq);
		if (order == null) {
			return Backend.result(4004, "订单不存在", null);
		}
		if (number(order, "orderState") != 10) {
			return Backend.result(4007, "订单已付款", null);
		}
		b.table("orders").remove(order);
		b.table("orderItems").removeAll(b.filter("orderItems", "orderSeq", orderSeq));
		setCouponState(b, order, 5);
		return Backend.result(2000, "ok", null);
	}

	/** Completes a paid order (15 or 18): state 25, its coupon used. */
	private static JsonElement complete(Backend b, JsonObject user, String orderSeq) {
		JsonObject order = own(b, user, orderSeq);
		if (order == null) {
			return Backend.result(4004, "订单不存在", null);
		}
		int state = number(order, "orderState");
		if (state != 15 && state != 18) {
			return Backend.result(4007, "订单状态错误", null);
		}
		order.addProperty("orderState", 25);
		setCouponState(b, order, 8);
		return Backend.result(2000, "ok", null);
	}

	private static void setCouponState(Backend b, JsonObject order, int state) {
		JsonObject coupon = blank(text(order, "userDiscountId")) ? null
				: b.find("userDiscounts", "autoId", text(order, "userDiscountId"));
		if (coupon != null) {
			coupon.addProperty("state", state);
		}
	}

	/**
	 * A Ping++ charge for the user's unpaid order when the amount is the order's and the channel
	 * one the app offers: 4004 no such order, 4007 not unpaid, 4008 another amount, 4000 another
	 * channel. The charge stays unpaid: the payment service decides.
	 */
	private static JsonElement charge(Backend b, JsonObject user, JsonObject request) {
		String orderSeq = text(request, "orderSeq");
		JsonObject order = own(b, user, orderSeq);
		if (order == null) {
			return Backend.result(4004, "订单不存在", null);
		}
		if (number(order, "orderState") != 10) {
			return Backend.result(4007, "订单已付款", null);
		}
		if (number(request, "amount") != number(order, "totalFee")) {
			return Backend.result(4008, "支付金额错误", null);
		}
		String channel = text(request, "channel");
		if (!"alipay".equals(channel) && !"wx".equals(channel)) {
			return Backend.result(4000, "支付方式错误", null);
		}
		Set<String> offers = new LinkedHashSet<>();
		for (JsonObject item : b.filter("orderItems", "orderSeq", orderSeq)) {
			JsonObject offer = b.find("offers", "autoId", text(item, "offerId"));
			if (offer != null) {
				offers.add(text(offer, "name"));
			}
		}
		// The charge is built here, not by Ping++: Ping++ creates charges on its own servers,
		// gives them its own ids and adds a credential that the client SDK needs to start the
		// payment. This charge has no credential, livemode is always false, and its id is made
		// from the orderSeq and the number of charges stored so far.
		JsonObject charge = new JsonObject();
		charge.addProperty("id", "ch_" + orderSeq + "_" + (b.table("charges").size() + 1));
		charge.addProperty("object", "charge");
		charge.addProperty("created", System.currentTimeMillis() / 1000);
		charge.addProperty("livemode", false);
		charge.addProperty("paid", false);
		charge.addProperty("channel", channel);
		charge.addProperty("order_no", orderSeq);
		charge.addProperty("amount", number(order, "totalFee"));
		charge.addProperty("currency", "cny");
		charge.addProperty("subject", "车管家保养服务");
		charge.addProperty("body", String.join("、", offers));
		b.table("charges").add(charge);
		return Backend.result(2000, "ok", CHARGE_PREFIX + charge);
	}
}
