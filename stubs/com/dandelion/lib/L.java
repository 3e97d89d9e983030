// Stand-in for the dandelion framework's L: written from this app's callers.
package com.dandelion.lib;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dandelion.dialog.DialogHelper;
import com.dandelion.http.ServiceClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen navigation, toasts, the wait box, dialogs (L.dialog) and service requests (L.service).
 * L.init(app) tracks the created activities; the current screen is the newest one not
 * finishing. All members are meant for the main thread.
 */
public class L {

	private static final String EXTRA_DATA_KEY = "com.dandelion.lib.L.dataKey";

	public static final DialogHelper dialog = new DialogHelper();
	public static final ServiceClient service = new ServiceClient();

	private static Application application;
	private static final List<Activity> screens = new ArrayList<Activity>();
	private static final Map<Integer, Object[]> pushedData = new HashMap<Integer, Object[]>();
	private static int nextDataKey = 1;
	private static Object returnData;
	private static ProgressDialog waitBox;

	public static void init(Application app) {
		application = app;
		screens.clear();
		pushedData.clear();
		returnData = null;
		waitBox = null;
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				screens.remove(activity);
				screens.add(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				screens.remove(activity);
				if (waitBox != null && waitBox.getOwnerActivity() == activity) {
					waitBox = null;
				}
				if (activity.isFinishing() && activity.getIntent() != null) {
					int key = activity.getIntent().getIntExtra(EXTRA_DATA_KEY, 0);
					if (key != 0) {
						pushedData.remove(key);
					}
				}
			}
		});
	}

	/**
	 * The current screen: the newest tracked activity that is not finishing, or null.
	 */
	public static Activity getCurrentActivity() {
		for (int i = screens.size() - 1; i >= 0; i--) {
			Activity activity = screens.get(i);
			if (activity.isFinishing()) {
				screens.remove(i);
			} else {
				return activity;
			}
		}
		return null;
	}

	private static Context context() {
		return application != null ? application : getCurrentActivity();
	}

	// ---- navigation

	/**
	 * Starts activityClass from the current screen; the started screen reads data with getData.
	 */
	public static void push(Class<?> activityClass, Object... data) {
		Activity current = getCurrentActivity();
		Intent intent = new Intent(current != null ? current : application, activityClass);
		if (data != null && data.length > 0) {
			int key = nextDataKey++;
			pushedData.put(key, data);
			intent.putExtra(EXTRA_DATA_KEY, key);
		}
		if (current != null) {
			current.startActivity(intent);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			application.startActivity(intent);
		}
	}

	/**
	 * The first value pushed with the current screen, or null.
	 */
	public static Object getData() {
		return getData(0);
	}

	/**
	 * The value at index i pushed with the current screen, or null.
	 */
	public static Object getData(int i) {
		Activity current = getCurrentActivity();
		if (current == null || current.getIntent() == null) {
			return null;
		}
		Object[] data = pushedData.get(current.getIntent().getIntExtra(EXTRA_DATA_KEY, 0));
		if (data == null || i < 0 || i >= data.length) {
			return null;
		}
		return data[i];
	}

	/**
	 * Closes the current screen.
	 */
	public static void pop() {
		Activity current = getCurrentActivity();
		if (current != null) {
			screens.remove(current);
			current.finish();
		}
	}

	/**
	 * Closes the current screen; the screen below reads returnData once with getReturnData.
	 */
	public static void pop(Object returnData) {
		L.returnData = returnData;
		pop();
	}

	/**
	 * Closes count screens from the top (at most all of them), then runs then (may be null). The
	 * closed screens leave the stack at once, so an L.push in then starts from the screen left.
	 */
	public static void pop(int count, Runnable then) {
		for (int i = 0; i < count && getCurrentActivity() != null; i++) {
			pop();
		}
		if (then != null) {
			then.run();
		}
	}

	/**
	 * The value given to pop(Object) last, once; later calls give null until the next one.
	 */
	public static Object getReturnData() {
		Object data = returnData;
		returnData = null;
		return data;
	}

	// ---- messages

	/** Shows text as a short toast, from any thread; a null text shows none. */
	public static void showToast(final String text) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					showToast(text);
				}
			});
			return;
		}
		Context context = context();
		if (context != null && text != null) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shows a wait box with text on the current screen, replacing the one shown before.
	 */
	public static void showWaitBox(String text) {
		removeWaitBox();
		Activity current = getCurrentActivity();
		if (current == null) {
			return;
		}
		waitBox = new ProgressDialog(current);
		waitBox.setOwnerActivity(current);
		waitBox.setMessage(text);
		waitBox.setCanceledOnTouchOutside(false);
		waitBox.show();
	}

	public static void removeWaitBox() {
		if (waitBox != null) {
			try {
				waitBox.dismiss();
			} catch (RuntimeException e) {
				// its window is already gone
			}
			waitBox = null;
		}
	}
}
