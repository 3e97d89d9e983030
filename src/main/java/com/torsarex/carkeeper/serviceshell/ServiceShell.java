/*
 * Wraps each backend operation in one static method that builds a request through L.service. Each
 * method names the operation, sets the class the reply is parsed into, passes its arguments
 * through with(...) and hands the caller's DataCallback to whenDone. No state is kept here.
 * Methods that act for a signed-in user read AppStore.userPhone and AppStore.userID into phone and
 * uid headers and add a seq header from AppUtil.nextInt(100, 999). Sign-up, login, version,
 * catalogue and the last group of lookups send no headers, and that last group ends its argument
 * list with a fixed key string.
 */
package com.torsarex.carkeeper.serviceshell;

import com.torsarex.carkeeper.entity.UserCar;
import com.torsarex.carkeeper.servicemodel.ObjResult;
import com.torsarex.carkeeper.servicemodel.address.AddressResult;
import com.torsarex.carkeeper.servicemodel.address.AddressSM;
import com.torsarex.carkeeper.servicemodel.car.CarBrandResult;
import com.torsarex.carkeeper.servicemodel.car.CarCheckInfoResult;
import com.torsarex.carkeeper.servicemodel.car.CarModelResult;
import com.torsarex.carkeeper.servicemodel.car.CarTypeResult;
import com.torsarex.carkeeper.servicemodel.car.GetUserCarResult;
import com.torsarex.carkeeper.servicemodel.car.SaveCarResult;
import com.torsarex.carkeeper.servicemodel.discount.DiscountResult;
import com.torsarex.carkeeper.servicemodel.discount.GetDiscount;
import com.torsarex.carkeeper.servicemodel.order.PaymentRequest;
import com.torsarex.carkeeper.servicemodel.order.PaymentResult;
import com.torsarex.carkeeper.servicemodel.order.get.OrderItemResult;
import com.torsarex.carkeeper.servicemodel.order.get.OrderResult;
import com.torsarex.carkeeper.servicemodel.order.make.FeeResult;
import com.torsarex.carkeeper.servicemodel.order.make.GetFeeRequest;
import com.torsarex.carkeeper.servicemodel.order.make.MakeOrderRequest;
import com.torsarex.carkeeper.servicemodel.packages.DisplayProdResult;
import com.torsarex.carkeeper.servicemodel.packages.GetProdOfferRequest;
import com.torsarex.carkeeper.servicemodel.packages.ProdOfferResult;
import com.torsarex.carkeeper.servicemodel.parking.ParkingInfoResultSM;
import com.torsarex.carkeeper.servicemodel.parking.ParkingResultSM;
import com.torsarex.carkeeper.servicemodel.user.BaseUser;
import com.torsarex.carkeeper.servicemodel.user.UserResult;
import com.torsarex.carkeeper.servicemodel.version.VersionResult;
import com.torsarex.carkeeper.servicemodel.weather.WeatherSM;
import com.torsarex.carkeeper.servicemodel.weizhang.WeiZhangCitySM;
import com.torsarex.carkeeper.servicemodel.weizhang.WeiZhangSM;
import com.torsarex.carkeeper.servicemodel.xianxing.XianxingSM;
import com.torsarex.carkeeper.util.AppStore;
import com.torsarex.carkeeper.util.AppUtil;
import com.dandelion.http.DataCallback;
import com.dandelion.lib.L;

public class ServiceShell {

	/**
	 * Sends no phone, uid or seq headers. The BaseUser is the only argument, and the reply is read
	 * as UserResult, the same type that register and login return.
	 */
	public static void sendCheckCode(BaseUser baseUser,
			DataCallback<UserResult> callback) {
		L.service.request("sendCheckCode").returns(UserResult.class)
				.with(baseUser).whenDone(callback);
	}

	public static void userRegister(BaseUser baseUser,
			DataCallback<UserResult> callback) {
		L.service.request("register").returns(UserResult.class)
				.with(baseUser).whenDone(callback);
	}

	public static void userLogin(BaseUser baseUser,
			DataCallback<UserResult> callback) {
		L.service.request("login").returns(UserResult.class)
				.with(baseUser).whenDone(callback);
	}

	/**
	 * The first header-carrying call. Phone and uid are read from AppStore when this method runs,
	 * so later changes to AppStore do not alter a request already built. seq gets a fresh number
	 * from AppUtil.nextInt(100, 999) on every call.
	 */
	public static void userUpdate( BaseUser baseUser,
			DataCallback<ObjResult> callback) {
		L.service.request("userUpdate").header("phone", AppStore.userPhone)
		.header("uid", AppStore.userID)
		.header("seq", AppUtil.nextInt(100, 999))
		.returns(ObjResult.class)
		.with(baseUser)
		.whenDone(callback);			
	}	

	/**
	 * with() is called with no arguments, so the request carries only its operation name.
	 */
	public static void getVersion(DataCallback<VersionResult> callback) {
		L.service.request("getVersion").returns(VersionResult.class).with()
				.whenDone(callback);
	}	
	
	/**
	 * Like getVersion, this sends no arguments and no headers.
	 */
	public static void getCarBrand(DataCallback<CarBrandResult> callback) {
		L.service.request("getCarBrand").returns(CarBrandResult.class).with().whenDone(callback);
	}
	
	/**
	 * bCode is the single argument, and the reply is parsed as CarModelResult.
	 */
	public static void getCarModel(String bCode, DataCallback<CarModelResult> callback) {
		L.service.request("getCarModel").returns(CarModelResult.class).with(bCode).whenDone(callback);
	}

	public static void getCarType(String modeCode, String typeSeries, DataCallback<CarTypeResult> callback) {
		L.service.request("getCarType").returns(CarTypeResult.class).with(modeCode).whenDone(callback);
	}

	/**
	 * The whole UserCar object is the request argument, while identity travels separately in the
	 * phone and uid headers.
	 */
	public static void saveUserCar(UserCar userCar, DataCallback<SaveCarResult> callback) {
		L.service.request("saveUserCar")
		.header("phone", AppStore.userPhone)
		.header("uid", AppStore.userID)
		.header("seq", AppUtil.nextInt(100, 999))
		.returns(SaveCarResult.class)
		.with(userCar)
		.whenDone(callback);
	}
	
	/**
	 * userID is sent as the argument, while the uid header comes from AppStore.userID, so the
	 * caller and the store supply these two values independently.
	 */
	public static void getUserCar(Long userID, DataCallback<GetUserCarResult> callback) {
		L.service.request("getUserCar")
		.header("phone", AppStore.userPhone)
		.header("uid", AppStore.userID)
		.header("seq", AppUtil.nextInt(100, 999))
		.returns(GetUserCarResult.class).with(userID).whenDone(callback);
	}	
	
	/**
	 * Arguments go in the order userID, carTypeCode. The operation name sent is deleteUserCar, not
	 * the method's own name.
	 */
	public static void removeUserCar(Long userID, String carTypeCode, DataCallback<ObjResult> callback) {
		L.service.request("deleteUserCar")
		.header("phone", AppStore.userPhone)
		.header("uid", AppStore.userID)
		.header("seq", AppUtil.nextInt(100, 999))
		.returns(ObjResult.class).with(userID, carTypeCode).whenDone(callback);
	}	
	
	/**
	 * Takes the same argument pair, in the same order, as removeUserCar, but the reply is parsed
	 * as CarCheckInfoResult.
	 */
	public static void userCarCheck(Long userID, String carTypeCode, DataCallback<CarCheckInfoResult> callback) {
		L.service.request("userCarCheck")
		.header("phone", AppStore.userPhone)
		.header("uid", AppStore.userID)
		.header("seq", AppUtil.nextInt(100, 999))
		.returns(CarCheckInfoResult.class).with(userID, carTypeCode).whenDone(callback);
	}	

	/**
	 * Takes the phone number as an argument instead of reading it from AppStore, and sends no
	 * headers.
	 */
	public static void getDefaultProd(String phoneNum, DataCallback<DisplayProdResult> callback) {
		L.service.request("getDefaultProd").returns(DisplayProdResult.class).with(phoneNum).whenDone(callback);
	}	
	
	/**
	 * Sends the whole GetProdOfferRequest object, with headers built the same way as in
	 * userUpdate.
	 */
	public static void getDefaultProdOffer(GetProdOfferRequest prodOfferRequest, DataCallback<ProdOfferResult> callback) {
		L.service.request("getDefaultProdOffer")
		.header("phone", AppStore.userPhone)
		.header("uid", AppStore.userID)
		.header("seq", AppUtil.nextInt(100, 999))
		.returns(ProdOfferResult.class).with(prodOfferRequest).whenDone(callback);
	}

	/**
	 * typeCode is the only argument. The reply shares ProdOfferResult with getDefaultProdOffer, so
	 * one callback type can serve both calls.
	 */
	public static void getAllProdOffer(String typeCode, DataCallback<ProdOfferResult> callback) {
		L.service.request("getAllProdOffer")
				.header("phone", AppStore.userPhone)
				.header("uid", AppStore.userID)
				.header("seq", AppUtil.nextInt(100, 999))
				.returns(ProdOfferResult.class).with(typeCode).whenDone(callback);
	}

	/**
	 * Sends GetFeeRequest with the user headers and parses the reply as FeeResult.
	 */
	public static void getOfferFee(GetFeeRequest getFeeRequest, DataCallback<FeeResult> callback) {
		L.service.request("getOfferFee")
		.header("phone", AppStore.userPhone)
		.header("uid", AppStore.userID)
		.header("seq", AppUtil.nextInt(100, 999))
		.returns(FeeResult.class)
		.with(getFeeRequest).whenDone(callback);
	}

	/**
	 * Sends the MakeOrderRequest object under the makeOrder operation with the user headers.
	 */
	public static void makeOrder(MakeOrderRequest orderRequest, DataCallback<ProdOfferResult> callback) {
		L.service.request("makeOrder")
		.header("phone", AppStore.userPhone)
		.header("uid", AppStore.userID)
		.header("seq", AppUtil.nextInt(100, 999))
		.returns(ProdOfferResult.class)
		.with(orderRequest).whenDone(callback);
	}

	/**
	 * Sends PaymentRequest with the user headers and parses the reply as PaymentResult.
	 */
	public static void getPay(PaymentRequest paymentRequest, DataCallback<PaymentResult> callback) {
		L.service.request("getPay")
		.header("phone", AppStore.userPhone)
		.header("uid", AppStore.userID)
		.header("seq", AppUtil.nextInt(100, 999))
		.returns(PaymentResult.class)
		.with(paymentRequest).whenDone(callback);
	}
	
	/**
	 * Sends only userID. getOrders below sends the same user plus an order state and uses the same
	 * OrderResult type.
	 */
	public static void getAllOrders(Long userID, DataCallback<OrderResult> callback) {
		L.service.request("getAllOrders")
		.header("phone", AppStore.userPhone)
		.header("uid", AppStore.userID)
		.header("seq", AppUtil.nextInt(100, 999))
		.returns(OrderResult.class).with(userID).whenDone(callback);
	}
	
	/**
	 * orderState is an int sent after userID, and its value is not checked here before sending.
	 */
	public static void getOrders(Long userID, int orderState, DataCallback<OrderResult> callback) {
		L.service.request("getOrders")
		.header("phone", AppStore.userPhone)
		.header("uid", AppStore.userID)
		.header("seq", AppUtil.nextInt(100, 999))
		.returns(OrderResult.class).with(userID, orderState).whenDone(callback);
	}

	/**
	 * Orders are identified by a String sequence here and in removeOrders and updateOrders, while
	 * the order lists are fetched by user ID.
	 */
	public static void getOrderItems(String orderSeq, DataCallback<OrderItemResult> callback) {
		L.service.request("getOrderItems")
		.header("phone", AppStore.userPhone)
		.header("uid", AppStore.userID)
		.header("seq", AppUtil.nextInt(100, 999))
		.returns(OrderItemResult.class).with(orderSeq).whenDone(callback);
	}
	
	/**
	 * removeOrders and updateOrders each send only the sequence string and read the reply as the
	 * generic ObjResult.
	 */
	public static void removeOrders(String ordeSeq, DataCallback<ObjResult> callback) {
		L.service.request("removeOrders")
		.header("phone", AppStore.userPhone)
		.header("uid", AppStore.userID)
		.header("seq", AppUtil.nextInt(100, 999))
		.returns(ObjResult.class).with(ordeSeq).whenDone(callback);
	}	
	
	public static void updateOrders(String ordeSeq, DataCallback<ObjResult> callback) {
		L.service.request("updateOrders")
		.header("phone", AppStore.userPhone)
		.header("uid", AppStore.userID)
		.header("seq", AppUtil.nextInt(100, 999))
		.returns(ObjResult.class).with(ordeSeq).whenDone(callback);
	}			

	/**
	 * userID is a primitive long here, unlike the Long used by the car and order calls, so it can
	 * never be null.
	 */
	public static void getDiscount(long userID, DataCallback<DiscountResult> callback) {
		L.service.request("getDiscount")
		.header("phone", AppStore.userPhone)
		.header("uid", AppStore.userID)
		.header("seq", AppUtil.nextInt(100, 999))
		.returns(DiscountResult.class).with(userID).whenDone(callback);
	}					
	
	/**
	 * Sends the GetDiscount object and reads back ObjResult.
	 */
	public static void addDiscount(GetDiscount getDiscount, DataCallback<ObjResult> callback) {
		L.service.request("addDiscount")
		.header("phone", AppStore.userPhone)
		.header("uid", AppStore.userID)
		.header("seq", AppUtil.nextInt(100, 999))
		.returns(ObjResult.class).with(getDiscount).whenDone(callback);
	}				
	
	/**
	 * Like getDiscount, this takes the user ID as a primitive long.
	 */
	public static void getUserAddress(long userID, DataCallback<AddressResult> callback) {
		L.service.request("getUserAddress")
		.header("phone", AppStore.userPhone)
		.header("uid", AppStore.userID)
		.header("seq", AppUtil.nextInt(100, 999))
		.returns(AddressResult.class).with(userID).whenDone(callback);
	}	
	
	/**
	 * Deletes by address ID rather than by user ID, sending that long as the only argument.
	 */
	public static void removeUserAddress(long addressID, DataCallback<ObjResult> callback) {
		L.service.request("removeUserAddress")
		.header("phone", AppStore.userPhone)
		.header("uid", AppStore.userID)
		.header("seq", AppUtil.nextInt(100, 999))
		.returns(ObjResult.class).with(addressID).whenDone(callback);
	}	

	/**
	 * Sends the AddressSM object with the user headers and reads back ObjResult.
	 */
	public static void saveAddress(AddressSM address, DataCallback<ObjResult> callback) {
		L.service
		.request("saveAddress")
		.header("phone", AppStore.userPhone)
		.header("uid", AppStore.userID)
		.header("seq", AppUtil.nextInt(100, 999))
		.returns(ObjResult.class).with(address).whenDone(callback);;
	}
	
	//聚合数据 天气预报接口
	public static void getWeather(String city ,DataCallback<WeatherSM> dataCallback) {
		// From here on no user headers are sent. city is followed by a fixed key string, and the
		// reply is parsed as WeatherSM.
		L.service.request("getWeather")
				.returns(WeatherSM.class)
				.with(city,"YOUR_WEATHER_APP_KEY").whenDone(dataCallback);
	}
	
	//聚合 获取违章 城市
	public static void getWeizhangCitys(  DataCallback<WeiZhangCitySM> dataCallback) {
		// The key string is the only argument, so this request depends on nothing supplied by the
		// caller.
		L.service.request("getWeizhangCitys")
				.returns(WeiZhangCitySM.class)
				.with("YOUR_WEIZHANG_APP_KEY").whenDone(dataCallback);
	}
	
	//聚合查询违章
	public static void getWeizhangData( String cityid,String carno ,String engineno,String classno,String cartype,DataCallback<WeiZhangSM> dataCallback) {
		// Arguments are positional: city ID, plate, engine number, class number and car type, then
		// the key string last.
		L.service.request("getWeizhangData")
				.returns(WeiZhangSM.class)
				.with(cityid,carno,engineno,classno,cartype,"YOUR_WEIZHANG_APP_KEY").whenDone(dataCallback);
	}
	
	//聚合限行
	public static void getXianXingInfo(String city,int type ,DataCallback<XianxingSM> dataCallback) {
		// type is an int sent between city and the key string. The reply is parsed into
		// XianxingSM, whose result field holds a XianXingInfo.
		L.service.request("getXianXingInfo")
				.returns(XianxingSM.class)
				.with(city,type,"YOUR_XIANXING_APP_KEY").whenDone(dataCallback);
	}

	public static void getTingCheChang(String JD, String WD, String TCCFL, String JLCX,String SDXX, DataCallback<ParkingResultSM> callback) {
		// JD, WD, TCCFL, JLCX and SDXX are passed in that order, followed by the parking key
		// string, and the reply is parsed as ParkingResultSM.
		L.service.request("getTingCheChang")
				.returns(ParkingResultSM.class)
				.with(JD,WD,TCCFL,JLCX,SDXX,"YOUR_PARKING_APP_KEY").whenDone(callback);
	}

	/**
	 * Sends one CCID with the same parking key string as getTingCheChang and parses the reply as
	 * ParkingInfoResultSM.
	 */
	public static void getTingCheChangInfo(String CCID, DataCallback<ParkingInfoResultSM> callback) {
		L.service.request("getTingCheChangInfo")
				.returns(ParkingInfoResultSM.class)
				.with(CCID,"YOUR_PARKING_APP_KEY").whenDone(callback);
	}
}
