// Stand-in for the Ping++ SDK's payment screen (a billing service, not rebuilt), written from this
// app's caller (activity.PaymentActivity): started for a result with the charge JSON under the
// extra "com.pingplusplus.android.PaymentActivity.CHARGE", it answers at once with RESULT_OK and
// the extra "pay_result" = "fail" (unpaid). Only a test's own setTestResult call changes the
// answer, and only for the next payment.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
	private static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";
	private static String testResult = "fail";

	/** For tests: the "pay_result" the next payment answers with ("success", "fail", "cancel"). */
	public static void setTestResult(String payResult) {
		testResult = payResult;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The charge is only checked for presence and never used, unlike the Ping++ SDK, which
		// pays through the channel the charge names.
		String result = getIntent().getStringExtra(EXTRA_CHARGE) == null ? "fail" : testResult;
		testResult = "fail";
		Intent data = new Intent();
		data.putExtra("pay_result", result);
		setResult(RESULT_OK, data);
		finish();
	}
}
