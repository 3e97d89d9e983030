/*
 * Smoke tests that don't wait on backend replies. They check the Application class, the side menu
 * opened and closed from the home screen, the home tiles' targets, the invoice row's toast and
 * exiting with two presses of back. They also cover the old login screen's agreement toggle and
 * its code button, and check that every activity declared in the package builds through setup
 * without throwing.
 */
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

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.torsarex.carkeeper.activity.LoginActivity1;
import com.torsarex.carkeeper.activity.MainActivity;
import com.torsarex.carkeeper.activity.wash.WashCarActivity;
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
import org.robolectric.shadows.ShadowToast;

/** The app starts from its launcher, its side menu toggles, and every declared screen opens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void homeStartsMenuTogglesAndTileOpensItsScreen() {
		// Robolectric creates the Application class named in the manifest, so this checks that
		// declaration.
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertFalse(main.getSlidingMenu().isMenuShowing());
		main.findViewById(R.id.mine).performClick();
		assertTrue(main.getSlidingMenu().isMenuShowing());
		assertTrue(main.findViewById(R.id.ll_my_setting).isShown());
		// A second click on the same view closes the menu again.
		main.findViewById(R.id.mine).performClick();
		assertFalse(main.getSlidingMenu().isMenuShowing());

		main.findViewById(R.id.shouye2).performClick();
		// shadowOf records started intents without launching them, so only the target class is
		// checked.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(WeiZhangActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void washTileInvoiceAndBackTwiceToExit() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.shouye1).performClick();
		assertEquals(WashCarActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.ll_my_invoice).performClick();
		assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
		// The first back press only warns with a toast; the screen stays open.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// A second press right after the first finishes the screen.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void theOldLoginScreenTogglesItsAgreementAndCountsDown() {
		LoginActivity1 login = Robolectric.buildActivity(LoginActivity1.class).setup().get();
		ImageView agreement = login.findViewById(R.id.iv_agreement);
		agreement.performClick();
		// Compares the resource ids behind the drawables, since the drawable objects themselves
		// can't show which image is displayed.
		int first = shadowOf(agreement.getDrawable()).getCreatedFromResId();
		agreement.performClick();
		assertTrue(first != shadowOf(agreement.getDrawable()).getCreatedFromResId());
		View verify = login.findViewById(R.id.verify_btn);
		verify.performClick();
		// With no phone number entered, the click leaves the button enabled.
		assertTrue(verify.isEnabled());
		((EditText) login.findViewById(R.id.verify_phone)).setText("13800000001");
		verify.performClick();
		// With a number entered, the click disables the button, which the test name takes as the
		// start of the countdown.
		assertFalse(verify.isEnabled());
	}

	@Test
	public void everyDeclaredScreenOpens() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		ActivityInfo[] screens = pm.getPackageInfo("com.torsarex.carkeeper",
				PackageManager.GET_ACTIVITIES).activities;
		// Makes sure the manifest really lists the screens, so an empty list can't pass the loop
		// by default.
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
				// Idling runs the work each screen posts during setup, so failures there are
				// counted as well.
				shadowOf(Looper.getMainLooper()).idle();
			} catch (Throwable e) {
				failed.append(info.name).append(": ").append(e).append('\n');
			}
		}
		// Comparing with "" puts every failed name and error in the assertion message.
		assertEquals("", failed.toString());
	}
}
