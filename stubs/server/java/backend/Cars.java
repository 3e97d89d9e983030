/*
 * Part of the replacement backend (see Backend): the car catalogue (brands, models, years), the
 * users' cars and their check records, and the maintenance packages and offers. Prices are in fen.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static backend.Accounts.text;

class Cars {

	static void register(Backend b) {
		b.route("getCarBrand", false, c -> Backend.result(2000, "ok", Backend.list(brands(b))));
		b.route("getCarModel", false, c -> Backend.result(2000, "ok",
				Backend.list(b.filter("carModels", "brandCode", c.text(0)))));
		b.route("getCarType", false, c -> Backend.result(2000, "ok",
				Backend.list(b.filter("carTypes", "modeCode", c.text(0)))));
		b.route("getUserCar", true, c -> userCars(b, c));
		b.route("deleteUserCar", true, c -> deleteUserCar(b, c));
		b.route("userCarCheck", true, c -> checks(b, c));
		b.route("getDefaultProd", false, c -> packages(b, c.text(0)));
		b.route("getDefaultProdOffer", false, c -> chosenOffers(b, c));
		b.route("getAllProdOffer", false, c -> allOffers(b, c.text(0)));
	}

	/** Every brand, those of one first letter together, the letters in order. */
	private static List<JsonObject> brands(Backend b) {
		List<JsonObject> brands = new ArrayList<>(b.table("carBrands"));
		brands.sort(Comparator.comparing(brand -> text(brand, "firstChar").toUpperCase()));
		return brands;
	}

	/** The logged-in user when the request's first argument is that user's id; else null. */
	private static JsonObject owner(Backend b, Backend.Call c) {
		JsonObject user = b.user(c);
		return user != null && text(user, "autoId").equals(c.text(0)) ? user : null;
	}

	/** The user's stored cars of that type. */
	private static List<JsonObject> carsOf(Backend b, JsonObject user, String carTypeCode) {
		List<JsonObject> cars = new ArrayList<>();
		if (user == null) {
			return cars;
		}
		for (JsonObject car : b.filter("userCars", "userId", text(user, "autoId"))) {
			if (text(car, "carTypeCode").equals(carTypeCode)) {
				cars.add(car);
			}
		}
		return cars;
	}

	private static JsonElement userCars(Backend b, Backend.Call c) {
		JsonObject user = owner(b, c);
		if (user == null) {
			return Backend.result(8888, "验证失败", null);
		}
		JsonArray cars = new JsonArray();
		for (JsonObject car : b.filter("userCars", "userId", text(user, "autoId"))) {
			cars.add(carView(b, car));
		}
		return Backend.result(2000, "ok", cars);
	}

	/** A stored car with its year, model and brand filled in from the catalogue. */
	static JsonObject carView(Backend b, JsonObject car) {
		JsonObject view = car.deepCopy();
		JsonObject type = b.find("carTypes", "typeCode", text(car, "carTypeCode"));
		if (type == null) {
			return view;
		}
		view.addProperty("carTypeSeries", text(type, "typeSeries"));
		view.addProperty("carTypeName", text(type, "typeName"));
		view.addProperty("carEngineCapacity", text(type, "engineCapacity"));
		JsonObject model = b.find("carModels", "modelCode", text(type, "modeCode"));
		if (model == null) {
			return view;
		}
		view.addProperty("carModelCode", text(model, "modelCode"));
		view.addProperty("carModelName", text(model, "modelName"));
		JsonObject brand = b.find("carBrands", "brandCode", text(model, "brandCode"));
		if (brand != null) {
			view.addProperty("carBrandCode", text(brand, "brandCode"));
			// The car choice screen keeps the brand name as the car's model series.
			view.addProperty("carModelSeries", text(brand, "brandName"));
			view.addProperty("carImgUri", text(brand, "brandImg"));
			view.addProperty("carBrandFirstChar", text(brand, "firstChar"));
		}
		return view;
	}

	/** 4004 while the user has an order for the car; a car not stored here is already gone. */
	private static JsonElement deleteUserCar(Backend b, Backend.Call c) {
		JsonObject user = owner(b, c);
		if (user == null) {
			return Backend.result(8888, "验证失败", null);
		}
		String code = c.text(1);
		for (JsonObject order : b.filter("orders", "carTypeCode", code)) {
			if (text(user, "autoId").equals(text(order, "userId"))) {
				return Backend.result(4004, "爱车已存在保养订单", null);
			}
		}
		b.table("userCars").removeAll(carsOf(b, user, code));
		return Backend.result(2000, "ok", null);
	}

	/** The car's check records, newest first. */
	private static JsonElement checks(Backend b, Backend.Call c) {
		JsonObject user = owner(b, c);
		if (user == null) {
			return Backend.result(8888, "验证失败", null);
		}
		List<JsonObject> records = new ArrayList<>();
		for (JsonObject record : b.filter("carChecks", "userId", text(user, "autoId"))) {
			if (text(record, "carTypeCode").equals(c.text(1))) {
				records.add(record);
			}
		}
		records.sort(Comparator.comparing((JsonObject r) -> r.get("dateTime").getAsLong()).reversed());
		return Backend.result(2000, "ok", Backend.list(records));
	}

	/** The purchase of a package by the user with that phone, or null. */
	private static JsonObject bought(Backend b, String phone, String prodId) {
		JsonObject buyer = phone == null ? null : b.find("users", "phone", phone);
		if (buyer == null) {
			return null;
		}
		for (JsonObject row : b.filter("boughtProds", "prodId", prodId)) {
			if (text(buyer, "autoId").equals(text(row, "userId"))) {
				return row;
			}
		}
		return null;
	}

	private static void markBought(JsonObject view, JsonObject bought) {
		view.addProperty("bought", bought == null ? 0 : 88);
		view.addProperty("userBoughtProdId", bought == null ? "" : text(bought, "autoId"));
	}

	/** The packages; one the phone has bought comes with bought 88 and the purchase's id. */
	private static JsonElement packages(Backend b, String phone) {
		JsonArray packages = new JsonArray();
		for (JsonObject pack : b.table("packages")) {
			JsonObject view = pack.deepCopy();
			view.remove("offerId");
			view.remove("productIds");
			markBought(view, bought(b, phone, text(pack, "autoId")));
			packages.add(view);
		}
		return Backend.result(2000, "ok", packages);
	}

	/** True when the product fits the car type: it names no models, or the type's model. */
	private static boolean fits(JsonObject product, JsonObject type) {
		return !product.has("models") || type.has("modeCode")
				&& product.getAsJsonArray("models").contains(type.get("modeCode"));
	}

	private static JsonObject productView(JsonObject product, JsonObject bought) {
		JsonObject view = product.deepCopy();
		view.remove("offerId");
		view.remove("models");
		markBought(view, bought);
		return view;
	}

	/** An offer with its products that fit the type (all its products when type is null). */
	private static JsonObject offerView(Backend b, JsonObject offer, JsonObject type) {
		JsonObject view = offer.deepCopy();
		JsonArray prods = new JsonArray();
		for (JsonObject product : b.filter("products", "offerId", text(offer, "autoId"))) {
			if (type == null || fits(product, type)) {
				prods.add(productView(product, null));
			}
		}
		view.add("prods", prods);
		return view;
	}

	/**
	 * The offers named in offerIds for the car type. The chosen package's products go into its
	 * offer, bought 88 when the phone has bought the package. A km and a month ("yyyy-MM") sent
	 * are stored on the user's car of that type as its run km and its road start.
	 */
	private static JsonElement chosenOffers(Backend b, Backend.Call c) {
		JsonObject request = c.object(0);
		String carTypeCode = text(request, "carTypeCode");
		JsonObject type = b.find("carTypes", "typeCode", carTypeCode);
		type = type == null ? new JsonObject() : type;
		for (JsonObject car : carsOf(b, b.user(c), carTypeCode)) {
			if (request.has("km") && request.get("km").getAsInt() > 0) {
				car.addProperty("runKm", request.get("km").getAsInt());
			}
			String month = text(request, "month");
			if (month != null && month.matches("\\d{4}-\\d{2}")) {
				car.addProperty("roadBeginDate", LocalDate.parse(month + "-01")
						.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
			}
		}
		JsonObject pack = b.find("packages", "autoId", text(request, "prodId"));
		JsonObject bought = pack == null ? null : bought(b, text(request, "phone"), text(pack, "autoId"));
		Set<String> offerIds = new LinkedHashSet<>();
		if (request.has("offerIds") && request.get("offerIds").isJsonArray()) {
			for (JsonElement id : request.getAsJsonArray("offerIds")) {
				offerIds.add(id.getAsString());
			}
		}
		JsonArray offers = new JsonArray();
		for (String offerId : offerIds) {
			JsonObject offer = b.find("offers", "autoId", offerId);
			if (offer == null) {
				continue;
			}
			JsonObject view = offerView(b, offer, type);
			if (pack != null && offerId.equals(text(pack, "offerId"))) {
				JsonArray prods = new JsonArray();
				for (JsonElement productId : pack.getAsJsonArray("productIds")) {
					JsonObject product = b.find("products", "autoId", productId.getAsString());
					if (product != null && fits(product, type)) {
						prods.add(productView(product, bought));
					}
				}
				prods.addAll(view.getAsJsonArray("prods"));
				view.add("prods", prods);
			}
			offers.add(view);
		}
		return Backend.result(2000, "ok", offers);
	}

	/** Every offer, with the products that fit the type when one is given. */
	private static JsonElement allOffers(Backend b, String typeCode) {
		JsonObject type = null;
		if (typeCode != null && !typeCode.isEmpty()) {
			type = b.find("carTypes", "typeCode", typeCode);
			type = type == null ? new JsonObject() : type;
		}
		JsonArray offers = new JsonArray();
		for (JsonObject offer : b.table("offers")) {
			offers.add(offerView(b, offer, type));
		}
		return Backend.result(2000, "ok", offers);
	}
}
