package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Baidu LocSDK 4.x's com.baidu.location.LocationClient, a device location service.
 * b() = start(): the registered listener then gets one BDLocation, on the main looper, at
 * latitude/longitude, which a run or a test sets.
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

	public void setLocOption(LocationClientOption option) {
	}

	public void b() {
		final BDLocation location = new BDLocation(latitude, longitude);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.a(location);
				}
			}
		});
	}
}
