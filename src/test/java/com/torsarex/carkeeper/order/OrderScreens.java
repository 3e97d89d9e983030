/*
 * Shared base for the order tests. It holds the four seeded order numbers, a helper that builds
 * the screen the app started last, and Reply, which turns the app's callback-based service calls
 * into a blocking value.
 */
package com.torsarex.carkeeper.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dandelion.http.DataCallback;
import com.dandelion.http.ServiceContext;
import com.torsarex.carkeeper.car.CarScreens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What the order tests share: the seeded orders of user 1, started screens, replies. */
public abstract class OrderScreens extends CarScreens {
	/** Seeded for user 1: 519.00 done, 286.00 with a technician, 470.00 paid, 515.00 unpaid (50.00 coupon). */
	static final String DONE = "20250220101530123417";
	static final String ASSIGNED = "20261210140211456238";
	static final String PAID = "20261212092045789561";
	static final String UNPAID = "20261214164500321904";

	/** The screen the app started last, created and kept by its controller, to resume it later. */
	static <T extends Activity> ActivityController<T> started(Class<T> type) {
		// Takes the next started intent off the application's queue and checks its target class
		// before building that activity from it.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** The answer to a request the test sends through the app's ServiceShell. */
	static class Reply<T> extends DataCallback<T> {
		T data;

		@Override
		public void run(ServiceContext context, T data) {
			this.data = data;
		}

		T get() {
			// Waits until run has stored a non-null result.
			await(() -> data != null);
			return data;
		}
	}
}
