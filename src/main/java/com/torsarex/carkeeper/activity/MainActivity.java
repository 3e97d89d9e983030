/*
 * Home screen with a left sliding drawer. The front layout holds the service tiles (wash,
 * violations, traffic restrictions, parking, packages) and the drawer holds the account links.
 * onCreate registers with MyApplication, configures the drawer, binds the views and loads saved
 * user fields from SPUtils into static AppStore fields; onResume then copies the nickname and
 * phone into the drawer. Clicks route by view id to L.push targets, and the back key is
 * intercepted so that leaving takes two presses within 2 seconds.
 */
package com.torsarex.carkeeper.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.activity.address.MyAddressActivity;
import com.torsarex.carkeeper.activity.car.CarCheckActivity;
import com.torsarex.carkeeper.activity.discount.DiscountActivity;
import com.torsarex.carkeeper.activity.order.MyOrderActivity;
import com.torsarex.carkeeper.activity.parking.ParkingActivity;
import com.torsarex.carkeeper.activity.setting.SettingActivity;
import com.torsarex.carkeeper.activity.upkeep.PackageDisplayActivity;
import com.torsarex.carkeeper.activity.wash.WashCarActivity;
import com.torsarex.carkeeper.activity.weizhang.WeiZhangActivity;
import com.torsarex.carkeeper.activity.xianxing.XianXingActivity;
import com.torsarex.carkeeper.tools.MyApplication;
import com.torsarex.carkeeper.util.AppStore;
import com.torsarex.carkeeper.util.SPUtils;
import com.dandelion.lib.L;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivity;

public class MainActivity extends SlidingActivity implements View.OnClickListener {
	private SlidingMenu menu;

	// 1 洗车
	private RelativeLayout shouye1;
	// 2 违章查询
	private RelativeLayout violation;
	// 3现行车首页
	private RelativeLayout traffic;
	// 趣驻车停车首页
	private RelativeLayout parking;
	private RelativeLayout washng;
	// 车保姆首页
	private RelativeLayout carKeeper;
	private RelativeLayout seiketsu;
	private ProgressDialog progressDialog;
	private RelativeLayout component;
	private ImageView mine;

	private LinearLayout llMyInfo;
	private TextView userName;
	private TextView userPhone;

	private LinearLayout llMyCar;
	private LinearLayout llMyAddress;
	private LinearLayout llMyOrder;
	private LinearLayout llMyDiscount;
	private LinearLayout llMyInvoice;
	private LinearLayout llMySetting;

	private MyApplication application;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// 设置左侧滑动菜单
		setBehindContentView(R.layout.ui_left_menu);
		application = MyApplication.getInstance();
		application.addActivity(this);
		// Runs after setBehindContentView so getSlidingMenu configures a menu that already has its
		// drawer view; initView must also follow both layouts, because it looks up drawer views
		// such as ll_my_info by id.
		initMenuView();
		initView();
		// Loads AppStore from preferences here, before onResume reads it for the drawer labels.
		init();
	}

	private void initMenuView() {
		menu = getSlidingMenu();
		// 设置是左滑还是右滑，还是左右都滑
		menu.setMode(SlidingMenu.LEFT);
		// The drawer can be dragged open from anywhere on the front content, not only from the
		// screen edge.
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// 设置阴影图片宽度
		menu.setShadowWidthRes(R.dimen.shadow_width);
		// 设置阴影图片
		menu.setShadowDrawable(R.drawable.shadow);
		// 设置滑动菜单视图的宽度
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// 设置渐入渐出效果的值
		menu.setFadeEnabled(true);
		menu.setFadeDegree(0.35f);
	}

	private void initView() {
		mine = (ImageView) findViewById(R.id.mine);
		mine.setOnClickListener(this);

		// 洗车
		shouye1 = (RelativeLayout) findViewById(R.id.shouye1);
		shouye1.setOnClickListener(this); // 违章查询
		violation = (RelativeLayout) findViewById(R.id.shouye2);
		violation.setOnClickListener(this);
		// 现行车
		traffic = (RelativeLayout) findViewById(R.id.shouye3);
		traffic.setOnClickListener(this);
		// 停车
		parking = (RelativeLayout) findViewById(R.id.shouye4);
		parking.setOnClickListener(this);
		// 车保姆套餐
		carKeeper = (RelativeLayout) findViewById(R.id.main_carkeeper);
		carKeeper.setOnClickListener(this);

		// 侧滑栏
		llMyInfo = (LinearLayout) findViewById(R.id.ll_my_info);
		llMyInfo.setOnClickListener(this);
		userName = (TextView) findViewById(R.id.user_name);
		userPhone = (TextView) findViewById(R.id.user_phone);
		// my car
		llMyCar = (LinearLayout) findViewById(R.id.ll_my_car);
		llMyCar.setOnClickListener(this);
		llMyAddress = (LinearLayout) findViewById(R.id.ll_my_address);
		llMyAddress.setOnClickListener(this);
		llMyOrder = (LinearLayout) findViewById(R.id.ll_my_order);
		llMyOrder.setOnClickListener(this);
		llMyDiscount = (LinearLayout) findViewById(R.id.ll_my_discount);
		llMyDiscount.setOnClickListener(this);
		llMyInvoice = (LinearLayout) findViewById(R.id.ll_my_invoice);
		llMyInvoice.setOnClickListener(this);
		llMySetting = (LinearLayout) findViewById(R.id.ll_my_setting);
		llMySetting.setOnClickListener(this);
	}

	private void init() {
		getSPData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mine:
			menu.toggle();
			break;

		case R.id.shouye1:// 洗车
			L.push(WashCarActivity.class);
			break;
		case R.id.shouye2:// 违章
			L.push(WeiZhangActivity.class);
			break;

		case R.id.shouye3:
			L.push(XianXingActivity.class);
			break;
		case R.id.shouye4:// 停车场
			L.push(ParkingActivity.class);
			break;
		case R.id.main_carkeeper:// 套餐包
			L.push(PackageDisplayActivity.class);
			break;
		// An empty user ID, which is what getSPData stores when no userID was saved, sends the
		// user to login; otherwise the user profile opens.
		case R.id.ll_my_info:
			if (TextUtils.isEmpty(AppStore.userID)) {
				L.push(LoginActivity.class);
			} else {
				L.push(UserMessageActivity.class);
			}
			break;
		case R.id.ll_my_car:
			// Each drawer entry pushes its screen with a distinct number from 7711 to 7744 as
			// extra data for the target.
			L.push(CarCheckActivity.class, 7711);
			break;
		case R.id.ll_my_address:
			L.push(MyAddressActivity.class, 7722);
			break;
		case R.id.ll_my_order:
			L.push(MyOrderActivity.class, 7733);
			break;
		case R.id.ll_my_discount:
			L.push(DiscountActivity.class, 7744);
			break;
		case R.id.ll_my_invoice:
			L.showToast("敬请期待");
			break;
		case R.id.ll_my_setting:
			L.push(SettingActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * Each field falls back to an empty string, or 0 for gender, when its key is absent. Gender
	 * goes through String.valueOf and then Integer.parseInt, so a stored 0 becomes "0" and then 0,
	 * while a non-numeric stored value would throw NumberFormatException.
	 */
	private void getSPData() {
		// user info
		AppStore.userID = String.valueOf(SPUtils.get(MainActivity.this, "userID", ""));
		AppStore.userName = String.valueOf(SPUtils.get(MainActivity.this, "userName", ""));
		AppStore.userPhone = String.valueOf(SPUtils.get(MainActivity.this, "userPhone", ""));
		AppStore.userNickName = String.valueOf(SPUtils.get(MainActivity.this, "userNickName", ""));
		AppStore.userGender = Integer.parseInt(String.valueOf(SPUtils.get(MainActivity.this, "userGender", 0)));
		AppStore.userEmail = String.valueOf(SPUtils.get(MainActivity.this, "userEmail", ""));
		AppStore.uuid = String.valueOf(SPUtils.get(MainActivity.this, "uuid", ""));
	}

	@Override
	protected void onResume() {
		super.onResume();
		userName.setText(AppStore.userNickName);
		userPhone.setText(AppStore.userPhone);
	}

	/**
	 * Set by the first back press and cleared by mHandler's delayed message, which together form
	 * the 2-second window for a second press.
	 */
	boolean isExit;
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false for back skips the default handling, so the activity closes only through
		// exit().
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			exit();

			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Example: a back press at t=0 shows the toast and posts a message for t=2000. A second press
	 * at t=1500 finds isExit true and calls finish(). A press at t=2500 finds the flag already
	 * reset and starts the cycle over.
	 */
	public void exit() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessageDelayed(0, 2000);

		} else {

			finish();
		}
	}
}
