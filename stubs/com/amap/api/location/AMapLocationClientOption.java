// Stand-in for the AMap location SDK's AMapLocationClientOption (a device and a remote service,
// not rebuilt), written from this app's callers: the options are kept; AMapLocationClient reads
// needAddress.
package com.amap.api.location;

public class AMapLocationClientOption {
	public enum AMapLocationMode {
		Hight_Accuracy
	}

	private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
	boolean needAddress = true;
	private boolean onceLocation;

	public void setLocationMode(AMapLocationMode locationMode) {
		this.locationMode = locationMode;
	}

	public void setNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setOnceLocation(boolean onceLocation) {
		// Never read here; the SDK stops after one fix when set.
		this.onceLocation = onceLocation;
	}
}
