package com.torsarex.carkeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.torsarex.carkeeper.activity.MainActivity;
import com.torsarex.carkeeper.activity.weizhang.WeiZhangActivity;
import com.torsarex.carkeeper.entity.UserCar;
import com.torsarex.carkeeper.servicemodel.order.make.MakeOrderRequest;
import com.torsarex.carkeeper.tools.MyApplication;
import com.torsarex.carkeeper.util.AppStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts from its launcher, its side menu toggles, and every declared screen opens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void homeStartsMenuTogglesAndTileOpensItsScreen() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertFalse(main.getSlidingMenu().isMenuShowing());
		main.findViewById(R.id.mine).performClick();
		assertTrue(main.getSlidingMenu().isMenuShowing());
		assertTrue(main.findViewById(R.id.ll_my_setting).isShown());
		main.findViewById(R.id.mine).performClick();
		assertFalse(main.getSlidingMenu().isMenuShowing());

		main.findViewById(R.id.shouye2).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(WeiZhangActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void everyDeclaredScreenOpens() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		ActivityInfo[] screens = pm.getPackageInfo("com.torsarex.carkeeper",
				PackageManager.GET_ACTIVITIES).activities;
		assertTrue(screens.length > 30);
		// The settlement is reached with a chosen car and an order being made.
		AppStore.userCar = new UserCar();
		AppStore.makeOrderRequest = new MakeOrderRequest();
		StringBuilder failed = new StringBuilder();
		for (ActivityInfo info : screens) {
			try {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.name);
				Robolectric.buildActivity(type).setup().get();
				shadowOf(Looper.getMainLooper()).idle();
			} catch (Throwable e) {
				failed.append(info.name).append(": ").append(e).append('\n');
			}
		}
		assertEquals("", failed.toString());
	}
}
