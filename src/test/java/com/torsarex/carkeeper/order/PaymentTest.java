/*
 * Runs the payment screen end to end, with the Ping++ client activity run in place. pay submits,
 * builds the Ping++ screen from the intent it was started with, and replays its result to the
 * payment screen. It then returns the charge JSON that intent carried. Every test logs in the
 * seeded user first. The second test covers the server's refusal codes and where back leads for
 * each caller code.
 */
package com.torsarex.carkeeper.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.activity.PaymentActivity;
import com.torsarex.carkeeper.activity.order.MyOrderActivity;
import com.torsarex.carkeeper.servicemodel.order.PaymentRequest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class PaymentTest extends OrderScreens {

	@Before
	public void seededUser() {
		loggedIn();
	}

	private static PaymentRequest request(String orderSeq, int amount) {
		PaymentRequest request = new PaymentRequest();
		request.setOrderSeq(orderSeq);
		// Amounts are in cents: 51500 shows as 515.00.
		request.setAmount(amount);
		return request;
	}

	private static int checkImage(Activity screen, int id) {
		// This reads the drawable resource currently on a check mark, to tell which channel is
		// ticked.
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Submits, lets the Ping++ screen answer and hands its answer back; the charge it was given. */
	private static JsonObject pay(PaymentActivity payment) {
		payment.findViewById(R.id.tv_submit).performClick();
		Intent[] started = new Intent[1];
		// Polls the application's start queue until the submit has produced the charge intent.
		await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		Activity ping = Robolectric.buildActivity(com.pingplusplus.android.PaymentActivity.class, started[0]).setup().get();
		// Hands the Ping++ result back to the payment screen the way onActivityResult would.
		shadowOf(payment).receiveResult(started[0], shadowOf(ping).getResultCode(), shadowOf(ping).getResultIntent());
		return JsonParser.parseString(started[0].getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE"))
				.getAsJsonObject();
	}

	@Test
	public void payByTheTickedChannelAndWhenPaidGoOnToMyOrders() {
		PaymentActivity payment = open(PaymentActivity.class, 7733, request(UNPAID, 51500));
		assertEquals("￥515.00", text(payment, R.id.pay_price));
		payment.findViewById(R.id.iv_wechat).performClick();
		assertEquals(R.mipmap.icon_check_selected, checkImage(payment, R.id.iv_wechat));
		assertEquals(R.mipmap.icon_check_default, checkImage(payment, R.id.iv_alipay));
		JsonObject charge = pay(payment);
		// With no test result set, Ping++ answers with a failure, which the screen reports.
		awaitToast("付款失败");
		assertEquals("wx", charge.get("channel").getAsString());
		assertEquals(51500, charge.get("amount").getAsInt());
		assertEquals(UNPAID, charge.get("order_no").getAsString());

		// From here on, Ping++ reports success.
		com.pingplusplus.android.PaymentActivity.setTestResult("success");
		payment.findViewById(R.id.iv_alipay).performClick();
		assertEquals("alipay", pay(payment).get("channel").getAsString());
		awaitToast("付款成功");
		tasks(payment, 3);
		// After a success a dialog appears; its second button closes payment and opens my orders.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_two).performClick();
		assertTrue(payment.isFinishing());
		next(MyOrderActivity.class);
	}

	@Test
	public void otherAmountsAndPaidOrdersGetTheirCodeAndBackFollowsTheCaller() {
		PaymentActivity fromSettlement = open(PaymentActivity.class, 8866, request(UNPAID, 50000));
		fromSettlement.findViewById(R.id.tv_submit).performClick();
		// 50000 does not match the unpaid order's 515.00, so the server answers 4008.
		awaitToast("结算失败--4008");
		tasks(fromSettlement, 2);
		// Back from caller 8866 goes on to my orders. From 7733 it only closes, and nothing is
		// started.
		fromSettlement.findViewById(R.id.title_left_iv).performClick();
		assertTrue(fromSettlement.isFinishing());
		next(MyOrderActivity.class);

		PaymentActivity fromMyOrders = open(PaymentActivity.class, 7733, request(PAID, 47000));
		fromMyOrders.findViewById(R.id.tv_submit).performClick();
		// An order that is already paid can't be paid again, so the server answers 4007.
		awaitToast("结算失败--4007");
		fromMyOrders.findViewById(R.id.title_left_iv).performClick();
		assertTrue(fromMyOrders.isFinishing());
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
