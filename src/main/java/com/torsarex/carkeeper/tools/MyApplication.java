/*
 * onCreate runs before any activity, so the static instance and AppStore's name and version are
 * ready for helpers such as AppUtil.getImageUrl, which reaches resources through getInstance().
 * The activities list grows through addActivity and is kept for the life of the process.
 */
package com.torsarex.carkeeper.tools;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import com.dandelion.lib.L;
import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.encode.HttpGetUrlModifier;
import com.torsarex.carkeeper.util.AppStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: sets up the dandelion framework and the service address, and fills the app's
 * name and version into AppStore.
 */
public class MyApplication extends Application {

	private static MyApplication instance;
	private List<Activity> activities = new ArrayList<>();

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// instance is set first so that anything the following calls start can already use
		// getInstance(); before onCreate it returns null.
		instance = this;
		L.init(this);
		L.service.setAddress(getString(R.string.service_address));
		L.service.setUrlModifier(new HttpGetUrlModifier());
		AppStore.appName = getString(R.string.app_name);
		try {
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			// versionName is null when the manifest gives none, so "" is stored instead and
			// AppStore.appVersion is never null after onCreate.
			AppStore.appVersion = versionName == null ? "" : versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// getPackageInfo declares this checked exception; the same "" is stored then.
			AppStore.appVersion = "";
		}
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}
}
