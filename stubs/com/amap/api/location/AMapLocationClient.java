// Stand-in for the AMap location SDK's AMapLocationClient (a device and a remote service, not
// rebuilt), written from this app's callers (ParkingActivity, AddAddressActivity,
// XianXingActivity). startLocation() delivers one result to the listener on the main thread, a
// moment later, as a device does once it has a fix: a fix from Android's last known GPS location (LocationManager.GPS_PROVIDER), whose
// extras Bundle gives the address parts under the String keys "province", "city", "district" and
// "address" (read only when the option asks for the address); with no location, or no location
// permission, an AMapLocation with a nonzero error code and its text. onDestroy() drops the listener.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
	private static final int ERROR_NO_LOCATION = 1;
	private static final int ERROR_NO_PERMISSION = 2;
	private static final long FIX_MILLIS = 50;

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;
	private AMapLocationClientOption option = new AMapLocationClientOption();

	public AMapLocationClient(Context context) {
		this.context = context;
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	/**
	 * Locates once and delivers one result, whatever the option says about once-location; the
	 * SDK's client, unless once-location is set, keeps delivering fixes at intervals until
	 * stopped.
	 */
	public void startLocation() {
		final AMapLocation result = locate();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(FIX_MILLIS);
				} catch (InterruptedException e) {
					return;
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onLocationChanged(result);
						}
					}
				});
			}
		}).start();
	}

	/** Releases the client: a fix still on its way is no longer delivered. */
	public void onDestroy() {
		listener = null;
	}

	private AMapLocation locate() {
		Location location;
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// Reads only the last known GPS fix and never asks for a new one, while the SDK's
			// client works out a fresh position.
			location = manager == null ? null : manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		} catch (SecurityException e) {
			return new AMapLocation(ERROR_NO_PERMISSION, "缺少定位权限");
		}
		if (location == null) {
			return new AMapLocation(ERROR_NO_LOCATION, "无法获取位置");
		}
		Bundle extras = location.getExtras();
		if (!option.needAddress || extras == null) {
			return new AMapLocation(location.getLongitude(), location.getLatitude(), null, null, null, null);
		}
		return new AMapLocation(location.getLongitude(), location.getLatitude(), extras.getString("province"),
				extras.getString("city"), extras.getString("district"), extras.getString("address"));
	}
}
