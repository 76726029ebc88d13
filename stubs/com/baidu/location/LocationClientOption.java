package com.baidu.location;

/**
 * Stand-in for Baidu LocSDK 4.x's com.baidu.location.LocationClientOption; the stand-in client
 * needs none of these settings. a(String) = setCoorType, b() = setScanSpan, a(boolean) =
 * setIsNeedAddress.
 */
public class LocationClientOption {

	public void setLocationMode(r mode) {
	}

	public void a(String coorType) {
	}

	public void b() {
	}

	public void a(boolean needAddress) {
	}
}
