/*
 * Drives the order list and order detail screens against the seeded backend. It also calls the
 * order service directly to see which state changes it accepts. Each test first logs in the seeded
 * user, or checks the logged-out redirect. awaitOrders is the shared wait: it polls until the list
 * rows match a given sequence of order numbers, so later asserts read a settled adapter. Backend
 * records are edited in place between steps. answer turns a ServiceShell callback into its result
 * code through Reply.
 */
package com.torsarex.carkeeper.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.activity.EvaluationActivity;
import com.torsarex.carkeeper.activity.PaymentActivity;
import com.torsarex.carkeeper.activity.order.MyOrderActivity;
import com.torsarex.carkeeper.activity.order.OrderItemActivity;
import com.torsarex.carkeeper.activity.order.ProductActivity;
import com.torsarex.carkeeper.servicemodel.ObjResult;
import com.torsarex.carkeeper.servicemodel.order.get.OrderVo;
import com.torsarex.carkeeper.serviceshell.ServiceShell;
import com.torsarex.carkeeper.util.AppUtil;

import org.junit.Test;

public class MyOrderTest extends OrderScreens {

	/** The list once it shows these orders (by seq), in this order. */
	private static ListView awaitOrders(MyOrderActivity orders, String... seqs) {
		// The rows and the adapter live on the inner ListView, not on the pull-to-refresh wrapper
		// that owns the id.
		ListView list = ((PullToRefreshListView) orders.findViewById(R.id.pull_refresh_list_order)).getRefreshableView();
		await(() -> {
			// The count must match first, so an empty seqs waits for an empty list. The loop stops
			// at the first row whose package_name differs from its expected sequence.
			boolean same = adapter(list).getCount() == seqs.length;
			for (int i = 0; same && i < seqs.length; i++) {
				same = seqs[i].equals(text(row(list, i), R.id.package_name));
			}
			return same;
		});
		return list;
	}

	@Test
	public void myOrdersFromTheSideMenuWithTabsRefreshAndRowButtons() {
		// Opening the list while logged out must send the user to login before the side menu path
		// is tried.
		sendsLoggedOutToLogin(MyOrderActivity.class, 7733);

		MyOrderActivity orders = fromSideMenu(R.id.ll_my_order, MyOrderActivity.class);
		// The seeded orders always arrive unpaid, paid, assigned, done, so row index doubles as
		// order kind below.
		ListView list = awaitOrders(orders, UNPAID, PAID, ASSIGNED, DONE);
		String[][] rows = { { "去支付", "￥ 515.0" }, { "已付款", "￥ 470.0" }, { "未服务", "￥ 286.0" }, { "服务完成", "￥ 519.0" } };
		for (int i = 0; i < rows.length; i++) {
			View row = row(list, i);
			assertEquals(rows[i][0], text(row, R.id.order_status));
			assertEquals(rows[i][1], text(row, R.id.price_tv));
			// Only the finished row, index 3, shows the evaluate button.
			assertEquals(i == 3 ? View.VISIBLE : View.GONE, row.findViewById(R.id.go_evaluation).getVisibility());
		}
		assertEquals("宝马3系", text(row(list, 2), R.id.car_type));
		assertEquals("陈志强", text(row(list, 2), R.id.technician_name));
		// The expected time goes through the app's own AppUtil.dateFormat, so the text matches
		// whatever zone the test runs in.
		assertEquals("下单时间: " + AppUtil.dateFormat(1797237900321L), text(row(list, 0), R.id.timetv));

		// The paid row is clicked first and starts nothing, so next must find the payment screen
		// started by the unpaid row: 565.00 less its 50.00 coupon gives 515.00.
		row(list, 1).findViewById(R.id.order_status).performClick();
		row(list, 0).findViewById(R.id.order_status).performClick();
		PaymentActivity payment = next(PaymentActivity.class);
		assertEquals("￥515.00", text(payment, R.id.pay_price));
		payment.finish();
		row(list, 3).findViewById(R.id.go_evaluation).performClick();
		EvaluationActivity evaluation = next(EvaluationActivity.class);
		assertEquals("刘建国", text(evaluation, R.id.technician_name));
		assertEquals("￥ 519.00", text(evaluation, R.id.all_price));
		// Submitting shows a thanks toast and closes the evaluation screen.
		evaluation.findViewById(R.id.submit).performClick();
		awaitToast("谢谢您对我们服务的支持");
		assertTrue(evaluation.isFinishing());

		// Each tab reloads the list for its states: pending service holds the paid and assigned
		// orders, completed holds the done one, and pending payment holds the unpaid one.
		orders.findViewById(R.id.order_pending_service).performClick();
		awaitOrders(orders, PAID, ASSIGNED);
		orders.findViewById(R.id.order_completed).performClick();
		awaitOrders(orders, DONE);
		orders.findViewById(R.id.order_pending_payment).performClick();
		awaitOrders(orders, UNPAID);
		settle();
		// State 15 takes the unpaid order out of the pending-payment tab, so the refresh below
		// finds no orders.
		backend.find("orders", "orderSeq", UNPAID).addProperty("orderState", 15);
		// A drag at x 100 from y 10 down to y 600 on the wrapper pulls the list to refresh.
		drag(orders.findViewById(R.id.pull_refresh_list_order)::dispatchTouchEvent, 100, 10, 100, 600);
		awaitToast("暂无订单");
		// With no seqs given, this waits until the list is empty.
		awaitOrders(orders);
	}

	@Test
	public void detailShowsTheOrderAndItsItemsThenCancelsOrCompletes() {
		loggedIn();
		MyOrderActivity orders = open(MyOrderActivity.class, 7733);
		ListView list = awaitOrders(orders, UNPAID, PAID, ASSIGNED, DONE);
		// Position 1 is the first order because the pull-to-refresh list counts its header as
		// position 0.
		list.performItemClick(null, 1, 0);
		OrderItemActivity unpaid = next(OrderItemActivity.class);
		assertEquals("大众--2016款速腾", text(unpaid, R.id.car_info_tv));
		assertEquals("北京市 北京市 朝阳区 建国路88号SOHO现代城2号楼", text(unpaid, R.id.address));
		assertEquals(AppUtil.dateFormat(1797814800000L), text(unpaid, R.id.appointment_time));
		// 565.00 is the total before the 50.00 coupon, which leaves the 515.00 paid below.
		assertEquals("￥ 565.00", text(unpaid, R.id.all_price));
		assertEquals("￥ 50.00", text(unpaid, R.id.preferential_price));
		// The items arrive separately, so their joined names are awaited rather than read at once.
		await(() -> "小保养\n火花塞".equals(text(unpaid, R.id.items)));

		unpaid.findViewById(R.id.pay).performClick();
		PaymentActivity payment = next(PaymentActivity.class);
		assertEquals("￥515.00", text(payment, R.id.pay_price));
		payment.finish();
		unpaid.findViewById(R.id.items_rl).performClick();
		ProductActivity products = next(ProductActivity.class);
		ListView parts = products.findViewById(R.id.product_listbox);
		await(() -> parts.getAdapter().getCount() == 3);
		assertEquals("NGK铱金火花塞", text(row(parts, 2), R.id.fitting_name));
		products.finish();
		// Cancelling deletes the order and puts its coupon, userDiscount 2, into state 5.
		unpaid.findViewById(R.id.cancel).performClick();
		awaitToast("订单取消成功");
		assertTrue(unpaid.isFinishing());
		assertNull(backend.find("orders", "orderSeq", UNPAID));
		assertEquals(5, backend.find("userDiscounts", "autoId", "2").get("state").getAsInt());

		// Position 3 is the assigned order, the third row after the header.
		list.performItemClick(null, 3, 0);
		OrderItemActivity assigned = next(OrderItemActivity.class);
		assertEquals("陈志强", text(assigned, R.id.technician_name));
		assertEquals("13700000012", text(assigned, R.id.phone_number));
		// Completing hides the button and moves the order to state 25.
		assigned.findViewById(R.id.success).performClick();
		awaitToast("服务完成成功");
		assertEquals(View.GONE, assigned.findViewById(R.id.success).getVisibility());
		assertEquals(25, backend.find("orders", "orderSeq", ASSIGNED).get("orderState").getAsInt());
	}

	@Test
	public void detailButtonsFollowTheState() {
		loggedIn();
		// state: pay, cancel, complete, technician, actual price
		int[][] table = { { 10, 1, 1, 0, 0, 0 }, { 15, 0, 0, 1, 0, 1 }, { 18, 0, 0, 1, 1, 1 }, { 25, 0, 0, 0, 1, 1 } };
		int[] views = { R.id.pay, R.id.cancel, R.id.success, R.id.technician, R.id.actual_price_ll };
		for (int[] line : table) {
			OrderVo order = new OrderVo();
			order.setOrderSeq(DONE);
			order.setOrderState(line[0]);
			// The order is handed straight to the detail screen, so only its state decides the
			// buttons.
			OrderItemActivity detail = open(OrderItemActivity.class, 7733, order);
			for (int i = 0; i < views.length; i++) {
				assertEquals("state " + line[0] + " view " + i, line[i + 1] == 1 ? View.VISIBLE : View.GONE,
						detail.findViewById(views[i]).getVisibility());
			}
			detail.finish();
		}
		// Without an order the screen says so, and its rows do nothing.
		OrderItemActivity none = open(OrderItemActivity.class, 7733);
		awaitToast("订单获取详情失败");
		// With no order these clicks must not throw; nothing is asserted after them.
		none.findViewById(R.id.items_rl).performClick();
		none.findViewById(R.id.cancel).performClick();
		none.findViewById(R.id.success).performClick();
	}

	/**
	 * Sends a cancel (removeOrders) or a complete (updateOrders) request, then blocks in Reply.get
	 * until the result code arrives.
	 */
	private static int answer(boolean cancel, String orderSeq) {
		Reply<ObjResult> reply = new Reply<>();
		if (cancel) {
			ServiceShell.removeOrders(orderSeq, reply);
		} else {
			ServiceShell.updateOrders(orderSeq, reply);
		}
		return reply.get().code;
	}

	@Test
	public void onlyUnpaidOrdersCancelAndOnlyPaidOnesComplete() {
		loggedIn();
		// Cancel takes only an unpaid order and complete only a paid one; any other order gets
		// 4007. An order number with no order gets 4004.
		assertEquals(4007, answer(true, PAID));
		assertEquals(4007, answer(false, UNPAID));
		assertEquals(4007, answer(false, DONE));
		assertEquals(4004, answer(true, "20261201111111111352"));
		// Linking coupon 2 to the paid order shows that completing also moves its coupon, to state
		// 8.
		backend.find("orders", "orderSeq", PAID).addProperty("userDiscountId", "2");
		assertEquals(2000, answer(false, PAID));
		assertEquals(25, backend.find("orders", "orderSeq", PAID).get("orderState").getAsInt());
		assertEquals(8, backend.find("userDiscounts", "autoId", "2").get("state").getAsInt());
		assertEquals(2000, answer(true, UNPAID));
		// A second cancel of the same order finds nothing, and the order's items were removed with
		// it.
		assertEquals(4004, answer(true, UNPAID));
		assertTrue(backend.filter("orderItems", "orderSeq", UNPAID).isEmpty());
	}
}
