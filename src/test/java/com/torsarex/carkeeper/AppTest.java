/*
 * A base class for screen tests run against the local backend. Before each test it resets the
 * backend and the shared AppStore state, then points the service client at that backend. Service
 * replies come in on another thread, so the helpers drive the main looper. await polls a
 * condition, and settle and awaitToast are built on it. open and next build each screen from the
 * intent the app actually fired, so a test follows the app's own navigation and extras.
 */
package com.torsarex.carkeeper;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.dandelion.lib.L;
import com.torsarex.carkeeper.activity.LoginActivity;
import com.torsarex.carkeeper.activity.MainActivity;
import com.torsarex.carkeeper.util.AppStore;
import com.torsarex.carkeeper.util.SPUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import backend.Backend;

/** Runs the app's screens against the replacement backend on this machine's loopback. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected Backend backend;

	@Before
	public void startBackend() throws Exception {
		// Every test uses the instance from Backend.get, so reset is what keeps one test's writes
		// out of the next.
		backend = Backend.get();
		backend.reset();
		// The static fields below are set to null here as well, so no chosen car, order or product
		// carries into the next test.
		AppStore.clear();
		AppStore.userCar = null;
		AppStore.makeOrderRequest = null;
		AppStore.prodId = null;
		L.service.setAddress(backend.address());
	}

	/** Runs the main looper until the condition holds: service replies come from another thread. */
	protected static void await(BooleanSupplier condition) {
		await(condition, "");
	}

	private static void await(BooleanSupplier condition, String what) {
		// Ten seconds in all; the condition is checked after each idle, so a condition that
		// already holds returns after one idle and no sleep.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// fail throws, which is the only way out of the loop apart from the condition
				// holding.
				fail("timed out waiting " + what);
			}
			try {
				// The short sleep gives the reply thread time to post to the main looper before
				// the next idle.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Runs the main looper for half a second, so replies still on their way have landed. */
	protected static void settle() {
		long end = System.currentTimeMillis() + 500;
		// The deadline is taken before the lambda is made, so this idles the looper for about 500
		// ms and then returns.
		await(() -> System.currentTimeMillis() > end);
	}

	/** Waits for the toast, then forgets the toasts shown so far, so the next wait needs a new one. */
	protected static void awaitToast(String text) {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()), "for the toast " + text);
		// Resetting means an earlier toast with the same text can't satisfy the next wait;
		// AccountTest asks for a code twice and waits for the same toast both times.
		ShadowToast.reset();
	}

	/** A finger moving from (x0, y0) to (x1, y1) in 100 ms. */
	protected static void drag(Consumer<MotionEvent> target, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		target.accept(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		// Twenty moves, 5 ms apart, at evenly spaced points; going from y 0 to y 200 gives moves
		// at 10, 20, and so on up to 200.
		for (int i = 1; i <= 20; i++) {
			target.accept(MotionEvent.obtain(t, t + 5 * i, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 20, y0 + (y1 - y0) * i / 20, 0));
		}
		// The up event lands on the exact end point at t + 100.
		target.accept(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	/** Starts a screen as L.push would, with its data. */
	protected static <T extends Activity> T open(Class<T> type, Object... data) {
		L.push(type, data);
		return next(type);
	}

	/** Creates the screen that the app started last, which must be of the given type. */
	protected static <T extends Activity> T next(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// A null intent means nothing was started; a started screen of another type also fails,
		// with the intent shown in the message.
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			fail("expected " + type.getName() + " to start, got " + intent);
		}
		// Building from the fired intent lets the screen read the extras the app gave it.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** A screen of the side menu that needs a user sends a logged-out user to login and closes. */
	protected static void sendsLoggedOutToLogin(Class<? extends Activity> type, int fromWhere) {
		// fromWhere is passed as the pushed data, so the screen knows where it was opened from.
		Activity out = open(type, fromWhere);
		awaitToast("请登陆");
		next(LoginActivity.class);
		// The screen must have called finish itself after sending the user to login.
		assertTrue(out.isFinishing());
	}

	/** Opens a side menu row as the seeded user 13800000001, whose session the app has stored. */
	protected static <T extends Activity> T fromSideMenu(int rowId, Class<T> type) {
		// Stored in preferences before MainActivity is built, so it starts with this session
		// without going through login.
		SPUtils.put(RuntimeEnvironment.getApplication(), "userID", "1");
		SPUtils.put(RuntimeEnvironment.getApplication(), "userPhone", "13800000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(rowId).performClick();
		return next(type);
	}

	/** The session the app holds after the seeded user 13800000001 logged in. */
	protected static void loggedIn() {
		// Sets the session in memory only; nothing is written to preferences and no request
		// reaches the backend.
		AppStore.userID = "1";
		AppStore.userPhone = "13800000001";
		AppStore.userNickName = "张伟";
	}
}
