package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Baidu LocSDK 4.x's com.baidu.location.LocationClient, a device location service.
 * b() = start(): the registered listener then gets one BDLocation, on the main looper, at the
 * latitude/longitude set (by a run or a test) when the fix arrives, as a device fixes after start.
 */
public class LocationClient {

	public static double latitude;

	public static double longitude;

	private d listener;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(d listener) {
		this.listener = listener;
	}

	/**
	 * Ignored, so scan span, coordinate type and address settings change nothing here.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	public void b() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.a(new BDLocation(latitude, longitude));
				}
			}
		});
	}
}
