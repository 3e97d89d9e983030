package com.torsarex.carkeeper.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.activity.car.SelectCarBrandActivity;
import com.torsarex.carkeeper.activity.car.SelectCarTypeActivity;
import com.torsarex.carkeeper.activity.upkeep.DefaultPackageActivity;
import com.torsarex.carkeeper.activity.upkeep.PackageDisplayActivity;
import com.torsarex.carkeeper.biz.MyCarBiz;
import com.torsarex.carkeeper.dao.CarBrandDao;
import com.torsarex.carkeeper.entity.UserCar;

import org.junit.Test;

public class CarTest extends CarScreens {

	@Test
	public void chooseACarByBrandModelAndYear() {
		loggedIn();
		PackageDisplayActivity packages = open(PackageDisplayActivity.class);
		ListView packageList = ((PullToRefreshListView) packages.findViewById(R.id.pull_refresh_list_prod)).getRefreshableView();
		await(() -> adapter(packageList).getCount() == 3);
		packageList.performItemClick(null, 2, 0);

		// No default car yet: the brands, each letter's brands together under one header.
		SelectCarBrandActivity brands = next(SelectCarBrandActivity.class);
		ListView brandList = brands.findViewById(R.id.lv_car_brand);
		await(() -> adapter(brandList).getCount() == 14);
		StringBuilder headers = new StringBuilder();
		for (int i = 0; i < 14; i++) {
			View row = row(brandList, i);
			if (row.findViewById(R.id.car_brand_first_car).getVisibility() == View.VISIBLE) {
				headers.append(text(row, R.id.car_brand_first_car));
			}
		}
		assertEquals("ABCDFJMRX", headers.toString());
		assertEquals(14, new CarBrandDao(brands).queryAll().size());
		View sideBar = brands.findViewById(R.id.select_car_sidrbar);
		drag(sideBar, 5, sideBar.getHeight() * 23.5f / 26, 5, sideBar.getHeight() * 23.5f / 26);
		System.out.println("first visible " + brandList.getFirstVisiblePosition() + " " + text(brands, R.id.car_brand_first_car));

		// A brand opens its models in the right panel; back or a swipe to the right closes it.
		View panel = brands.findViewById(R.id.ll_suoyouchexing);
		ListView modelList = brands.findViewById(R.id.lv_car_model);
		brandList.performItemClick(null, 6, 0);
		await(() -> adapter(modelList).getCount() == 3 && panel.getVisibility() == View.VISIBLE);
		assertEquals("速腾", text(row(modelList, 0), R.id.car_model_name));
		assertTrue(brands.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(View.GONE, panel.getVisibility());
		brandList.performItemClick(null, 6, 0);
		await(() -> panel.getVisibility() == View.VISIBLE);
		View content = brands.findViewById(android.R.id.content);
		drag(content, 20, 300, 320, 300);
		assertEquals(View.GONE, panel.getVisibility());

		// A model opens its years grouped by series, one group open at a time.
		brandList.performItemClick(null, 6, 0);
		modelList.performItemClick(null, 0, 0);
		SelectCarTypeActivity years = next(SelectCarTypeActivity.class);
		ExpandableListView yearList = years.findViewById(R.id.car_type_list);
		ExpandableListAdapter yearAdapter = yearList.getExpandableListAdapter();
		await(() -> yearAdapter.getGroupCount() == 3);
		assertEquals("2015款", yearAdapter.getGroup(1));
		assertTrue(yearList.isGroupExpanded(0));
		yearAdapter.getGroupView(2, false, null, yearList).findViewById(R.id.tv_item_car_series_name).performClick();
		assertTrue(yearList.isGroupExpanded(2));
		assertFalse(yearList.isGroupExpanded(0));
		yearAdapter.getGroupView(1, false, null, yearList).findViewById(R.id.tv_item_car_series_name).performClick();
		assertTrue(yearList.isGroupExpanded(1));
		assertFalse(yearList.isGroupExpanded(2));

		// A year saves the car as the local default and returns to the default package.
		tasks(years, 4);
		yearAdapter.getChildView(1, 0, false, null, yearList).findViewById(R.id.tv_item_car_type_name).performClick();
		awaitToast("爱车保存成功");
		UserCar car = new MyCarBiz(years).getDefaultCar();
		assertEquals("DZ0103", car.getCarTypeCode());
		assertEquals("大众", car.getCarModelSeries());
		assertTrue(years.isFinishing() && brands.isFinishing() && !packages.isFinishing());
		DefaultPackageActivity defaults = next(DefaultPackageActivity.class);
		assertEquals("速腾", text(defaults, R.id.center_textview));
		assertEquals("1.4T 手动豪华型", text(defaults, R.id.center_textview_info));
		await(() -> "404.00".equals(text(defaults, R.id.price_tv)));
	}
}
