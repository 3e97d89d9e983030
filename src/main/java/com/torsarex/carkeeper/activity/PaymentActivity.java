/*
 * Checkout screen: it shows the amount of a PaymentRequest taken from L.getData(1), lets the user
 * pick Alipay or WeChat, and on submit sends the request with the chosen channel through
 * ServiceShell.getPay. A successful reply yields a charge string that starts the Ping++
 * PaymentActivity for a result. onActivityResult reads pay_result and, on success, shows a
 * full-screen dialog whose button rewinds the activity stack to the order list. L.getData(0)
 * supplies a fromWhere value that decides how the title-bar back button leaves.
 */
package com.torsarex.carkeeper.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.activity.order.MyOrderActivity;
import com.torsarex.carkeeper.servicemodel.order.PaymentRequest;
import com.torsarex.carkeeper.servicemodel.order.PaymentResult;
import com.torsarex.carkeeper.serviceshell.ServiceShell;
import com.torsarex.carkeeper.ui.TitleBarUI;
import com.torsarex.carkeeper.util.AppUtil;
import com.dandelion.http.DataCallback;
import com.dandelion.http.ServiceContext;
import com.dandelion.lib.L;
import com.google.gson.Gson;

public class PaymentActivity extends BaseActivity implements TitleBarUI.TitleBarListener, View.OnClickListener {
	private TitleBarUI titleBarUI;
	private TextView tvPayPrice;
	private TextView tvSubmit;
	private PaymentRequest paymentRequest;
	private ImageView ivAlipay;
	private ImageView ivWechat;

	/**
	 * Only PAY_WECHAT and PAY_ALIPAY are ever assigned by onClick; any other value would fall to
	 * goPay's default branch, which keeps the alipay channel.
	 */
	private static final int PAY_UPACP = 111;
	private static final int PAY_WECHAT = 222;
	private static final int PAY_ALIPAY = 333;
	private static final int PAY_BFB = 444;
	private static final int PAY_JDPAY_WAP = 555;

	/**
	 * Static, so it outlives a single instance: if L.getData(0) is missing or is not an Integer,
	 * the value from an earlier payment screen remains.
	 */
	private static int fromWhere;
	/**
	 * Defaults to Alipay, which matches goPay's fallback channel.
	 */
	private int PAY_METHOD = PAY_ALIPAY;
	private static final int REQUEST_CODE_PAYMENT = 1;
	private static String YOUR_URL = "http://pay.example/order/pay";
	public static final String URL = YOUR_URL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);
		initView();

		Object fromWhereData = L.getData(0);
		if (fromWhereData != null && fromWhereData instanceof Integer) {
			fromWhere = Integer.parseInt(String.valueOf(fromWhereData));
		}
		Object requestData = L.getData(1);
		// Without a request, submit is made unclickable and init() returns early without setting
		// the price, because goPay would otherwise dereference a null paymentRequest.
		if (requestData == null || !(requestData instanceof PaymentRequest)) {
			L.showToast("获取订单数据失败");
			tvSubmit.setClickable(false);
		} else {
			paymentRequest = (PaymentRequest) requestData;
		}
		init();
	}

	private void initView() {
		titleBarUI = (TitleBarUI) findViewById(R.id.title_bar_view);
		titleBarUI.setMidText("收银台");
		titleBarUI.setListener(this);
		tvPayPrice = (TextView) findViewById(R.id.pay_price);
		tvSubmit = (TextView) findViewById(R.id.tv_submit);
		tvSubmit.setOnClickListener(this);
		ivAlipay = (ImageView) findViewById(R.id.iv_alipay);
		ivAlipay.setOnClickListener(this);
		ivWechat = (ImageView) findViewById(R.id.iv_wechat);
		ivWechat.setOnClickListener(this);
	}

	private void init() {
		if (paymentRequest == null) {
			return;
		}
		tvPayPrice.setText("￥" + AppUtil.getMonery(paymentRequest.getAmount()));
	}

	@Override
	public void titleBarLeftClick() {
		// A fromWhere of 7733 pops only this screen. A value of 8866 reads the activity count of
		// the most recent task and passes count - 1 to L.pop with a runnable that pushes
		// MyOrderActivity; for example, 4 activities gives L.pop(3, ...). Any other value makes
		// the back button do nothing.
		if (fromWhere == 7733) {
			L.pop();
		} else if (fromWhere == 8866) {
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			// 得到当前运行的activity
			int count = am.getRunningTasks(1).get(0).numActivities;
			L.pop(count - 1, new Runnable() {
				@Override
				public void run() {
					L.push(MyOrderActivity.class);
				}
			});
		}
	}

	@Override
	public void titleBarRightClick() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_alipay:
			PAY_METHOD = PAY_ALIPAY;
			ivAlipay.setImageResource(R.mipmap.icon_check_selected);
			ivWechat.setImageResource(R.mipmap.icon_check_default);
			break;
		case R.id.iv_wechat:
			PAY_METHOD = PAY_WECHAT;
			ivAlipay.setImageResource(R.mipmap.icon_check_default);
			ivWechat.setImageResource(R.mipmap.icon_check_selected);
			break;
		case R.id.tv_submit:
			goPay();
			break;
		default:
			break;
		}
	}

	private void goPay() {
		// The array indices map to channel names: 1 is "wx" and 2 is "alipay"; entries 0, 3 and 4
		// are never chosen by this switch.
		String[] payMethods = new String[] { "upacp", "wx", "alipay", "bfb", "jdpay_wap" };
		String payMethod = payMethods[2];
		switch (PAY_METHOD) {
		case PAY_WECHAT:
			payMethod = payMethods[1];
			break;
		case PAY_ALIPAY:
			payMethod = payMethods[2];
			break;
		default:
			break;
		}
		// Writes the channel onto the shared paymentRequest object, so each submit overwrites it
		// with the current choice.
		paymentRequest.setChannel(payMethod);
		ServiceShell.getPay(paymentRequest, new DataCallback<PaymentResult>() {
			@Override
			public void run(ServiceContext context, PaymentResult data) {
				if (context.isSucceeded() && data != null) {
					// Code 2000 is success: the first two characters of ctn are dropped and the
					// rest becomes the charge, so a 10-character ctn yields 8 characters. A ctn of
					// two characters or fewer is rejected; code 8888 reports a verification
					// failure, and other codes are shown with their number.
					if (data.code == 2000) {
						if (data.ctn != null && data.ctn.length() > 2) {
							String result = data.ctn.substring(2);
							Intent intent = new Intent(PaymentActivity.this, com.pingplusplus.android.PaymentActivity.class);
							intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", result);
							PaymentActivity.this.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
						} else {
							L.showToast("无法获取支付对象");
						}
					} else if (data.code == 8888) {
						L.showToast("验证失败");
					} else {
						L.showToast("结算失败--" + data.code);
					}
				} else {
					L.showToast(context.getErrorMessage());
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_PAYMENT) {
			// Result codes other than RESULT_OK are ignored without any message.
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				/* 处理返回值
				 * "success" - payment succeed
				 * "fail"    - payment failed
				 * "cancel"  - user canceled
				 */
				if ("success".equals(result)) {
					// checkOrder only shows the dialog; the navigation waits until its button is
					// tapped.
					checkOrder();
					L.showToast("付款成功");
				} else if ("fail".equals(result)) {
					L.showToast("付款失败");
				} else if ("cancel".equals(result)) {
					L.showToast("您取消支付");
				}else{
					L.showToast("未知错误");
				}
			}
		}
	}

	private void checkOrder() {
		final android.app.AlertDialog orderAlertDialog = new android.app.AlertDialog.Builder(this).create();

		// Non-cancelable, so neither the back key nor an outside touch dismisses the dialog; its
		// dialog_two button is the only way out.
		orderAlertDialog.setCancelable(false);
		Window window = orderAlertDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		orderAlertDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		orderAlertDialog.show();
		// The size is applied after show(), using the display's pixel width and height so the
		// dialog covers the whole screen.
		WindowManager.LayoutParams params = orderAlertDialog.getWindow().getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		params.width = dm.widthPixels;
		params.height = dm.heightPixels;
		orderAlertDialog.getWindow().setAttributes(params);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_payment, null);
		// The content is set on the window after show(), which replaces the AlertDialog's default
		// content with dialog_payment.
		orderAlertDialog.getWindow().setContentView(view);

		TextView determine = (TextView) view.findViewById(R.id.dialog_two);
		determine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				orderAlertDialog.dismiss();
				ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				// 得到当前运行的activity
				int count = am.getRunningTasks(1).get(0).numActivities;
				// Passes two less than the task's activity count, one less than the back button's
				// 8866 path; for example, 5 activities gives L.pop(3, ...), followed by a push of
				// MyOrderActivity.
				L.pop(count - 2, new Runnable() {
					@Override
					public void run() {
						L.push(MyOrderActivity.class);
					}
				});
			}
		});
	}

	/**
	 * Shows a wait box before the background step and removes it afterwards; onPostExecute treats
	 * a null result as a server settlement failure and otherwise starts the Ping++ activity with
	 * the returned string as the charge.
	 */
	class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {
		@Override
		protected void onPreExecute() {
			L.showWaitBox("支付请求中");
		}

		@Override
		protected String doInBackground(PaymentRequest... pr) {
			PaymentRequest paymentRequest = pr[0];
			String data = null;
			String json = new Gson().toJson(paymentRequest);
			return data;
		}

		@Override
		protected void onPostExecute(String data) {
			L.removeWaitBox();
			if (data == null) {
				L.showToast("服务器结算失败");
			} else {
				Intent intent = new Intent(PaymentActivity.this, com.pingplusplus.android.PaymentActivity.class);
				intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
				PaymentActivity.this.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
			}
		}
	}
}
