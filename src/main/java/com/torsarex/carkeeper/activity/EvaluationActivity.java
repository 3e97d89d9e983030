/*
 * Shows an order's technician name and total price so the user can rate it, reading the order
 * object held by L.getData(). The title-bar back button and the submit button both close the
 * screen with L.pop(), and submit first thanks the user with a toast.
 */
package com.torsarex.carkeeper.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.servicemodel.order.get.OrderVo;
import com.torsarex.carkeeper.ui.TitleBarUI;
import com.torsarex.carkeeper.util.AppUtil;
import com.dandelion.lib.L;

public class EvaluationActivity extends BaseActivity implements View.OnClickListener, TitleBarUI.TitleBarListener {

	private TextView teachNameTV;
	private TextView allPriceTV;
	private TextView submit;
	private TitleBarUI titleBarUI;
	private OrderVo orderVo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation);
		initView();
		// If the stored data is missing or is not an OrderVo, init() is skipped, so both text
		// views keep their layout defaults and orderVo stays null.
		if (L.getData() == null || !(L.getData() instanceof OrderVo)) {
			L.showToast("订单获取详情失败");
		} else {
			orderVo = (OrderVo) L.getData();
			init();
		}
	}

	private void init() {
		teachNameTV.setText(orderVo.getTeachName());
		// The total fee is formatted through AppUtil.getMonery and given a yuan sign prefix.
		allPriceTV.setText("￥ " + AppUtil.getMonery(orderVo.getTotalFee()));
	}

	private void initView() {
		titleBarUI = (TitleBarUI) findViewById(R.id.title_bar_view);
		titleBarUI.setMidText("评价订单");
		titleBarUI.setListener(this);
		teachNameTV = (TextView) findViewById(R.id.technician_name);
		allPriceTV = (TextView) findViewById(R.id.all_price);
		submit = (TextView) findViewById(R.id.submit);
		submit.setOnClickListener(this);
	}

	@Override
	public void titleBarLeftClick() {
		L.pop();
	}

	@Override
	public void titleBarRightClick() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			L.showToast("谢谢您对我们服务的支持");
			L.pop();
			break;

		default:
			break;
		}
	}

}
