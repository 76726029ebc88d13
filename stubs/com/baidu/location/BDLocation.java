package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for Baidu LocSDK 4.x's com.baidu.location.BDLocation, one location fix (a GPS fix,
 * type 61). a = getTime, b = getLatitude, c = getLongitude, d = getSpeed, e = getRadius,
 * f = getLocType, g = getSatelliteNumber, h = getDirection, k = getAddrStr, m = getOperators.
 */
public class BDLocation {

	private final String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

	private final double latitude;

	private final double longitude;

	BDLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String a() {
		return time;
	}

	public double b() {
		return latitude;
	}

	public double c() {
		return longitude;
	}

	/**
	 * Speed, radius, satellites and direction stay 0 and the address null, unlike a real fix.
	 */
	public float d() {
		return 0;
	}

	public float e() {
		return 0;
	}

	public int f() {
		return 61;
	}

	public int g() {
		return 0;
	}

	public float h() {
		return 0;
	}

	public String k() {
		return null;
	}

	public int m() {
		return 0;
	}
}
