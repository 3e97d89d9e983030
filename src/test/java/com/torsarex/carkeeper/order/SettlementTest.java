/*
 * Tests settlement. The first test goes from the default package screen through the address, time,
 * car and coupon checks to a placed order. The others check how the total and the coupon rules are
 * worked out, on screen and on the server. The screens pass choices through static fields: the
 * package price, the chosen address and coupon, and AppStore's car, request and product. The
 * @Before therefore resets them all before every test. makeOrder sends a request straight to
 * ServiceShell and returns its result code through Reply.
 */
package com.torsarex.carkeeper.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.activity.LoginActivity;
import com.torsarex.carkeeper.activity.PaymentActivity;
import com.torsarex.carkeeper.activity.SettlementActivity;
import com.torsarex.carkeeper.activity.address.MyAddressActivity;
import com.torsarex.carkeeper.activity.discount.DiscountActivity;
import com.torsarex.carkeeper.activity.upkeep.DefaultPackageActivity;
import com.torsarex.carkeeper.servicemodel.discount.Discount;
import com.torsarex.carkeeper.servicemodel.discount.UserDiscountVo;
import com.torsarex.carkeeper.servicemodel.order.OrderItemVo;
import com.torsarex.carkeeper.servicemodel.order.make.MakeOrderRequest;
import com.torsarex.carkeeper.servicemodel.packages.ProdOfferResult;
import com.torsarex.carkeeper.servicemodel.packages.ProdOfferSM;
import com.torsarex.carkeeper.serviceshell.ServiceShell;
import com.torsarex.carkeeper.util.AppStore;
import com.torsarex.carkeeper.view.widget.TimePicker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;

public class SettlementTest extends OrderScreens {

	/** Package 1 for the seeded user's 速腾, chosen while logged out (so not as bought). */
	@Before
	public void packageOneChosenLoggedOut() {
		// Static fields outlive a test, so each one is cleared or reset here.
		DefaultPackageActivity.price = 0;
		SettlementActivity.selectAddress = null;
		SettlementActivity.discountVo = null;
		AppStore.userCar = localCar("DZ0101", "速腾", "1.4T 自动舒适型");
		AppStore.makeOrderRequest = new MakeOrderRequest();
		AppStore.prodId = "1";
		for (JsonObject coupon : backend.filter("userDiscounts", "userId", "1")) {
			// Every coupon of user 1 gets a receive time of now, so its dates count from the test
			// run.
			coupon.addProperty("receiveTime", System.currentTimeMillis());
		}
	}

	@Test
	public void settleChecksAddressTimeCarThenOrdersWithTheCoupon() {
		DefaultPackageActivity defaults = open(DefaultPackageActivity.class);
		await(() -> "444.00".equals(text(defaults, R.id.price_tv)));
		defaults.findViewById(R.id.go_settlement).performClick();
		// While logged out, settling asks for login and opens it with fromWhere 8811.
		awaitToast("请登陆");
		LoginActivity login = next(LoginActivity.class);
		assertEquals(8811, login.fromWhere);
		login.finish();

		loggedIn();
		defaults.findViewById(R.id.go_settlement).performClick();
		// Kept as a controller so the screen can be paused and resumed. On resume it picks up what
		// was chosen on other screens.
		ActivityController<SettlementActivity> controller = started(SettlementActivity.class);
		SettlementActivity settle = controller.get();
		assertEquals("￥ 444.00", text(settle, R.id.commodity_price));
		assertEquals("共 1 项服务", text(settle, R.id.offer_count));
		ListView fees = settle.findViewById(R.id.lv_fee);
		await(() -> fees.getAdapter().getCount() == 2);
		assertEquals("小保养工时费", text(row(fees, 1), R.id.service_name));
		assertEquals("￥  60.00", text(row(fees, 1), R.id.service_charge));
		// The 444.00 package plus the two fee rows gives 534.00. The second row is 60.00, so the
		// first is 30.00.
		assertEquals("534.00", text(settle, R.id.price_all));

		settle.findViewById(R.id.submit_order_tv).performClick();
		awaitToast("请选择地址");
		MyAddressActivity addresses = next(MyAddressActivity.class);
		ListView rows = addresses.findViewById(R.id.address_lv);
		await(() -> rows.getAdapter().getCount() == 2);
		// This list has no header, so position 0 is the first address.
		rows.performItemClick(null, 0, 0);
		assertTrue(addresses.isFinishing());
		controller.pause().resume();
		assertEquals("北京市北京市朝阳区建国路88号SOHO现代城2号楼", text(settle, R.id.tv_address_info));
		settle.findViewById(R.id.ll_address_info).performClick();
		next(MyAddressActivity.class).finish();

		settle.findViewById(R.id.submit_order_tv).performClick();
		awaitToast("请选择服务时间");
		// The time prompt opens a dialog. It is cancelled here, and the picker is opened from the
		// time row instead.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_tv).performClick();
		settle.findViewById(R.id.select_time).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		TimePicker wheels = picker.findViewById(R.id.citypicker);
		((NumberPicker) wheels.getChildAt(0)).setValue(2);
		((NumberPicker) wheels.getChildAt(1)).setValue(3);
		((NumberPicker) wheels.getChildAt(2)).setValue(1);
		// Wheel values 2, 3 and 1 pick three days ahead at 12:30, as asserted next.
		picker.findViewById(R.id.determine_tv).performClick();
		String time = LocalDate.now().plusDays(3) + " 12:30";
		assertEquals(time, text(settle, R.id.time));
		// An empty car type code blocks submit. It is set back to DZ0101 before going on.
		AppStore.makeOrderRequest.setCarTypeCode("");
		settle.findViewById(R.id.submit_order_tv).performClick();
		awaitToast("请选择车型");
		AppStore.makeOrderRequest.setCarTypeCode("DZ0101");

		// Row 0: 新客 20.00 off from 100.00, any package.
		settle.findViewById(R.id.rl_coupon).performClick();
		DiscountActivity coupons = next(DiscountActivity.class);
		ListView list = ((PullToRefreshListView) coupons.findViewById(R.id.pull_refresh_list_discount)).getRefreshableView();
		await(() -> adapter(list).getCount() == 4);
		// Position 1 is the first coupon row, after the pull-to-refresh header.
		list.performItemClick(null, 1, 0);
		assertTrue(coupons.isFinishing());
		controller.pause().resume();
		assertEquals("-￥ 20.00", text(settle, R.id.discount_price));
		// 534.00 less the 20.00 coupon.
		assertEquals("514.00", text(settle, R.id.price_all));

		settle.findViewById(R.id.submit_order_tv).performClick();
		awaitToast("订单提交成功");
		assertEquals("￥514.00", text(next(PaymentActivity.class), R.id.pay_price));
		// The screen writes the new order number into the shared request, which is then used to
		// find the stored order.
		String seq = AppStore.makeOrderRequest.orderSeq;
		JsonObject order = backend.find("orders", "orderSeq", seq);
		assertEquals(10, order.get("orderState").getAsInt());
		// Money is stored in cents: 514.00 as 51400 and the 20.00 coupon as 2000.
		assertEquals(51400, order.get("totalFee").getAsInt());
		assertEquals(2000, order.get("discount").getAsInt());
		assertEquals("北京市 北京市 朝阳区 建国路88号SOHO现代城2号楼", order.get("serviceAddress").getAsString());
		// Service time is compared as epoch millis in the default zone, built from the same text
		// the screen showed.
		assertEquals(LocalDateTime.parse(time.replace(' ', 'T')).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
				order.get("serviceTime").getAsLong());
		assertEquals(2, backend.filter("orderItems", "orderSeq", seq).size());
		// The used coupon moves to state 6, and placing the order clears both static choices.
		assertEquals(6, backend.find("userDiscounts", "autoId", "1").get("state").getAsInt());
		assertNull(SettlementActivity.selectAddress);
		assertNull(SettlementActivity.discountVo);
	}

	@Test
	public void theUserRowOpensLoginWithNoOrigin() {
		loggedIn();
		SettlementActivity settle = start(SettlementActivity.class).get();
		settle.findViewById(R.id.user_login).performClick();
		// Opened from the settlement screen, login gets fromWhere 0.
		assertEquals(0, next(LoginActivity.class).fromWhere);
	}

	private static UserDiscountVo coupon(int amount) {
		UserDiscountVo coupon = new UserDiscountVo();
		coupon.autoId = "1";
		coupon.discount = new Discount();
		coupon.discount.amount = amount;
		return coupon;
	}

	@Test
	public void totalIsPriceAndFeesLessOnlyAPositiveAmountAndBackDropsTheCoupon() {
		loggedIn();
		AppStore.userCar = localCar("BM0101", "宝马3系", "320Li 时尚型");
		// A price of 10000 is the 100.00 package. Adding the four charges (30 + 50 + 60 + 20)
		// gives 260.00.
		DefaultPackageActivity.price = 10000;
		AppStore.makeOrderRequest.setOrderItems(List.of(item("112", "1"), item("121", "2")));
		// A coupon with a negative amount is ignored, so the total stays at 260.00.
		SettlementActivity.discountVo = coupon(-500);
		ActivityController<SettlementActivity> controller = start(SettlementActivity.class);
		SettlementActivity settle = controller.get();
		// 上门服务费 30.00, 豪华车型附加费 50.00, 小保养 60.00, 空调滤清器 20.00.
		await(() -> "260.00".equals(text(settle, R.id.price_all)));
		// feeAndPro keeps that pre-coupon total in cents.
		assertEquals(26000, SettlementActivity.feeAndPro);
		SettlementActivity.discountVo = coupon(2000);
		controller.pause().resume();
		// A 20.00 coupon takes 260.00 down to 240.00 and puts its autoId on the request.
		assertEquals("240.00", text(settle, R.id.price_all));
		assertEquals("1", AppStore.makeOrderRequest.userDiscountId);

		// Back drops the coupon and empties the request's userDiscountId. It also sets the total
		// fee back to the package price, 10000.
		settle.findViewById(R.id.title_left_iv).performClick();
		assertTrue(settle.isFinishing());
		assertNull(SettlementActivity.discountVo);
		assertEquals("", AppStore.makeOrderRequest.userDiscountId);
		assertEquals(10000, AppStore.makeOrderRequest.getTotalFee());
	}

	private static OrderItemVo item(String prodId, String offerId) {
		OrderItemVo item = new OrderItemVo();
		item.setProdId(prodId);
		item.setOfferId(offerId);
		item.setCount(1);
		return item;
	}

	/**
	 * Opens the coupon list as if from settlement, with feeAndPro as the pre-coupon total in
	 * cents, and taps coupon row+1 to skip the header. A taken coupon closes the list and is
	 * stored in discountVo. A refused one toasts and stays open, so it is closed here and the next
	 * tap starts fresh.
	 */
	private void tap(int row, int feeAndPro, boolean taken) {
		SettlementActivity.discountVo = null;
		SettlementActivity.feeAndPro = feeAndPro;
		DiscountActivity coupons = open(DiscountActivity.class, 8866);
		ListView list = ((PullToRefreshListView) coupons.findViewById(R.id.pull_refresh_list_discount)).getRefreshableView();
		await(() -> adapter(list).getCount() == 4);
		list.performItemClick(null, row + 1, 0);
		if (!taken) {
			awaitToast("优惠券不可用");
			coupons.finish();
		}
		assertEquals(taken, coupons.isFinishing() && SettlementActivity.discountVo != null);
	}

	@Test
	public void couponRulesForAnOrderOnTheListAndTheServer() {
		loggedIn();
		backend.filter("userDiscounts", "userId", "1").forEach(c -> c.addProperty("state", 5));
		ProdOfferSM offer = new ProdOfferSM();
		offer.setAutoId("1");
		// The chosen package holds a single offer with autoId 1, the offer the package coupon
		// needs.
		DefaultPackageActivity.prodOfferSMs = List.of(offer);
		// Row 1: 套餐 50.00 off from 300.00 for offer 1; row 0: 新客 20.00 off from 100.00, any offer.
		tap(1, 30000, true);
		// 30000 met the 300.00 minimum just above; 29999 is one cent short.
		tap(1, 29999, false);
		offer.setAutoId("2");
		// With offer 2 chosen, the package coupon is refused even above its minimum.
		tap(1, 35000, false);
		settle();
		// With the new-customer minimum at 0, 20.01 is accepted and 20.00 refused, so the total
		// must be more than the 20.00 amount.
		backend.find("discounts", "autoId", "1").addProperty("miniAmount", 0);
		tap(0, 2001, true);
		tap(0, 2000, false);
		// In state 8, coupon 1 is refused even with a large total.
		backend.find("userDiscounts", "autoId", "1").addProperty("state", 8);
		tap(0, 35000, false);

		// The server holds the same rules: the oil filter with its fees is 135.00.
		MakeOrderRequest request = new MakeOrderRequest();
		request.setOrderSeq("20261215120000000123");
		request.setUserId("1");
		request.setCarTypeCode("DZ0101");
		request.setName("张伟");
		request.setPhone("13800000001");
		request.setAddress("北京市 北京市 朝阳区 建国路88号");
		request.setServiceTime("2026-12-20 09:30");
		request.setOrderItems(List.of(item("111", "1")));
		request.setUserDiscountId("2");
		request.setTotalFee(8500);
		// Coupon 2 is refused with 4005.
		assertEquals(4005, makeOrder(request));
		request.setUserDiscountId("4");
		request.setTotalFee(13500);
		// With coupon 4 the server refuses the full 135.00 with 4006 and accepts 125.00.
		assertEquals(4006, makeOrder(request));
		request.setTotalFee(12500);
		assertEquals(2000, makeOrder(request));
		// The accepted coupon moves to state 6, the same as in the screen flow.
		assertEquals(6, backend.find("userDiscounts", "autoId", "4").get("state").getAsInt());
	}

	private static int makeOrder(MakeOrderRequest request) {
		Reply<ProdOfferResult> reply = new Reply<>();
		ServiceShell.makeOrder(request, reply);
		return reply.get().code;
	}
}
