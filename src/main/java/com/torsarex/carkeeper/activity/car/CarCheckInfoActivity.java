/*
 * Shows the newest check record for one car type code. onCreate first binds thirteen TextViews,
 * then reads L.getData(). A String there goes to initData, which calls ServiceShell.userCarCheck
 * with the user id and that code. On code 2000 the first record in ctn is written into the views
 * by initJianCeData. Unlike the list screens it extends Activity directly rather than
 * BaseActivity.
 */
package com.torsarex.carkeeper.activity.car;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.servicemodel.car.CarCheckInfoResult;
import com.torsarex.carkeeper.servicemodel.car.CarCheckInfoSM;
import com.torsarex.carkeeper.serviceshell.ServiceShell;
import com.torsarex.carkeeper.ui.TitleBarUI;
import com.torsarex.carkeeper.util.AppStore;
import com.torsarex.carkeeper.util.AppUtil;
import com.torsarex.carkeeper.util.SPUtils;
import com.dandelion.http.DataCallback;
import com.dandelion.http.ServiceContext;
import com.dandelion.lib.L;

import java.util.List;

public class CarCheckInfoActivity extends Activity implements TitleBarUI.TitleBarListener {

	private TitleBarUI titleBarUI;
	/**
	 * The fields keep the service model's field names and are bound in order to TextView0 through
	 * TextView12.
	 */
	private TextView riqi, taiya, taishendu, fdybd, lslj, zdpLB, zdpLA, zdpRB, zdpRA, zdgLB, zdgLA, zdgRB, zdgRA;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_check_info);
		// The views must be bound before initData, since the callback writes into them.
		init();
		Object obj = L.getData();
		// Null or any non-String value shows a toast and sends no request.
		if (null != obj && obj instanceof String) {
			initData(String.valueOf(obj));
		} else {
			L.showToast("数据初始化失败");
		}
	}

	private void init() {
		titleBarUI = (TitleBarUI) findViewById(R.id.title_bar_view);
		titleBarUI.setListener(this);
		titleBarUI.setMidText("全车检测报告");

		riqi = (TextView) findViewById(R.id.TextView0);
		taiya = (TextView) findViewById(R.id.TextView1);
		taishendu = (TextView) findViewById(R.id.TextView2);
		fdybd = (TextView) findViewById(R.id.TextView3);
		lslj = (TextView) findViewById(R.id.TextView4);
		zdpLB = (TextView) findViewById(R.id.TextView5);
		zdpLA = (TextView) findViewById(R.id.TextView6);
		zdpRB = (TextView) findViewById(R.id.TextView7);
		zdpRA = (TextView) findViewById(R.id.TextView8);
		zdgLB = (TextView) findViewById(R.id.TextView9);
		zdgLA = (TextView) findViewById(R.id.TextView10);
		zdgRB = (TextView) findViewById(R.id.TextView11);
		zdgRA = (TextView) findViewById(R.id.TextView12);
	}

	private void initData(String carTypeCode) {
		// AppStore.userID is not checked here; it must hold a decimal number, or Long.parseLong
		// throws.
		ServiceShell.userCarCheck(Long.parseLong(AppStore.userID), carTypeCode, new DataCallback<CarCheckInfoResult>() {
			@Override
			public void run(ServiceContext context, CarCheckInfoResult data) {
				if (context.isSucceeded() && null != data) {
					if (data.code == 2000) {
						List<CarCheckInfoSM> checkInfoSMList = data.ctn;
						if (checkInfoSMList != null && checkInfoSMList.size() > 0) {
							// Only the first record is shown; any further records in ctn are
							// ignored.
							initJianCeData(checkInfoSMList.get(0));
						} else {
							L.showToast("暂无保养记录");
						}
					} else if (data.code == 8888) {
						L.showToast("验证失败,请重新登陆");
						AppStore.clear();
						SPUtils.clear(CarCheckInfoActivity.this);
					} else {
						L.showToast("查询失败");
					}
				} else {
					L.showToast(context.getErrorMessage());
				}
			}
		});
	}

	/**
	 * Each value is joined to a fixed unit suffix as text: bar, mm, ℃ or N.m. The date comes from
	 * AppUtil.dateFormat and is wrapped in parentheses with spaces inside.
	 */
	protected void initJianCeData(CarCheckInfoSM checkInfoSM) {
		String date = AppUtil.dateFormat(checkInfoSM.dateTime);
		riqi.setText("( " + date + " )");
		taiya.setText(checkInfoSM.ty + " bar");
		taishendu.setText(checkInfoSM.twsd + " mm");
		fdybd.setText(checkInfoSM.fdybd + " ℃");
		lslj.setText(checkInfoSM.lslj + " N.m");
		zdpLB.setText(checkInfoSM.zdpLB + " mm");
		zdpLA.setText(checkInfoSM.zdpLA + " mm");
		zdpRB.setText(checkInfoSM.zdpRB + " mm");
		zdpRA.setText(checkInfoSM.zdpRA + " mm");
		zdgLB.setText(checkInfoSM.zdgLB + " mm");
		zdgLA.setText(checkInfoSM.zdgLA + " mm");
		zdgRB.setText(checkInfoSM.zdgRB + " mm");
		zdgRA.setText(checkInfoSM.zdgRA + " mm");
	}

	@Override
	public void titleBarLeftClick() {
		// The title bar's left button calls L.pop; the right button does nothing on this screen.
		L.pop();
	}

	@Override
	public void titleBarRightClick() {

	}
}
