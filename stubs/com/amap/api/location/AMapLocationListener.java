// Stand-in for the AMap location SDK's AMapLocationListener (a device and a remote service, not
// rebuilt), written from this app's callers (ParkingActivity, AddAddressActivity, XianXingActivity).
package com.amap.api.location;

public interface AMapLocationListener {
	void onLocationChanged(AMapLocation location);
}
