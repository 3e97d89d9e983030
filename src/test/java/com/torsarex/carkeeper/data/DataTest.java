/*
 * Tests the lookup screens that read the backend's data services: traffic-violation queries and
 * their per-city form rules, driving restrictions with weather for the located city, nearby
 * parking lots, and the map image cache. Helpers set the device's last GPS fix, pin the services'
 * clock to a fixed weekday or weekend morning, pick items from list dialogs and report whether a
 * wait dialog is still showing. The clock is a static field on DataServices, so the @After method
 * puts the system clock back after every test.
 */
package com.torsarex.carkeeper.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dandelion.lib.L;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsarex.carkeeper.AppTest;
import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.activity.parking.ParkingActivity;
import com.torsarex.carkeeper.activity.parking.ParkingInfoActivity;
import com.torsarex.carkeeper.activity.wash.util.AMApCloudImageCache;
import com.torsarex.carkeeper.activity.weizhang.WeiZhangActivity;
import com.torsarex.carkeeper.activity.weizhang.WeiZhangInfoActivity;
import com.torsarex.carkeeper.activity.xianxing.XianXingActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;

import backend.DataServices;

public class DataTest extends AppTest {

	@After
	public void restoreClock() {
		DataServices.clock = Clock.systemDefaultZone();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String hint(Activity screen, int id) {
		// String.valueOf turns a missing hint into the text "null" instead of throwing.
		return String.valueOf(((TextView) screen.findViewById(id)).getHint());
	}

	/**
	 * Clicks the field, finds the item by its text in the list dialog that opens and clicks it; an
	 * item that isn't offered fails the test.
	 */
	private static void pick(Activity screen, int id, String item) {
		screen.findViewById(id).performClick();
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		CharSequence[] items = dialog.getItems();
		for (int i = 0; i < items.length; i++) {
			if (item.equals(items[i].toString())) {
				dialog.clickOnItem(i);
				return;
			}
		}
		throw new AssertionError(item + " not in the list");
	}

	/** The device's last GPS fix, as the location stand-in reads it; null for none. */
	private static void fix(double lon, double lat, String city, String address) {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		Location location = null;
		// No city means no fix: a null location is set, which the screens report as a failure to
		// locate.
		if (city != null) {
			location = new Location(LocationManager.GPS_PROVIDER);
			location.setLongitude(lon);
			location.setLatitude(lat);
			Bundle extras = new Bundle();
			// City and address travel in the fix's extras, next to the coordinates.
			extras.putString("city", city);
			extras.putString("address", address);
			location.setExtras(extras);
		}
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	private static void fixDay(int year, int month, int day) {
		ZoneId zone = ZoneId.systemDefault();
		// Fixed at 9:30 on that day in the system zone, so the service's today, tomorrow and day
		// after are always the same days.
		DataServices.clock = Clock.fixed(LocalDate.of(year, month, day).atTime(9, 30).atZone(zone).toInstant(), zone);
	}

	private static boolean waitBoxShown() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog is the wait box the screens show while loading; null means none was
		// ever shown.
		return dialog != null && dialog.isShowing();
	}

	@Test
	public void violationQueryListsThePlatesRecordsOfTheFirstCity() {
		WeiZhangActivity form = open(WeiZhangActivity.class);
		// The form starts on 北京 for both province and city, asks for the engine number's last six
		// digits and hides the frame number.
		await(() -> "北京".equals(text(form, R.id.xuanzhechengshi_tv)));
		assertEquals("北京", text(form, R.id.xuanzheshengfen_tv));
		assertEquals("请输入发动机号码后6位", hint(form, R.id.fadongjihao));
		assertEquals(View.GONE, form.findViewById(R.id.chejiahao_ll).getVisibility());

		// Checks run plate first, then engine number, each with its own toast.
		form.findViewById(R.id.submit_tv).performClick();
		assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.chepaihao)).setText("12345");
		form.findViewById(R.id.submit_tv).performClick();
		assertEquals("请输入发动机号", ShadowToast.getTextOfLatestToast());

		// The plate's prefix and letter come from dialogs and join the typed digits as 京A12345.
		pick(form, R.id.jiancheng_rl, "京");
		pick(form, R.id.zimu_rl, "A");
		((EditText) form.findViewById(R.id.fadongjihao)).setText("123456");
		form.findViewById(R.id.submit_tv).performClick();
		WeiZhangInfoActivity info = next(WeiZhangInfoActivity.class);
		ViewGroup list = info.findViewById(R.id.listbox);
		// Two records: the first is unhandled and shown in red, the handled one in black.
		await(() -> list.getChildCount() == 2);
		assertEquals("京A12345", text(info, R.id.TextView01));
		assertEquals("北京", text(info, R.id.TextView02));
		TextView unhandled = list.getChildAt(0).findViewById(R.id.TextView01);
		assertEquals("2016-03-12 08:41:00", unhandled.getText().toString());
		assertEquals(Color.RED, unhandled.getCurrentTextColor());
		assertEquals(Color.BLACK, ((TextView) list.getChildAt(1).findViewById(R.id.TextView01)).getCurrentTextColor());
	}

	@Test
	public void cityRulesShowHideAndHintTheEngineAndFrameFields() {
		WeiZhangActivity form = open(WeiZhangActivity.class);
		await(() -> "北京".equals(text(form, R.id.xuanzhechengshi_tv)));
		// Choosing a province also sets its first city and plate prefix; 杭州 asks for the frame
		// number's last six digits instead of the engine number.
		pick(form, R.id.xuanzheshengfen_rl, "浙江");
		assertEquals("杭州", text(form, R.id.xuanzhechengshi_tv));
		assertEquals("浙", text(form, R.id.jiancheng_tv));
		assertEquals(View.GONE, form.findViewById(R.id.fadongjihaoLL).getVisibility());
		assertEquals("请输入车架号码后6位", hint(form, R.id.chejiahao));

		pick(form, R.id.xuanzhechengshi_rl, "宁波");
		// 宁波 needs the last four engine digits and the full frame number.
		assertEquals(View.VISIBLE, form.findViewById(R.id.fadongjihaoLL).getVisibility());
		assertEquals("请输入发动机号码后4位", hint(form, R.id.fadongjihao));
		assertEquals("请输入全部车架号码", hint(form, R.id.chejiahao));

		pick(form, R.id.xuanzheshengfen_rl, "四川");
		// 四川 needs the full engine number and a frame number too, so submitting without the frame
		// number toasts.
		assertEquals("请输入全部发动机号码", hint(form, R.id.fadongjihao));
		((EditText) form.findViewById(R.id.chepaihao)).setText("5N321");
		((EditText) form.findViewById(R.id.fadongjihao)).setText("EA211CSS0456");
		form.findViewById(R.id.submit_tv).performClick();
		assertEquals("请输入车架号", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void violationErrorsCloseTheListWithTheirMessage() {
		// Each case opens the result screen directly with city code, plate, engine and frame
		// numbers, then expects its error toast and the screen to close.
		String[][] cases = {
				{ "BJ", "京A1234", "123456", "", "车牌号输入有误" },
				{ "BJ", "京B99999", "123456", "", "车牌号输入有误" },
				{ "ZJ_HZ", "浙A88B66", "", "102939", "发动机号或车架号输入有误" },
				{ "JS_SZ", "苏E12345", "123456", "123456", "您所查询的城市正在维护或未开通查询" } };
		for (String[] c : cases) {
			WeiZhangInfoActivity info = open(WeiZhangInfoActivity.class, c[0], c[1], c[2], c[3], "02");
			awaitToast(c[4]);
			assertTrue(info.isFinishing());
		}
		// No records is not an error: the screen toasts, stays open and shows province and city.
		WeiZhangInfoActivity none = open(WeiZhangInfoActivity.class, "JS_NJ", "苏A66666", "", "", "02");
		awaitToast("暂无违章信息");
		assertEquals("江苏 - 南京", text(none, R.id.TextView02));
		assertFalse(none.isFinishing());

		// Loopback port 1 makes the request fail; the toast starts with the network-error text and
		// the screen closes.
		L.service.setAddress("http://127.0.0.1:1/");
		WeiZhangInfoActivity offline = open(WeiZhangInfoActivity.class, "BJ", "京A12345", "123456", "", "02");
		await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("网络错误"));
		assertTrue(offline.isFinishing());
	}

	@Test
	public void restrictionsOfTheLocatedCityWithWeatherAreCachedForTheDay() {
		// A weekday morning, located in 杭州.
		fixDay(2024, 5, 16);
		fix(120.16598, 30.25412, "杭州市", "杭州市上城区延安路258号");
		XianXingActivity screen = open(XianXingActivity.class);
		// The three days are asked at once, so the weather may come before today's answer.
		await(() -> "杭州市实时空气质量".equals(text(screen, R.id.weather_city))
				&& "4 和 6".equals(text(screen, R.id.jintian_data_tv).trim())
				&& "5 和 0".equals(text(screen, R.id.mingtian_data_tv).trim()));
		// The day after tomorrow has no restriction.
		assertEquals("不限行", text(screen, R.id.houtian_data_tv));
		assertEquals("小雨", text(screen, R.id.weather_tianqi));
		assertEquals("最弱", text(screen, R.id.weather_zhiwaixian));
		// The wait box closes once every answer is in.
		await(() -> !waitBoxShown());

		// With no fix now, the second visit must still show the same day's answers from the cache
		// and raise no location-failure toast.
		fix(0, 0, null, null);
		ShadowToast.reset();
		XianXingActivity again = open(XianXingActivity.class);
		await(() -> "杭州市实时空气质量".equals(text(again, R.id.weather_city)));
		assertEquals("4 和 6", text(again, R.id.jintian_data_tv).trim());
		assertEquals("不限行", text(again, R.id.houtian_data_tv));
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void weekendsAreUnrestrictedAndACityOutsideTheListOrNoneIsBeijing() {
		// A Saturday morning.
		fixDay(2024, 5, 18);
		for (String town : new String[] { "上海市", "" }) {
			// The cache is cleared each round so each city is really located and asked for.
			RuntimeEnvironment.getApplication().getSharedPreferences("xianxing", Context.MODE_PRIVATE).edit().clear().commit();
			fix(121.4737, 31.2304, town, "上海市黄浦区人民大道200号");
			XianXingActivity screen = open(XianXingActivity.class);
			await(() -> "北京市实时空气质量".equals(text(screen, R.id.weather_city)));
			// The weekend is unrestricted; the day after, a weekday, has its tail numbers.
			assertEquals("不限行", text(screen, R.id.jintian_data_tv));
			assertEquals("不限行", text(screen, R.id.mingtian_data_tv));
			assertEquals("1 和 6", text(screen, R.id.houtian_data_tv).trim());
		}
	}

	@Test
	public void aWeekdayWithoutTailsOrACityTheServiceLacksStillShowsTheWeather() {
		fixDay(2024, 5, 16);
		fix(120.16598, 30.25412, "杭州市", "杭州市上城区延安路258号");
		JsonObject hangzhou = backend.find("xianxingCities", "city", "hangzhou");
		// Removing today's weekday from 杭州's tail-number table leaves today without an answer.
		hangzhou.getAsJsonObject("weihao").remove("星期四");
		XianXingActivity screen = open(XianXingActivity.class);
		await(() -> "杭州市实时空气质量".equals(text(screen, R.id.weather_city)));
		// Today's field is also empty before any answer, so everything pending settles before it
		// is checked.
		settle();
		assertEquals("", text(screen, R.id.jintian_data_tv));
		assertEquals("5 和 0", text(screen, R.id.mingtian_data_tv).trim());

		// Renaming the backend city leaves the service without 杭州; with the cache cleared, the
		// screen toasts that the city isn't supported and still shows the weather.
		hangzhou.addProperty("city", "none");
		screen.getSharedPreferences("xianxing", Context.MODE_PRIVATE).edit().clear().commit();
		XianXingActivity unserved = open(XianXingActivity.class);
		awaitToast("暂不支持该城市");
		await(() -> "杭州市实时空气质量".equals(text(unserved, R.id.weather_city)));
	}

	@Test
	public void parkingListsTheLotsWithinTheChosenRadiusNearestFirst() {
		fix(116.397428, 39.909230, "北京市", "北京市东城区东长安街");
		ParkingActivity screen = open(ParkingActivity.class);
		PullToRefreshListView list = screen.findViewById(R.id.pull_refresh_list_parking);
		ListView rows = list.getRefreshableView();
		// Counts only data rows, leaving out the list's header and footer; the default radius of
		// 500 metres holds one lot.
		await(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 1);
		assertEquals("北京市东城区东长安街\n附近500米共有1个停车场", text(screen, R.id.tishi_tv));
		await(() -> !waitBoxShown());

		((Spinner) screen.findViewById(R.id.title_fanwei)).setSelection(5);
		// Spinner item 5 is the 3000-metre radius, which holds four lots sorted nearest first.
		await(() -> text(screen, R.id.tishi_tv).endsWith("附近3000米共有4个停车场"));
		String[] nearestFirst = { "南池子大街停车场", "王府井百货地下停车场", "前门大街停车场", "西单大悦城停车场" };
		for (int i = 0; i < nearestFirst.length; i++) {
			// Adapter position i + 1 skips the refresh header.
			View row = rows.getAdapter().getView(i + 1, null, rows);
			assertEquals(nearestFirst[i], ((TextView) row.findViewById(R.id.name_tv)).getText().toString());
		}

		settle();
		// Moving BJ0005 to latitude 39.93, about 0.0208 degrees (roughly 2.3 km) north of the fix,
		// brings it inside 3000 metres, so a refresh counts five.
		backend.find("parkingLots", "CCID", "BJ0005").addProperty("WD", "39.93");
		drag(list::dispatchTouchEvent, 100, 10, 100, 600);
		await(() -> text(screen, R.id.tishi_tv).endsWith("附近3000米共有5个停车场"));

		// Position 3 counts the header, so this opens the lot in the third data row.
		rows.performItemClick(null, 3, 0);
		ParkingInfoActivity info = next(ParkingInfoActivity.class);
		await(() -> "前门大街停车场".equals(text(info, R.id.ccmc)));
		assertEquals("暂未开放", text(info, R.id.sfkf_tv));
		assertEquals("150", text(info, R.id.zongchewei));
		assertEquals("0", text(info, R.id.kongchewei));
		assertEquals("每小时10元", text(info, R.id.btjiage));
		assertEquals("08:00", text(info, R.id.time_start));
		assertEquals("22:00", text(info, R.id.time_end));
	}

	@Test
	public void withoutAFixBothLocationScreensSayLocationFailed() {
		// No fix at all: both screens toast the same location failure and close their wait boxes.
		fix(0, 0, null, null);
		open(XianXingActivity.class);
		awaitToast("定位失败1-无法获取位置");
		await(() -> !waitBoxShown());
		ShadowToast.reset();
		open(ParkingActivity.class);
		awaitToast("定位失败1-无法获取位置");
		await(() -> !waitBoxShown());
	}

	@Test
	public void theImageCacheDropsTheOldestBitmapsPastAnEighthOfTheHeap() {
		AMApCloudImageCache cache = new AMApCloudImageCache();
		Bitmap image = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888);
		// An eighth of the heap in KB, divided by the bitmap's 4096 KB (1024 × 1024 pixels at 4
		// bytes each). With a 256 MB heap, 262144 / 8 / 4096 = 8 bitmaps fit, so the loop's ninth
		// put drops image0 while the last one stays.
		long fits = Runtime.getRuntime().maxMemory() / 1024 / 8 / 4096;
		for (int i = 0; i <= fits; i++) {
			cache.putBitmap("image" + i, image);
		}
		assertNull(cache.getBitmap("image0"));
		assertEquals(image, cache.getBitmap("image" + fits));
	}
}
