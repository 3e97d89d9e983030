// Small working replacement for SlidingMenu's SlidingMenu, written from this app's callers
// (MainActivity): an above (content) view and a behind (menu) view that toggle() shows over the
// content, with a dimmed strip beside it that closes the menu when tapped.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private final FrameLayout above;
	private final View fade;
	private final FrameLayout behind;

	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_FULLSCREEN;
	private int shadowWidth;
	private int shadowDrawable;
	private int behindOffset;
	private boolean fadeEnabled;
	private float fadeDegree;

	public SlidingMenu(Context context) {
		super(context);
		above = new FrameLayout(context);
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Covers the content while the menu shows, so the content gets no touches; a tap closes
		// the menu.
		fade = new View(context);
		fade.setVisibility(View.GONE);
		fade.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
		addView(fade, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		behind = new FrameLayout(context);
		behind.setBackgroundColor(Color.WHITE);
		behind.setClickable(true);
		behind.setVisibility(View.GONE);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
	}

	/** Puts the activity's content above, filling the menu's area. */
	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Puts the menu view behind, filling the menu's width. */
	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Shows or hides the menu at once, over the content, unlike SlidingMenu, which slides the
	 * content aside with an animation.
	 */
	public void toggle() {
		boolean show = !isMenuShowing();
		fade.setBackgroundColor(fadeEnabled ? Color.argb((int) (fadeDegree * 255), 0, 0, 0) : Color.TRANSPARENT);
		fade.setVisibility(show ? View.VISIBLE : View.GONE);
		behind.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public boolean isMenuShowing() {
		return behind.getVisibility() == View.VISIBLE;
	}

	/**
	 * Mode, touch mode and shadow settings are only stored: no swipe opens the menu and no shadow
	 * is drawn, unlike SlidingMenu.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		shadowDrawable = resId;
	}

	/** The menu is the screen width less this offset wide. */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		int width = getResources().getDisplayMetrics().widthPixels - behindOffset;
		if (width > 0) {
			behind.setLayoutParams(new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.LEFT));
		}
	}

	public void setFadeEnabled(boolean fadeEnabled) {
		this.fadeEnabled = fadeEnabled;
	}

	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}
}
