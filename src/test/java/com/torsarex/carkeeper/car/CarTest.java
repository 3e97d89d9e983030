/*
 * Tests the car screens end to end. It covers picking a car by brand, model and year from the
 * package list, a brand with no models, and MyCarBiz's rules for the single default car. It also
 * covers the my-cars list with its five-row limit and deletion both locally and on the server, and
 * the check records screen. Each test opens a screen, clicks its views, waits for asynchronous
 * loads with await and checks the backend tables and local storage, using the CarScreens helpers
 * to unwrap adapters, long-press rows and confirm dialogs.
 */
package com.torsarex.carkeeper.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.activity.LoginActivity;
import com.torsarex.carkeeper.activity.car.CarCheckActivity;
import com.torsarex.carkeeper.activity.car.CarCheckInfoActivity;
import com.torsarex.carkeeper.activity.car.SelectCarBrandActivity;
import com.torsarex.carkeeper.activity.car.SelectCarTypeActivity;
import com.torsarex.carkeeper.activity.upkeep.DefaultPackageActivity;
import com.torsarex.carkeeper.activity.upkeep.MyCarActivity;
import com.torsarex.carkeeper.activity.upkeep.PackageDisplayActivity;
import com.torsarex.carkeeper.biz.MyCarBiz;
import com.torsarex.carkeeper.dao.CarBrandDao;
import com.torsarex.carkeeper.entity.UserCar;
import com.torsarex.carkeeper.util.AppStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CarTest extends CarScreens {

	@Test
	public void chooseACarByBrandModelAndYear() {
		loggedIn();
		PackageDisplayActivity packages = open(PackageDisplayActivity.class);
		ListView packageList = ((PullToRefreshListView) packages.findViewById(R.id.pull_refresh_list_prod)).getRefreshableView();
		await(() -> adapter(packageList).getCount() == 3);
		// Position 2 counts the pull list's header, so this clicks the second package; with no car
		// stored it leads to the brand chooser.
		packageList.performItemClick(null, 2, 0);

		// No default car yet: the brands, each letter's brands together under one header.
		SelectCarBrandActivity brands = next(SelectCarBrandActivity.class);
		ListView brandList = brands.findViewById(R.id.lv_car_brand);
		await(() -> adapter(brandList).getCount() == 14);
		StringBuilder headers = new StringBuilder();
		for (int i = 0; i < 14; i++) {
			View row = row(brandList, i);
			// A brand row shows its letter header only when it is the first brand of that letter,
			// so the visible headers spell each starting letter once: nine letters over 14 brands.
			if (row.findViewById(R.id.car_brand_first_car).getVisibility() == View.VISIBLE) {
				headers.append(text(row, R.id.car_brand_first_car));
			}
		}
		assertEquals("ABCDFJMRX", headers.toString());
		// The loaded brands are also written to the local database, one row each.
		assertEquals(14, new CarBrandDao(brands).queryAll().size());
		View sideBar = brands.findViewById(R.id.select_car_sidrbar);
		// The side bar's F jumps to the first F brand, whose letter the list's header shows.
		float f = sideBar.getHeight() * 5.5f / 26;
		// A drag that starts and ends at one point is a tap on the side bar. With 26 letter slots,
		// F is the sixth (index 5), so 5.5/26 of the height is the middle of its slot.
		drag(sideBar::dispatchTouchEvent, 5, f, 5, f);
		// The A, B, C and D brands fill positions 0 to 6, so the first F brand is at 7.
		await(() -> brandList.getFirstVisiblePosition() == 7);
		assertEquals("F", text(brands, R.id.car_brand_first_car));

		// A brand opens its models in the right panel; back or a swipe to the right closes it.
		View panel = brands.findViewById(R.id.ll_suoyouchexing);
		ListView modelList = brands.findViewById(R.id.lv_car_model);
		// Row 6 is the brand whose first model is 速腾; its three models load into the side panel.
		brandList.performItemClick(null, 6, 0);
		await(() -> adapter(modelList).getCount() == 3 && panel.getVisibility() == View.VISIBLE);
		assertEquals("速腾", text(row(modelList, 0), R.id.car_model_name));
		// onKeyDown returns true because back only closes the panel; the brand screen stays open.
		assertTrue(brands.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(View.GONE, panel.getVisibility());
		brandList.performItemClick(null, 6, 0);
		await(() -> panel.getVisibility() == View.VISIBLE);
		// A drag of 300 pixels to the right closes the panel the same way.
		drag(brands::dispatchTouchEvent, 20, 300, 320, 300);
		assertEquals(View.GONE, panel.getVisibility());

		// A model opens its years grouped by series, one group open at a time.
		brandList.performItemClick(null, 6, 0);
		// Reopens the panel and picks the first model, which opens the year screen.
		modelList.performItemClick(null, 0, 0);
		SelectCarTypeActivity years = next(SelectCarTypeActivity.class);
		ExpandableListView yearList = years.findViewById(R.id.car_type_list);
		ExpandableListAdapter yearAdapter = yearList.getExpandableListAdapter();
		await(() -> yearAdapter.getGroupCount() == 3);
		assertEquals("2015款", yearAdapter.getGroup(1));
		// The first group starts expanded; clicking a group's name expands it and collapses the
		// one that was open.
		assertTrue(yearList.isGroupExpanded(0));
		yearAdapter.getGroupView(2, false, null, yearList).findViewById(R.id.tv_item_car_series_name).performClick();
		assertTrue(yearList.isGroupExpanded(2));
		assertFalse(yearList.isGroupExpanded(0));
		yearAdapter.getGroupView(1, false, null, yearList).findViewById(R.id.tv_item_car_series_name).performClick();
		assertTrue(yearList.isGroupExpanded(1));
		assertFalse(yearList.isGroupExpanded(2));

		// A year saves the car as the local default and returns to the default package.
		tasks(years, 4);
		// The task is reported as holding four screens before the click. Choosing the first year
		// of the 2015 group saves type DZ0103 as the default car and closes both choosing screens,
		// leaving the package list underneath.
		yearAdapter.getChildView(1, 0, false, null, yearList).findViewById(R.id.tv_item_car_type_name).performClick();
		awaitToast("爱车保存成功");
		UserCar car = new MyCarBiz(years).getDefaultCar();
		assertEquals("DZ0103", car.getCarTypeCode());
		// The saved car's series is the brand's name, not the model's.
		assertEquals("大众", car.getCarModelSeries());
		assertTrue(years.isFinishing() && brands.isFinishing() && !packages.isFinishing());
		DefaultPackageActivity defaults = next(DefaultPackageActivity.class);
		assertEquals("速腾", text(defaults, R.id.center_textview));
		assertEquals("1.4T 手动豪华型", text(defaults, R.id.center_textview_info));
		// The default package's price loads after the screen opens, so it is awaited.
		await(() -> "404.00".equals(text(defaults, R.id.price_tv)));
	}

	@Test
	public void aBrandWithNoModelsOpensAnEmptyPanelAndAnotherBrandCanBeChosen() {
		// No login here: the brand list loads without a user.
		SelectCarBrandActivity brands = open(SelectCarBrandActivity.class);
		ListView brandList = brands.findViewById(R.id.lv_car_brand);
		await(() -> adapter(brandList).getCount() == 14);
		View panel = brands.findViewById(R.id.ll_suoyouchexing);
		ListView modelList = brands.findViewById(R.id.lv_car_model);
		// Row 4 is 别克, whose models the backend answers with an empty list.
		brandList.performItemClick(null, 4, 0);
		// The panel opens even when the answer is empty.
		await(() -> panel.getVisibility() == View.VISIBLE);
		assertEquals(0, adapter(modelList).getCount());
		brands.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, panel.getVisibility());
		// The empty answer leaves nothing behind that blocks the next brand, which loads its three
		// models.
		brandList.performItemClick(null, 6, 0);
		await(() -> adapter(modelList).getCount() == 3 && panel.getVisibility() == View.VISIBLE);
	}

	@Test
	public void myCarBizKeepsOneDefaultCar() {
		MyCarBiz biz = new MyCarBiz(RuntimeEnvironment.getApplication());
		// With nothing stored there is no default, and getDefaultCar returns null.
		assertNull(biz.getDefaultCar());
		localCar("DZ0101", "速腾", "1.4T 自动舒适型");
		localCar("BM0101", "宝马3系", "320Li 时尚型");
		// Each newly stored car becomes the default, so the second one wins.
		assertEquals("BM0101", biz.getDefaultCar().getCarTypeCode());
		// Saving a car already stored changes it but not the default.
		UserCar again = new UserCar();
		// Only the type code is set, since that is what updateUserCar matches the stored car on.
		again.setCarTypeCode("DZ0101");
		again.setCarNo("京A12345");
		biz.updateUserCar(again);
		// The stored DZ0101 row now carries the new plate.
		assertEquals("京A12345", biz.queryByCondition("DZ0101").get(0).getCarNo());
		assertEquals("BM0101", biz.getDefaultCar().getCarTypeCode());
		// Making the current default the default again returns -1, while making another car the
		// default returns a positive count.
		assertEquals(-1, biz.setDefaultCar(biz.getDefaultCar()));
		assertTrue(biz.setDefaultCar(biz.queryByCondition("DZ0101").get(0)) > 0);
		assertEquals("DZ0101", biz.getDefaultCar().getCarTypeCode());
		// The demoted car's isDefault must read 10.
		assertEquals(10, biz.queryByCondition("BM0101").get(0).getIsDefault());
		// With the default removed, another car stands in for it.
		biz.RemoveCar(biz.getDefaultCar());
		// BM0101 is the only car left, so it becomes the default.
		assertEquals("BM0101", biz.getDefaultCar().getCarTypeCode());
	}

	@Test
	public void myCarsListDefaultFirstUpToFiveAndDeleteLocally() {
		// Six cars, each code doubling as model and type; FD0101 is stored last and so is the
		// default.
		for (String code : new String[] { "DZ0101", "BM0101", "FT0101", "BC0101", "BT0101", "FD0101" }) {
			localCar(code, code, code);
		}
		// The list shows the default first and at most five of the six cars.
		MyCarActivity myCars = open(MyCarActivity.class, 0);
		ListView list = myCars.findViewById(R.id.my_car_listbox);
		View add = myCars.findViewById(R.id.ll_add);
		assertEquals(5, adapter(list).getCount());
		assertEquals("FD0101", text(row(list, 0), R.id.car_brand_name));
		// With five cars shown, the add button is hidden and the reminder shown.
		assertEquals(View.GONE, add.getVisibility());
		assertEquals(View.VISIBLE, myCars.findViewById(R.id.ll_remind).getVisibility());
		longPress(list, 1);
		confirm();
		// The sixth stored car moves up to fill the list, so the count stays at five.
		assertEquals(5, adapter(list).getCount());
		assertEquals(View.GONE, add.getVisibility());
		longPress(list, 1);
		confirm();
		// Down to four cars: adding is allowed again and the reminder is hidden.
		assertEquals(4, adapter(list).getCount());
		assertEquals(View.VISIBLE, add.getVisibility());
		assertEquals(View.GONE, myCars.findViewById(R.id.ll_remind).getVisibility());
		// Deleting the chosen car makes the new default the chosen one.
		list.performItemClick(null, 0, 0);
		// Clicking row 0 first makes it AppStore.userCar; deleting it must then point userCar at
		// the car now in row 0.
		longPress(list, 0);
		confirm();
		assertEquals(text(row(list, 0), R.id.car_brand_name), AppStore.userCar.getCarTypeCode());
		myCars.findViewById(R.id.add_car).performClick();
		next(SelectCarBrandActivity.class);
	}

	@Test
	public void myCarsOnTheServerAreDeletedUnlessTheyHaveOrders() {
		loggedIn();
		MyCarActivity myCars = open(MyCarActivity.class, 0);
		ListView list = myCars.findViewById(R.id.my_car_listbox);
		// Logged in, the list comes from the server's two cars for user 1.
		await(() -> adapter(list).getCount() == 2);
		assertEquals("宝马3系", text(row(list, 1), R.id.car_brand_name));
		// This is then the only order, and it is for BM0101, the car in row 1.
		backend.table("orders").clear();
		JsonObject order = new JsonObject();
		order.addProperty("userId", "1");
		order.addProperty("carTypeCode", "BM0101");
		backend.table("orders").add(order);
		longPress(list, 1);
		confirm();
		// A car with an order is refused and stays.
		awaitToast("爱车已存在保养订单,请勿删除");
		longPress(list, 0);
		confirm();
		// The car without orders is deleted from the list and from the backend.
		awaitToast("删除成功");
		assertEquals(1, adapter(list).getCount());
		assertEquals(1, backend.filter("userCars", "userId", "1").size());
		settle();
		// Marks the user logged out on the backend only; the app still holds its login.
		backend.find("users", "autoId", "1").addProperty("loggedIn", false);
		longPress(list, 0);
		confirm();
		awaitToast("验证失败,请重新登陆");
		// A failed check clears the stored user ID and leaves the server's car in place.
		assertEquals("", AppStore.userID);
		assertEquals(1, backend.filter("userCars", "userId", "1").size());
	}

	@Test
	public void checkRecordsShowTheNewestReport() {
		open(CarCheckActivity.class);
		// Without a login the screen toasts and sends the user to the login screen.
		awaitToast("请登陆");
		next(LoginActivity.class);
		loggedIn();
		CarCheckActivity cars = open(CarCheckActivity.class);
		ListView list = cars.findViewById(R.id.my_car_listbox);
		await(() -> adapter(list).getCount() == 2);
		// A plain ListView without a header, so position 0 is the first car.
		list.performItemClick(null, 0, 0);
		CarCheckInfoActivity report = next(CarCheckInfoActivity.class);
		// The report's first reading is awaited as the sign that the report has loaded.
		await(() -> text(report, R.id.TextView1).equals("2.4 bar"));
		// carChecks row 2 is the newest check; its time, formatted to the minute in local time and
		// wrapped in brackets, heads the report.
		long newest = backend.find("carChecks", "autoId", 2).get("dateTime").getAsLong();
		assertEquals("( " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(newest)) + " )", text(report, R.id.TextView0));
	}
}
