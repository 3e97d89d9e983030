// Stand-in for the AMap location SDK's AMapLocation (a device and a remote service, not rebuilt),
// written from this app's callers: one fix or one error, built by AMapLocationClient.
package com.amap.api.location;

public class AMapLocation {
	private final int errorCode;
	private final String errorInfo;
	private double longitude;
	private double latitude;
	private String province;
	private String city;
	private String district;
	private String address;

	AMapLocation(int errorCode, String errorInfo) {
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
	}

	AMapLocation(double longitude, double latitude, String province, String city, String district, String address) {
		this(0, "success");
		this.longitude = longitude;
		this.latitude = latitude;
		this.province = province;
		this.city = city;
		this.district = district;
		this.address = address;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public String getAddress() {
		return address;
	}

	public String getCity() {
		return city;
	}

	public String getProvince() {
		return province;
	}

	public String getDistrict() {
		return district;
	}
}
