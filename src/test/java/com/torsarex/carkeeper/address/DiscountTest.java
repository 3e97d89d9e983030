/*
 * Drives the coupon screens against the backend tables the AppTest base exposes. One test loads
 * the user's coupons, checks each row's state label, colour, end date and value, then changes a
 * backend row and pull-refreshes, and also refreshes with the server unreachable. The other claims
 * coupons by code on the claim screen with empty, unknown, already-claimed and accepted codes, and
 * visits the scan screen. Both tests click views, wait with await and awaitToast, and check the
 * outcome in the backend tables through find and filter.
 */
package com.torsarex.carkeeper.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dandelion.lib.L;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsarex.carkeeper.AppTest;
import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.activity.discount.AddDiscountActivity;
import com.torsarex.carkeeper.activity.discount.DiscountActivity;
import com.torsarex.carkeeper.activity.zxing.CaptureActivity;

import org.junit.Test;

public class DiscountTest extends AppTest {

	@Test
	public void listShowsStatesAndEndDatesAndRefreshes() {
		sendsLoggedOutToLogin(DiscountActivity.class, 7744);

		// Seeded for user 1: received now (5), in use (6), used (8, received 2025-01-31, 1 month),
		// and a state 5 received 2024-01-10 for 1 month, expired.
		backend.find("userDiscounts", "autoId", "1").addProperty("receiveTime", System.currentTimeMillis());
		DiscountActivity coupons = fromSideMenu(R.id.ll_my_discount, DiscountActivity.class);
		PullToRefreshListView pull = coupons.findViewById(R.id.pull_refresh_list_discount);
		// The pull-to-refresh list wraps the app's adapter in a HeaderViewListAdapter for its
		// header, so rows are read from the wrapped adapter, where row 0 is the first coupon; item
		// clicks on the ListView itself still count the header, as below.
		ListAdapter rows = ((HeaderViewListAdapter) pull.getRefreshableView().getAdapter()).getWrappedAdapter();
		// Rows arrive asynchronously, so all four seeded coupons must be present before any row is
		// read.
		await(() -> rows.getCount() == 4);
		String[] states = { "可用", "使用中", "已使用", "不可用" };
		for (int i = 0; i < 4; i++) {
			View row = rows.getView(i, null, pull);
			TextView state = row.findViewById(R.id.coupon_usable);
			assertEquals(states[i], state.getText().toString());
			// Only the usable coupon in row 0 is orange; every other state is grey.
			assertEquals(i == 0 ? Color.parseColor("#FF6B00") : Color.parseColor("#c3c3c3"), state.getCurrentTextColor());
		}
		// Rows 2 and 3 carry a fixed receive time and validity period, so their end dates are
		// fixed; row 0 was received just now, so its date isn't checked.
		assertEquals("有效期至： 2025-03-01", text(rows.getView(2, null, pull), R.id.coupon_effective));
		assertEquals("有效期至： 2024-02-11", text(rows.getView(3, null, pull), R.id.coupon_effective));
		// The value is shown with the yuan sign and two decimals.
		assertEquals("￥20.00", text(rows.getView(0, null, pull), R.id.coupon_value));

		// Position 1 counts the refresh header, so this clicks row 0, the coupon still in state 5,
		// which only answers with a reminder toast.
		pull.getRefreshableView().performItemClick(null, 1, 0);
		awaitToast("优惠券尚未使用，赶紧去保养您的爱车吧");

		settle();
		// autoId 1 is row 0; its move to state 8 must appear only after a refresh.
		backend.find("userDiscounts", "autoId", "1").addProperty("state", 8);
		// Dragging from near the top far down pulls the list past its refresh threshold.
		drag(pull::dispatchTouchEvent, 100, 10, 100, 900);
		await(() -> "已使用".equals(text(rows.getView(0, null, pull), R.id.coupon_usable)));

		// A refresh that cannot reach the server stops too.
		settle();
		// Points the service at loopback port 1, where the refresh request fails.
		L.service.setAddress("http://127.0.0.1:1/");
		drag(pull::dispatchTouchEvent, 100, 10, 100, 900);
		// The refresh starts as soon as the drag ends and must still end although the request
		// fails.
		assertTrue(pull.isRefreshing());
		await(() -> !pull.isRefreshing());
	}

	@Test
	public void claimByCodeWithEachAnswerAndTheScanScreen() {
		loggedIn();
		DiscountActivity coupons = open(DiscountActivity.class, 7744);
		coupons.findViewById(R.id.title_right_iv).performClick();
		AddDiscountActivity claim = next(AddDiscountActivity.class);
		TextView exchange = claim.findViewById(R.id.exchange);
		TextView code = claim.findViewById(R.id.input_text);
		exchange.performClick();
		awaitToast("请输入口令");
		assertEquals(R.drawable.btn_gray, shadowOf(exchange.getBackground()).getCreatedFromResId());
		code.setText("NOSUCH");
		assertEquals(R.drawable.btn_orange, shadowOf(exchange.getBackground()).getCreatedFromResId());
		exchange.performClick();
		awaitToast("口令错误");
		code.setText("XINKE20");
		exchange.performClick();
		awaitToast("您已领取过此优惠券，不可重复领取");

		claim.findViewById(R.id.scan_code).performClick();
		next(CaptureActivity.class).findViewById(R.id.title_left_iv).performClick();

		code.setText("JIYOU30");
		exchange.performClick();
		awaitToast("领取成功");
		assertTrue(claim.isFinishing());
		JsonObject claimed = backend.filter("userDiscounts", "discountId", "4").get(0);
		assertEquals("1", claimed.get("userId").getAsString());
		assertEquals(5, claimed.get("state").getAsInt());
		assertTrue(System.currentTimeMillis() - claimed.get("receiveTime").getAsLong() < 60000);
		assertEquals(5, backend.filter("userDiscounts", "userId", "1").size());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
