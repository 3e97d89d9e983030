/*
 * Runs the violation query passed in by the form screen and shows the result as a header with
 * plate and city plus one list row per violation. The five pushed values are read by position, and
 * the service is called once from onCreate. Its callback either fills the views through setData or
 * shows a toast and pops back to the form.
 */
package com.torsarex.carkeeper.activity.weizhang;

import android.os.Bundle;
import android.widget.TextView;

import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.activity.BaseActivity;
import com.torsarex.carkeeper.activity.cellviewmodel.WeiZhangCellViewModel;
import com.torsarex.carkeeper.servicemodel.weizhang.WeiZhangInfo;
import com.torsarex.carkeeper.servicemodel.weizhang.WeiZhangResult;
import com.torsarex.carkeeper.servicemodel.weizhang.WeiZhangSM;
import com.torsarex.carkeeper.serviceshell.ServiceShell;
import com.torsarex.carkeeper.ui.TitleBarUI;
import com.dandelion.controls.ListBox;
import com.dandelion.http.DataCallback;
import com.dandelion.http.ServiceContext;
import com.dandelion.lib.L;

import java.util.ArrayList;

public class WeiZhangInfoActivity extends BaseActivity implements
		TitleBarUI.TitleBarListener {
	private TitleBarUI titleBarUI;
	private ListBox listbox;
	private TextView carno;
	private TextView city;
	/**
	 * Holds the last successful result; it starts as an empty instance until the query returns.
	 */
	private WeiZhangResult weiZhangResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wei_zhang_info);
		init();
		initData();
	}

	private void init() {
		weiZhangResult = new WeiZhangResult();
		titleBarUI = (TitleBarUI) findViewById(R.id.daohangView);
		titleBarUI.setListener(this);
		titleBarUI.setMidText("违章详情");

		carno = (TextView) findViewById(R.id.TextView01);
		city = (TextView) findViewById(R.id.TextView02);
		listbox = (ListBox) findViewById(R.id.listbox);
		
		listbox.removeLine();
	}

	private void initData() {
		// With no pushed data there is nothing to query, so the screen closes at once.
		if (L.getData() == null) {
			L.showToast("数据获取失败");
			L.pop();
		} else {
			String cityId = (String) L.getData(0);
			String chepaihao = (String) L.getData(1);
			String fadongjihao = (String) L.getData(2);
			String chejiahao = (String) L.getData(3);
			String cartype = (String) L.getData(4);
			ServiceShell.getWeizhangData(cityId, chepaihao, fadongjihao,
					chejiahao, cartype, new DataCallback<WeiZhangSM>() {

						@Override
						public void run(ServiceContext context, WeiZhangSM data) {
							// Success needs both a successful call and error_code "0". Each
							// failure branch shows a toast and pops back: three specific error
							// codes get their own messages and any other code gets a generic one.
							if (context.isSucceeded()
									&& "0".equals(data.error_code)) {
								L.showToast("查询成功");
								weiZhangResult = data.result;
								setData(data.result);
							} else if (data == null) {
								L.showToast(context.getErrorMessage());
								L.pop();
							} else if ("212601".equals(data.error_code)) {
								L.showToast("车牌号输入有误");
								L.pop();
							} else if ("212606".equals(data.error_code)) {
								L.showToast("发动机号或车架号输入有误");
								L.pop();
							} else if ("212608".equals(data.error_code)) {
								L.showToast("您所查询的城市正在维护或未开通查询");
								L.pop();
							} else {
								L.showToast("查询出错");
								L.pop();
							}
						}
					});
		}

	}

	protected void setData(WeiZhangResult result) {
		// The header texts come from a view model built on the whole result rather than on a
		// single violation.
		WeiZhangCellViewModel resultViewModel = new WeiZhangCellViewModel(
				result);
		carno.setText(resultViewModel.carNo);
		city.setText(resultViewModel.city);
		// A null or empty violation list leaves the list box unset and shows a no-violations toast
		// instead.
		if (result.lists != null && result.lists.size() > 0) {
			ArrayList<WeiZhangCellViewModel> arrayList = new ArrayList<WeiZhangCellViewModel>();
			// Each WeiZhangInfo becomes one row, in the order the service returned them.
			for (int i = 0; i < result.lists.size(); i++) {
				WeiZhangInfo sm = result.lists.get(i);
				WeiZhangCellViewModel vm = new WeiZhangCellViewModel(sm);
				arrayList.add(vm);
			}
			listbox.setItems(arrayList);
		} else {
			L.showToast("暂无违章信息");
		}
	}

	@Override
	public void titleBarLeftClick() {
		L.pop();
	}

	@Override
	public void titleBarRightClick() {
	}

}
