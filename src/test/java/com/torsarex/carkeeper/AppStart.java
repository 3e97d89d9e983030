/*
 * Starts the app and prints the visible text on the home screen, then on the side menu. It first
 * points the service client at the local backend, then builds MainActivity through its full setup
 * lifecycle and walks its view tree. It then toggles the sliding menu open, checks that it is
 * showing, and prints the menu pane as well.
 */
package com.torsarex.carkeeper;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dandelion.lib.L;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.torsarex.carkeeper.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * The start command (README): runs the app under Robolectric from its launcher screen and prints
 * what the home screen and the side menu show, with the replacement backend (stubs/server) started
 * beside it on this machine's loopback. Run it with `mvn -B test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// This has to come before the activity is built, so that its first requests go to this
		// backend.
		L.service.setAddress(Backend.get().address());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("== home screen ==");
		print(main.getWindow().getDecorView());
		main.getSlidingMenu().toggle();
		// Stops the run if the toggle didn't open the menu, so the second section is only printed
		// for a menu that is showing.
		assertTrue(main.getSlidingMenu().isMenuShowing());
		System.out.println("== side menu ==");
		View menu = main.findViewById(R.id.ll_my_info);
		// Climbs from one known row up to the view just below the SlidingMenu, so the whole menu
		// pane is printed rather than a single row.
		while (!(menu.getParent() instanceof SlidingMenu)) {
			menu = (View) menu.getParent();
		}
		print(menu);
	}

	private static void print(View view) {
		// isShown is false when this view or any ancestor is not visible, so a hidden branch is
		// skipped as a whole.
		if (!view.isShown()) {
			return;
		}
		// Buttons and edit fields are TextViews too, so their text is printed as well; empty texts
		// are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			// Depth first, with children in layout order, so the printed lines follow the screen's
			// tree order.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
