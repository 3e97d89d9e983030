/*
 * Tests the maintenance package flow for a logged-in user with two stored cars. It covers the
 * package list and its refresh, and the default package screen with its offers, price sum, mileage
 * and month picker, remove actions and call button. It also covers switching the car and replacing
 * the default offers with a hand-picked set. The @Before method resets the static state the
 * screens read, AppStore's car, order request and product ID and DefaultPackageActivity.price, so
 * no test inherits another's. Screens that must reload after a return are kept as controllers and
 * paused and resumed.
 */
package com.torsarex.carkeeper.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.activity.upkeep.DefaultPackageActivity;
import com.torsarex.carkeeper.activity.upkeep.MyCarActivity;
import com.torsarex.carkeeper.activity.upkeep.PackageDisplayActivity;
import com.torsarex.carkeeper.activity.upkeep.SelectPackageActivity;
import com.torsarex.carkeeper.biz.MyCarBiz;
import com.torsarex.carkeeper.servicemodel.order.make.MakeOrderRequest;
import com.torsarex.carkeeper.servicemodel.packages.ProdOfferSM;
import com.torsarex.carkeeper.util.AppStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.time.ZoneId;

public class PackageTest extends CarScreens {

	/** The seeded user, whose cars 速腾 (the default) and 宝马3系 are also stored locally. */
	@Before
	public void loggedInWithCars() {
		loggedIn();
		// A static field keeps its value across tests in the same JVM, so the price sum is zeroed
		// here.
		DefaultPackageActivity.price = 0;
		// BM0101 is stored first so that DZ0101, stored last, is both the default and the current
		// car.
		localCar("BM0101", "宝马3系", "320Li 时尚型");
		AppStore.userCar = localCar("DZ0101", "速腾", "1.4T 自动舒适型");
		// A fresh request, so a userBoughtProdId set by an earlier test can't leak in.
		AppStore.makeOrderRequest = new MakeOrderRequest();
		AppStore.prodId = "1";
	}

	@Test
	public void packagesLeadToTheDefaultPackage() {
		PackageDisplayActivity packages = open(PackageDisplayActivity.class);
		PullToRefreshListView pull = packages.findViewById(R.id.pull_refresh_list_prod);
		ListView list = pull.getRefreshableView();
		await(() -> adapter(list).getCount() == 3);
		// Only the first package shows the paid mark.
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.is_pay).getVisibility());
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.is_pay).getVisibility());
		// deepCopy leaves package 7 untouched when the copy gets its own ID and name.
		JsonObject added = backend.find("packages", "autoId", "7").deepCopy();
		added.addProperty("autoId", "8");
		added.addProperty("name", "嘉实多极护全合成机油 5W-40 SN级 4L+");
		backend.table("packages").add(added);
		// A pull from near the top refreshes the list, which then picks up package 8.
		drag(pull::dispatchTouchEvent, 100, 10, 100, 600);
		await(() -> adapter(list).getCount() == 4);
		// The name is shown split before its trailing plus sign, with a space after it.
		assertEquals("嘉实多极护全合成机油 5W-40 SN级 4L\n+ ", text(row(list, 3), R.id.prod_desc));

		// The bought package: its oil is paid, so only the oil filter (45.00) is summed.
		list.performItemClick(null, 1, 0);
		// Position 1 counts the header, so this clicks the first, paid package, whose
		// bought-product ID goes into the order request.
		assertEquals("501", AppStore.makeOrderRequest.userBoughtProdId);
		DefaultPackageActivity defaults = next(DefaultPackageActivity.class);
		await(() -> "45.00".equals(text(defaults, R.id.price_tv)));
		assertEquals("速腾", text(defaults, R.id.center_textview));
		ExpandableListView offers = defaults.findViewById(R.id.elv_default_package);
		ExpandableListAdapter shown = offers.getExpandableListAdapter();
		// The first offer holds two items: the paid oil and the filter.
		assertEquals(2, shown.getChildrenCount(0));

		View edit = shown.getGroupView(0, true, null, offers).findViewById(R.id.package_edit);
		// The edit button toggles the amend row on the offer's children; a second click hides it
		// again.
		edit.performClick();
		assertEquals(View.VISIBLE, shown.getChildView(0, 0, false, null, offers).findViewById(R.id.rl_amend).getVisibility());
		edit.performClick();
		assertEquals(View.GONE, shown.getChildView(0, 0, false, null, offers).findViewById(R.id.rl_amend).getVisibility());

		// Finishing the km opens the month picker; a month refetches, and the server keeps both.
		EditText km = defaults.findViewById(R.id.kilometers);
		km.setText("36000");
		// Pressing done on the km field opens the month picker dialog.
		km.onEditorAction(EditorInfo.IME_ACTION_DONE);
		pickMonth(2015, 3);
		assertEquals("2015-03", text(defaults, R.id.time));
		JsonObject car = backend.find("userCars", "carTypeCode", "DZ0101");
		// The backend keeps the month as its first day at local midnight, in milliseconds.
		long march = LocalDate.of(2015, 3, 1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
		// Both values reach the server asynchronously, so they are awaited together.
		await(() -> car.get("runKm").getAsInt() == 36000 && car.get("roadBeginDate").getAsLong() == march);

		// Removing the filter leaves only the paid oil; removing that too drops the offer.
		shown.getChildView(0, 1, false, null, offers).findViewById(R.id.fitting_delete).performClick();
		// Child 1 is the filter; with it gone only the paid oil is left, which counts as zero.
		assertEquals("0.00", text(defaults, R.id.price_tv));
		shown.getChildView(0, 0, false, null, offers).findViewById(R.id.fitting_delete).performClick();
		// Deleting the last child drops the whole offer.
		assertEquals(0, shown.getGroupCount());

		// Picking a month again refetches, which brings the offer back.
		defaults.findViewById(R.id.ll_time).performClick();
		pickMonth(2016, 1);
		await(() -> shown.getGroupCount() == 1);
		// A long press on the offer's name asks whether to remove it; confirming empties the list.
		shown.getGroupView(0, true, null, offers).findViewById(R.id.package_name).performLongClick();
		assertEquals("是否移除小保养项目:", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		confirm();
		assertEquals(0, shown.getGroupCount());

		defaults.findViewById(R.id.call_phone).performClick();
		// The call button starts a dial intent rather than placing the call.
		Intent dial = shadowOf(defaults).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}

	/**
	 * The picker dialog's view has the year wheel first and the month wheel second. The range is
	 * checked before setValue, since NumberPicker adjusts a value outside min to max instead of
	 * failing.
	 */
	private static void pickMonth(int year, int month) {
		ViewGroup wheels = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		NumberPicker years = (NumberPicker) wheels.getChildAt(0);
		assertEquals(2000, years.getMinValue());
		assertEquals(2016, years.getMaxValue());
		years.setValue(year);
		((NumberPicker) wheels.getChildAt(1)).setValue(month);
		confirm();
	}

	@Test
	public void switchingCarRefetchesTheDefaultPackage() {
		// Kept as a controller so the screen can be resumed after the car is switched.
		ActivityController<DefaultPackageActivity> controller = start(DefaultPackageActivity.class);
		DefaultPackageActivity defaults = controller.get();
		await(() -> "45.00".equals(text(defaults, R.id.price_tv)));
		// The title's right button opens the car list.
		defaults.findViewById(R.id.title_right_tv).performClick();
		MyCarActivity myCars = next(MyCarActivity.class);
		ListView list = myCars.findViewById(R.id.my_car_listbox);
		await(() -> adapter(list).getCount() == 2);
		assertEquals("速腾", text(row(list, 0), R.id.car_brand_name));
		// A plain ListView, so position 1 is the second car; choosing it makes that car the
		// default and closes the list.
		list.performItemClick(null, 1, 0);
		assertTrue(myCars.isFinishing());
		assertEquals("BM0101", new MyCarBiz(myCars).getDefaultCar().getCarTypeCode());
		// Resuming refetches for the new default car, which has its own price.
		controller.pause().resume();
		await(() -> "68.00".equals(text(defaults, R.id.price_tv)));
		assertEquals("宝马3系", text(defaults, R.id.center_textview));
	}

	@Test
	public void ownChoiceOfOffersReplacesTheDefaultOnes() {
		ActivityController<DefaultPackageActivity> controller = start(DefaultPackageActivity.class);
		DefaultPackageActivity defaults = controller.get();
		await(() -> "45.00".equals(text(defaults, R.id.price_tv)));
		defaults.findViewById(R.id.select_fitting).performClick();
		SelectPackageActivity select = next(SelectPackageActivity.class);
		ListView list = ((PullToRefreshListView) select.findViewById(R.id.fitting_pull_lv)).getRefreshableView();
		// Five offers; the submit label's count starts at 1, the offer already in the default
		// package.
		await(() -> adapter(list).getCount() == 5);
		assertEquals("确定 (1)", text(select, R.id.tv_submit));
		// Ticking row 2 adds its offer and raises the count.
		row(list, 2).findViewById(R.id.fitting_select_iv).performClick();
		assertEquals("确定 (2)", text(select, R.id.tv_submit));
		select.findViewById(R.id.tv_submit).performClick();
		await(select::isFinishing);
		// Resuming shows the chosen offers in place of the defaults, summed to 123.00.
		controller.pause().resume();
		ExpandableListAdapter shown = ((ExpandableListView) defaults.findViewById(R.id.elv_default_package)).getExpandableListAdapter();
		assertEquals(2, shown.getGroupCount());
		assertEquals("空气滤清器", ((ProdOfferSM) shown.getGroup(1)).getName());
		assertEquals("123.00", text(defaults, R.id.price_tv));

		// Nothing ticked clears the default package.
		defaults.findViewById(R.id.select_fitting).performClick();
		SelectPackageActivity again = next(SelectPackageActivity.class);
		PullToRefreshListView pull = again.findViewById(R.id.fitting_pull_lv);
		ListView all = pull.getRefreshableView();
		await(() -> adapter(all).getCount() == 5);
		settle();
		drag(pull::dispatchTouchEvent, 100, 10, 100, 900);
		// The refresh starts when the drag ends and must finish before any row is ticked.
		assertTrue(pull.isRefreshing());
		await(() -> !pull.isRefreshing());
		// Both ticks survive the refresh, so clicking rows 0 and 2 unticks them and the label
		// loses its count.
		row(all, 0).findViewById(R.id.fitting_select_iv).performClick();
		row(all, 2).findViewById(R.id.fitting_select_iv).performClick();
		assertEquals("确定", text(again, R.id.tv_submit));
		again.findViewById(R.id.tv_submit).performClick();
		// With nothing ticked the screen finishes straight away.
		assertTrue(again.isFinishing());
		controller.pause().resume();
		// The default package is now empty and its price zero.
		assertEquals(0, shown.getGroupCount());
		assertEquals("0.00", text(defaults, R.id.price_tv));
	}
}
