/*
 * Runs the login screen: onCreate reads an optional Integer origin code and binds the title bar
 * and the two tab labels, then init puts both login fragments into one container and selectTab
 * shows exactly one of them. Tab clicks come through onClick and only switch which fragment is
 * visible, so each fragment keeps its view and typed input while hidden. The title bar's left
 * button calls L.pop(). Any object can subscribe through registerMyTouchListener to see every raw
 * touch before normal dispatch.
 */
package com.torsarex.carkeeper.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.fragment.AccountLoginFragment;
import com.torsarex.carkeeper.fragment.QuickLoginFragment;
import com.torsarex.carkeeper.ui.TitleBarUI;
import com.dandelion.lib.L;

import java.util.ArrayList;
import java.util.List;

/**
 * Login screen with two tabs: quick login (phone and SMS code) and account login (phone and
 * password). Each tab is a fragment in login_container; the chosen one is shown and the other
 * hidden. fromWhere is the origin code pushed by the caller, read by QuickLoginFragment.
 */
public class LoginActivity extends FragmentActivity implements TitleBarUI.TitleBarListener, View.OnClickListener {
	/**
	 * The tags are the only handle to the fragments after the activity is re-created, so they must
	 * stay fixed and different from each other.
	 */
	public static final String TAG_QUICK = "quick_login";
	private static final String TAG_ACCOUNT = "account_login";

	/**
	 * Set from the first pushed argument when it is an Integer (6611, 8811), else 0. It is set
	 * before the fragments are added, so QuickLoginFragment reads it in onCreateView.
	 */
	public int fromWhere;
	private TitleBarUI titleBarUI;
	private TextView quickTab;
	private TextView accountTab;
	private QuickLoginFragment quickLoginFragment;
	private AccountLoginFragment accountLoginFragment;
	/**
	 * Listeners are called in the order they were registered.
	 */
	private List<MyTouchListener> touchListeners = new ArrayList<MyTouchListener>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android throws if a window feature is requested
		// after the content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		Object obj = L.getData(0);
		// instanceof is false for null, so a missing argument needs no separate check and leaves
		// fromWhere unchanged.
		if (obj instanceof Integer) {
			fromWhere = (Integer) obj;
		}

		// initView must run first: selectTab, called from init, colors quickTab and accountTab,
		// which are still null until initView has run.
		initView();
		init();
	}

	private void initView() {
		titleBarUI = (TitleBarUI) findViewById(R.id.title_bar_view);
		titleBarUI.setMidText("登录");
		titleBarUI.setListener(this);
		quickTab = (TextView) findViewById(R.id.tab_quick_login);
		quickTab.setOnClickListener(this);
		accountTab = (TextView) findViewById(R.id.tab_account_login);
		accountTab.setOnClickListener(this);
	}

	/**
	 * Adds both fragments once; after a re-creation the fragment manager already holds them, so
	 * they are looked up by tag instead. The quick login tab is shown first.
	 */
	private void init() {
		FragmentManager fm = getSupportFragmentManager();
		quickLoginFragment = (QuickLoginFragment) fm.findFragmentByTag(TAG_QUICK);
		accountLoginFragment = (AccountLoginFragment) fm.findFragmentByTag(TAG_ACCOUNT);
		// One transaction adds whichever fragments are missing. On a first start both are added;
		// after re-creation neither is.
		FragmentTransaction ft = fm.beginTransaction();
		if (quickLoginFragment == null) {
			quickLoginFragment = new QuickLoginFragment();
			ft.add(R.id.login_container, quickLoginFragment, TAG_QUICK);
		}
		if (accountLoginFragment == null) {
			accountLoginFragment = new AccountLoginFragment();
			ft.add(R.id.login_container, accountLoginFragment, TAG_ACCOUNT);
		}
		// commit only schedules the transaction, but transactions run in commit order, so both
		// fragments are added before selectTab's show and hide run.
		ft.commit();
		selectTab(true);
	}

	/**
	 * Shows the quick login fragment when quick is true, else the account login fragment, hides
	 * the other one and marks the chosen tab.
	 */
	private void selectTab(boolean quick) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (quick) {
			ft.show(quickLoginFragment).hide(accountLoginFragment);
		} else {
			ft.show(accountLoginFragment).hide(quickLoginFragment);
		}
		ft.commit();
		// The chosen tab gets #FF6600 and the other gets #666666. The two lines mirror each other,
		// so exactly one tab is highlighted.
		quickTab.setTextColor(quick ? Color.parseColor("#FF6600") : Color.parseColor("#666666"));
		accountTab.setTextColor(quick ? Color.parseColor("#666666") : Color.parseColor("#FF6600"));
	}

	@Override
	public void onClick(View v) {
		// Only the two tab views have this listener, so the default branch is not reached through
		// this class's own wiring.
		switch (v.getId()) {
		case R.id.tab_quick_login:
			selectTab(true);
			break;
		case R.id.tab_account_login:
			selectTab(false);
			break;
		default:
			break;
		}
	}

	@Override
	public void titleBarLeftClick() {
		L.pop();
	}

	@Override
	public void titleBarRightClick() {

	}

	/**
	 * A listener registered twice is kept once.
	 */
	public void registerMyTouchListener(MyTouchListener listener) {
		if (listener != null && !touchListeners.contains(listener)) {
			touchListeners.add(listener);
		}
	}

	/**
	 * Every touch reaches the registered listeners before the views, then goes on as usual.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Listeners return nothing, so they can only observe the event; they cannot stop it from
		// reaching super.
		for (MyTouchListener listener : touchListeners) {
			listener.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	public interface MyTouchListener {
		void onTouchEvent(MotionEvent event);
	}
}
