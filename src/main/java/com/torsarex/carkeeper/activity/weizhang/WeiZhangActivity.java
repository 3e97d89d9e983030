/*
 * Collects a traffic-violation query and opens WeiZhangInfoActivity with the composed query. It
 * loads provinces and their cities from the service, then lets the user pick a province, a city, a
 * plate prefix and a plate letter through item dialogs. Picking a province or a city copies that
 * city's cityId, engine-number rule and frame-number rule into fields, and setView turns those
 * rules into row visibility and hints. checkData reads that visibility to decide which inputs are
 * required, so setView must have run for the current city before submit for the check to match it.
 * provinceSMs and citySMs are shared by the load callback and both pickers.
 */
package com.torsarex.carkeeper.activity.weizhang;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.activity.BaseActivity;
import com.torsarex.carkeeper.servicemodel.weizhang.City;
import com.torsarex.carkeeper.servicemodel.weizhang.Province;
import com.torsarex.carkeeper.servicemodel.weizhang.WeiZhangCitySM;
import com.torsarex.carkeeper.serviceshell.ServiceShell;
import com.torsarex.carkeeper.ui.TitleBarUI;
import com.torsarex.carkeeper.util.WeiZhangUtils;
import com.dandelion.dialog.ItemsDialogListener;
import com.dandelion.http.DataCallback;
import com.dandelion.http.ServiceContext;
import com.dandelion.lib.L;

import java.util.ArrayList;
import java.util.List;

public class WeiZhangActivity extends BaseActivity implements
		View.OnClickListener, TitleBarUI.TitleBarListener {
	private TitleBarUI titleBarUI;
	private RelativeLayout xuanzheshengfenRL;
	private RelativeLayout xuanzhechengshiRL;
	private RelativeLayout jianchengRL;
	private RelativeLayout zimuRL;

	private TextView xuanzheshengfenTV;
	private TextView xuanzhechengshiTV;
	private TextView jianchengTV;
	private TextView zimuTV;

	private ImageView xuanzheshengfenIV;
	private ImageView xuanzhechengshiIV;
	private EditText chepaihaoET;
	private EditText fadongjihaoET;
	private LinearLayout fadongjihaoLL;
	private EditText chejiahaoET;
	private LinearLayout chejiahaoLL;
	private TextView submit;

	
	/**
	 * Plate prefix, taken from the selected province or from the prefix dialog; checkData puts it
	 * in front of the typed plate number.
	 */
	private String chepaiJiancheng;
	/**
	 * Plate letter; it stays "A" until the letter dialog picks another.
	 */
	private String chepaiZimu = "A";
	/**
	 * cityId, classno and engineno are copied from the currently selected City; classno and
	 * engineno are rule codes read by setView, not the numbers themselves.
	 */
	private String cityId;
	private String classno;
	private String engineno;
	/**
	 * Sent unchanged with every query; nothing on this screen changes it.
	 */
	private String cartype = "02";
	private ArrayList<String> jianchengList;
	private ArrayList<String> zimuList;
	/**
	 * Province list from the last successful load; it is empty until then, so the province dialog
	 * has no items before the response arrives.
	 */
	private List<Province> provinceSMs;
	/**
	 * Cities of the province currently shown; this is the source of the city dialog's entries.
	 */
	private List<City> citySMs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wei_zhang);
		// init must run first, because initData's callback writes to the views and lists it
		// creates.
		init();
		initData();
	}

	

	private void init() {
		provinceSMs = new ArrayList<Province>();
		citySMs = new ArrayList<City>();

		titleBarUI = (TitleBarUI) findViewById(R.id.daohangView);
		titleBarUI.setListener(this);
		titleBarUI.setMidText("违章查询");

		// Shared list references from WeiZhangUtils, handed straight to the prefix and letter
		// dialogs.
		jianchengList = WeiZhangUtils.jiancheng;
		zimuList = WeiZhangUtils.zimu;

		xuanzheshengfenRL = (RelativeLayout) findViewById(R.id.xuanzheshengfen_rl);
		xuanzheshengfenTV = (TextView) findViewById(R.id.xuanzheshengfen_tv);
		xuanzheshengfenIV = (ImageView) findViewById(R.id.xuanzheshengfen_iv);
		xuanzhechengshiRL = (RelativeLayout) findViewById(R.id.xuanzhechengshi_rl);
		xuanzhechengshiTV = (TextView) findViewById(R.id.xuanzhechengshi_tv);
		xuanzhechengshiIV = (ImageView) findViewById(R.id.xuanzhechengshi_iv);
		jianchengTV = (TextView) findViewById(R.id.jiancheng_tv);
		jianchengRL = (RelativeLayout) findViewById(R.id.jiancheng_rl);
		zimuTV = (TextView) findViewById(R.id.zimu_tv);
		zimuRL = (RelativeLayout) findViewById(R.id.zimu_rl);
		chepaihaoET = (EditText) findViewById(R.id.chepaihao);
		fadongjihaoET = (EditText) findViewById(R.id.fadongjihao);
		fadongjihaoLL = (LinearLayout) findViewById(R.id.fadongjihaoLL);
		chejiahaoET = (EditText) findViewById(R.id.chejiahao);
		chejiahaoLL = (LinearLayout) findViewById(R.id.chejiahao_ll);
		submit = (TextView) findViewById(R.id.submit_tv);

		xuanzheshengfenRL.setOnClickListener(this);
		xuanzhechengshiRL.setOnClickListener(this);
		jianchengRL.setOnClickListener(this);
		zimuRL.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	private void initData() {
		ServiceShell.getWeizhangCitys(new DataCallback<WeiZhangCitySM>() {

			@Override
			public void run(ServiceContext context, WeiZhangCitySM data) {
				// Only a successful call whose error_code is "0" updates the form; an empty result
				// list leaves the form untouched with no message, and every other outcome shows a
				// failure toast.
				if (context.isSucceeded() && "0".equals(data.error_code)) {
					if (data.result.size() > 0) {
						provinceSMs.clear();
						// The old list is cleared, then the field is pointed at the response's
						// list, which later province lookups use.
						provinceSMs = data.result;
						// The first city of the first province is preselected, so that province
						// needs at least one city; its cities fill the city dialog.
						engineno = data.result.get(0).citys.get(0).engineno;
						classno = data.result.get(0).citys.get(0).classno;
						cityId = data.result.get(0).citys.get(0).cityId;
						chepaiJiancheng = data.result.get(0).provincePrefix;
						citySMs.addAll(data.result.get(0).citys);
						xuanzheshengfenTV.setText(data.result.get(0).provinceName);
						xuanzhechengshiTV.setText(citySMs.get(0).cityName);
						jianchengTV.setText(chepaiJiancheng);
						// Applies the preselected city's rules to the engine and frame rows.
						setView();
					}
				} else {
					L.showToast("数据获取失败");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each clickable row was registered in init; any other id falls through and does nothing.
		switch (v.getId()) {
		case R.id.submit_tv:
			checkData();
			break;
		case R.id.xuanzheshengfen_rl:
			setProvince();
			break;
		case R.id.xuanzhechengshi_rl:
			setCity();
			break;
		case R.id.jiancheng_rl:
			setJianCheng();
			break;
		case R.id.zimu_rl:
			setZiMu();
			break;
		}
	}

	private void setZiMu() {
		L.dialog.popupItems("选择英文", zimuList, android.R.id.button1,
				new ItemsDialogListener() {

					@Override
					public void onNothingSelected() {
					}

					@Override
					public void onItemSelected(Object item) {
						// The dialog item is turned into text by string concatenation, so any item
						// type works; the same text is shown and kept for the plate.
						zimuTV.setText("" + item);
						chepaiZimu = "" + item;
					}
				});
	}

	private void setJianCheng() {
		L.dialog.popupItems("省份简称", jianchengList, android.R.id.button1,
				new ItemsDialogListener() {

					@Override
					public void onNothingSelected() {
					}

					@Override
					public void onItemSelected(Object item) {
						jianchengTV.setText("" + item);
						chepaiJiancheng = "" + item;
					}
				});
	}

	public void setProvince() {
		// Dialog entries are province names; the chosen name is matched back to its Province
		// below.
		List<String> list = new ArrayList<String>();
		for (Province province : provinceSMs) {
			list.add(province.provinceName);
		}
		L.dialog.popupItems("选择省份", (ArrayList<String>) list,
				android.R.id.button1, new ItemsDialogListener() {

					@Override
					public void onNothingSelected() {
					}

					@Override
					public void onItemSelected(Object item) {
						// The lookup is by name, so if two provinces shared a name the first would
						// win; the break stops the search at the first match.
						for (Province province : provinceSMs) {
							if (item.equals(province.provinceName)) {
								// Switching province resets the city list and selects its first
								// city, which must exist. It also resets the plate prefix to that
								// province's own prefix, replacing any pick from the prefix
								// dialog.
								citySMs.clear();
								citySMs.addAll(province.citys);
								xuanzheshengfenTV.setText("" + item);
								xuanzhechengshiTV
										.setText("" + citySMs.get(0).cityName);
								jianchengTV.setText(province.provincePrefix);
								chepaiJiancheng = province.provincePrefix;
								engineno = citySMs.get(0).engineno;
								classno = citySMs.get(0).classno;
								cityId= citySMs.get(0).cityId;
								setView();
								break;
							}
						}
					}
				});
	}

	private void setCity() {
		List<String> list = new ArrayList<String>();
		for (City citys : citySMs) {
			list.add("" + citys.cityName);
		}
		// Offers only the cities of the province last selected.
		L.dialog.popupItems("选择城市", (ArrayList<String>) list,
				android.R.id.button2, new ItemsDialogListener() {

					@Override
					public void onNothingSelected() {
					}

					@Override
					public void onItemSelected(Object item) {
						// Matching by city name picks the first City with that name in the current
						// province.
						for (City citys : citySMs) {
							if (item.equals(citys.cityName)) {
								xuanzhechengshiTV.setText("" + item);
								engineno = citys.engineno;
								classno = citys.classno;
								cityId = citys.cityId;
								setView();
								break;
							}
						}
					}
				});
	}

	// "0" hides the field, "99" asks for the full number, otherwise the value is the number of trailing digits required
	private void setView() {
		if ("0".equals(engineno)) {
			fadongjihaoLL.setVisibility(View.GONE);
		} else if ("99".equals(engineno)) {
			fadongjihaoET.setHint("请输入全部发动机号码");
			fadongjihaoLL.setVisibility(View.VISIBLE);
		} else {
			// For example, engineno "6" gives a hint asking for the last 6 digits of the engine
			// number.
			fadongjihaoET.setHint("请输入发动机号码后" + engineno + "位");
			fadongjihaoLL.setVisibility(View.VISIBLE);
		}
		// classno follows the same three cases for the frame-number row.
		if ("0".equals(classno)) {
			chejiahaoLL.setVisibility(View.GONE);
		} else if ("99".equals(classno)) {
			chejiahaoET.setHint("请输入全部车架号码");
			chejiahaoLL.setVisibility(View.VISIBLE);
		} else {
			chejiahaoET.setHint("请输入车架号码后" + classno + "位");
			chejiahaoLL.setVisibility(View.VISIBLE);
		}

	}

	private void checkData() {
		String chepaihao = chepaihaoET.getText().toString();
		String fadongjihao = "";
		String chejiahao = "";
		if (TextUtils.isEmpty(chepaihao)) {
			L.showToast("请输入车牌号");
		} else {
			// For example, prefix "X", letter "A" and typed "12345" give "XA12345".
			chepaihao = chepaiJiancheng + chepaiZimu + chepaihao;
			// Only rows that setView left visible are required; a hidden row's value stays empty
			// and is sent as an empty string.
			if (fadongjihaoLL.getVisibility() == View.VISIBLE) {
				fadongjihao = fadongjihaoET.getText().toString();
				if (TextUtils.isEmpty(fadongjihao)) {
					L.showToast("请输入发动机号");
					return;
				}
			}
			if (chejiahaoLL.getVisibility() == View.VISIBLE) {

				chejiahao = chejiahaoET.getText().toString();
				if (TextUtils.isEmpty(chejiahao)) {
					L.showToast("请输入车架号");
					return;
				}
			}
			// The argument order is the order WeiZhangInfoActivity reads back with L.getData(0) to
			// L.getData(4): cityId, plate, engine number, frame number, car type.
			L.push(WeiZhangInfoActivity.class, cityId, chepaihao, fadongjihao,
					chejiahao, cartype);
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
