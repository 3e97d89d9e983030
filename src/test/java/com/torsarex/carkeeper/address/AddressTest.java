/*
 * Tests the address list and the add/edit form against the backend. The list's behaviour depends
 * on the fromWhere it is opened with: with 7722 it only manages addresses, while with 8866 a tap
 * or a saved new address becomes SettlementActivity.selectAddress and the list closes. locatedIn
 * sets a last known GPS fix whose extras the form turns into its area text. The form checks the
 * contact name, phone and detail in that order before it saves.
 */
package com.torsarex.carkeeper.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torsarex.carkeeper.AppTest;
import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.activity.SettlementActivity;
import com.torsarex.carkeeper.activity.address.AddAddressActivity;
import com.torsarex.carkeeper.activity.address.MyAddressActivity;
import com.torsarex.carkeeper.view.widget.CityPicker;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class AddressTest extends AppTest {

	@After
	public void clearChosenAddress() {
		// selectAddress is static, so it would otherwise carry into the next test.
		SettlementActivity.selectAddress = null;
	}

	@Test
	public void listFromSideMenuAndLoggedOutGoesToLogin() {
		// AppTest leaves no session, so the logged-out path runs first, before the side menu sets
		// one.
		sendsLoggedOutToLogin(MyAddressActivity.class, 7722);

		MyAddressActivity list = fromSideMenu(R.id.ll_my_address, MyAddressActivity.class);
		ListView rows = awaitRows(list, 2);
		View first = rows.getAdapter().getView(0, null, rows);
		assertEquals("张伟", text(first, R.id.address_user_name));
		assertEquals("13800000001", text(first, R.id.address_mobile));
		// The detail row joins province, city, district and street with no separators.
		assertEquals("北京市北京市朝阳区建国路88号SOHO现代城2号楼", text(first, R.id.address_detail));
	}

	@Test
	public void addWithTheLocatedAreaAfterTheChecksInOrder() {
		loggedIn();
		// The fix has to be set before the form opens, so the form can read it.
		locatedIn("北京市", "东城区");
		MyAddressActivity list = open(MyAddressActivity.class, 7722);
		awaitRows(list, 2);
		list.findViewById(R.id.title_right_iv).performClick();
		AddAddressActivity form = next(AddAddressActivity.class);
		TextView area = form.findViewById(R.id.address);
		// The area is filled in after the form starts, as province, city and district separated by
		// spaces.
		await(() -> "北京市 北京市 东城区".equals(area.getText().toString()));
		EditText name = form.findViewById(R.id.address_user);
		EditText phone = form.findViewById(R.id.address_phone);
		EditText detail = form.findViewById(R.id.address_info);
		// The phone field starts with the logged-in user's phone.
		assertEquals("13800000001", phone.getText().toString());

		phone.setText("");
		// Each submit stops at the first empty field, in the order name, phone, detail; the phone
		// has no error yet because the name is checked first.
		form.findViewById(R.id.submit_tv).performClick();
		assertEquals("请输入联系人", String.valueOf(name.getError()));
		assertNull(phone.getError());
		name.setText("赵磊");
		form.findViewById(R.id.submit_tv).performClick();
		assertEquals("请输入联系方式", String.valueOf(phone.getError()));
		phone.setText("13700000007");
		form.findViewById(R.id.submit_tv).performClick();
		assertEquals("请输入详细地址", String.valueOf(detail.getError()));
		detail.setText("东直门南大街1号");
		form.findViewById(R.id.submit_tv).performClick();
		awaitToast("地址保存成功");
		assertTrue(form.isFinishing());

		List<JsonObject> saved = backend.filter("addresses", "userId", "1");
		// The user had two addresses, and the new one is added last.
		assertEquals(3, saved.size());
		JsonObject added = saved.get(2);
		assertEquals("13700000007", added.get("mobile").getAsString());
		assertEquals("东城区", added.get("town").getAsString());
		assertEquals("东直门南大街1号", added.get("address").getAsString());
	}

	@Test
	public void editUpdatesTheSameAddressAndKeepsItsArea() {
		loggedIn();
		MyAddressActivity list = open(MyAddressActivity.class, 7722);
		ListView rows = awaitRows(list, 2);
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.edit).performClick();
		AddAddressActivity form = next(AddAddressActivity.class);
		assertEquals("王芳", ((EditText) form.findViewById(R.id.address_user)).getText().toString());
		assertEquals("北京市 北京市 海淀区", ((TextView) form.findViewById(R.id.address)).getText().toString());
		((EditText) form.findViewById(R.id.address_info)).setText("中关村大街1号");
		form.findViewById(R.id.submit_tv).performClick();
		awaitToast("地址保存成功");

		// An edit changes the existing row, so the table's row count is unchanged.
		assertEquals(3, backend.table("addresses").size());
		JsonObject edited = backend.find("addresses", "autoId", "2");
		assertEquals("中关村大街1号", edited.get("address").getAsString());
		assertEquals("海淀区", edited.get("town").getAsString());
		assertEquals("王芳", edited.get("userName").getAsString());
	}

	@Test
	public void fromTheSettlementAPickedAreaIsSavedAndChosen() {
		loggedIn();
		locatedIn("上海市", "黄浦区");
		MyAddressActivity list = open(MyAddressActivity.class, 8866);
		awaitRows(list, 2);
		list.findViewById(R.id.title_right_iv).performClick();
		AddAddressActivity form = next(AddAddressActivity.class);
		((EditText) form.findViewById(R.id.address_user)).setText("赵磊");
		((EditText) form.findViewById(R.id.address_info)).setText("丰台路2号");
		form.findViewById(R.id.submit_tv).performClick();
		// Opened with 8866, saving needs a service area chosen in the picker, which the located
		// fix doesn't count as.
		awaitToast("请选择您的服务区域");

		form.findViewById(R.id.select_address).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		CityPicker picker = dialog.findViewById(R.id.citypicker);
		((NumberPicker) picker.getChildAt(1)).setValue(6);
		dialog.findViewById(R.id.determine_tv).performClick();
		// An area picked in the dialog shows only the city and the district.
		assertEquals("北京市 丰台区", ((TextView) form.findViewById(R.id.address)).getText().toString());
		form.findViewById(R.id.submit_tv).performClick();
		awaitToast("地址保存成功");
		assertTrue(form.isFinishing());
		// Saving from this path closes both the form and the list and hands the new address to the
		// settlement.
		assertTrue(list.isFinishing());
		assertEquals("丰台区", SettlementActivity.selectAddress.getTown());
		assertEquals("丰台区", backend.filter("addresses", "userId", "1").get(2).get("town").getAsString());
	}

	@Test
	public void deleteAfterConfirmAndTapPicksForTheSettlement() {
		loggedIn();
		MyAddressActivity list = open(MyAddressActivity.class, 8866);
		ListView rows = awaitRows(list, 2);
		// A long press opens the delete confirm, and the negative button dismisses it without
		// deleting.
		assertTrue(rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0));
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The row's delete button opens the same kind of confirm; the positive button deletes.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.delete).performClick();
		confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		awaitToast("删除成功");
		awaitRows(list, 1);
		assertNull(backend.find("addresses", "autoId", "1"));
		assertEquals(2, backend.table("addresses").size());

		// With 8866, tapping the remaining row chooses it for the settlement and closes the list.
		rows.performItemClick(null, 0, 0);
		assertEquals("2", SettlementActivity.selectAddress.getAutoId());
		assertTrue(list.isFinishing());
	}

	private static ListView awaitRows(MyAddressActivity list, int count) {
		ListView rows = list.findViewById(R.id.address_lv);
		// Rows are loaded from the backend, so this waits until the adapter reaches the count.
		await(() -> rows.getAdapter().getCount() == count);
		return rows;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The device's last GPS fix, with the address parts the location stand-in reads. */
	private static void locatedIn(String city, String district) {
		// The coordinates are fixed; only the extras change from one test to the next, and the
		// province is given the city's name.
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(39.93);
		location.setLongitude(116.42);
		Bundle extras = new Bundle();
		extras.putString("province", city);
		extras.putString("city", city);
		extras.putString("district", district);
		location.setExtras(extras);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}
}
