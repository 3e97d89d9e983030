/*
 * Helpers the car and package tests share on top of AppTest. They seed cars into local storage
 * through MyCarBiz and start screens the way the app's L.push does while keeping their
 * controllers. They also unwrap list adapters to reach rows, perform long presses and dialog
 * confirmations, and set the running-task list the screens read from ActivityManager.
 */
package com.torsarex.carkeeper.car;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.dandelion.lib.L;
import com.torsarex.carkeeper.AppTest;
import com.torsarex.carkeeper.biz.MyCarBiz;
import com.torsarex.carkeeper.entity.UserCar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

/** What the car and package tests share: local cars, lists, dialogs, the task list. */
public abstract class CarScreens extends AppTest {

	/** Stores a car locally, as choosing it would (the newest stored car is the default). */
	protected static UserCar localCar(String typeCode, String model, String type) {
		UserCar car = new UserCar();
		car.setCarTypeCode(typeCode);
		car.setCarModelName(model);
		car.setCarTypeName(type);
		// Saved through the same biz method the app uses, so the stored row and its default flag
		// are the app's own.
		new MyCarBiz(RuntimeEnvironment.getApplication()).updateUserCar(car);
		return car;
	}

	/** Starts a screen as L.push would and keeps its controller, to resume it later. */
	protected static <T extends Activity> ActivityController<T> start(Class<T> type, Object... data) {
		// L.push records the start intent on the shadow application; taking it back with
		// getNextStartedActivity gives buildActivity the same intent and extras, and setup takes
		// the screen through create, start and resume. Callers keep the controller so a later
		// pause().resume() reruns the screen's resume code.
		L.push(type, data);
		return Robolectric.buildActivity(type,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
	}

	/** The app's own adapter of a list (a pull-to-refresh list wraps it). */
	protected static Adapter adapter(AdapterView<?> list) {
		Adapter adapter = list.getAdapter();
		// Unwrapping matters because the wrapped adapter's positions leave out header rows.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	protected static View row(AdapterView<?> list, int position) {
		return adapter(list).getView(position, null, list);
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static void longPress(AdapterView<?> list, int position) {
		// Calls the listener directly with no view and id 0, so the position alone picks the row.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
	}

	protected static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs whatever the button's handler posted, so callers can assert
		// right after.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The running task holds this many screens (the system answers this on a device). */
	protected static void tasks(Activity screen, int screens) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// A single task whose numActivities is the given count; setTasks replaces any earlier
		// list.
		task.numActivities = screens;
		shadowOf((ActivityManager) screen.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
	}
}
