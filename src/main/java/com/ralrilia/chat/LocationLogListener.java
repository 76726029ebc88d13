/*
 * Receives location results for MyApplication, copies the two coordinates into its static latitude
 * and longitude fields, and builds a readable status text that goes both to the application and to
 * the log.
 */
package com.ralrilia.chat;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.d;

/**
 * 百度定位监听器
 */
public final class LocationLogListener implements d {
	final MyApplication application;
	public LocationLogListener(MyApplication application)
	{
		this.application = application;
	}

	@Override
	public final void a(BDLocation location)
	{
		if (location != null) {
			StringBuffer sb = new StringBuffer(256);
			sb.append("time : ");
			sb.append(location.a());
			sb.append("\nerror code : ");
			sb.append(location.f());
			MyApplication.latitude = location.b();
			sb.append("\nlatitude : ");
			sb.append(application.latitude);
			sb.append("\nlontitude : ");
			MyApplication.longitude = location.c();
			sb.append(application.longitude);
			sb.append("\nradius : ");
			sb.append(location.e());
			// Code 61 adds three more fields, code 161 adds two address fields, and any other code
			// leaves only the common ones.
			if (location.f() == 61)// gps定位结果
			{
				sb.append("\nspeed : ");
				sb.append(location.d());
				sb.append("\nsatellite : ");
				sb.append(location.g());
				sb.append("\ndirection : ");
				sb.append(location.h());
			} else if (location.f() == 161) // 网络定位结果
			{
				sb.append("\naddr : ");
				sb.append(location.k());
				// 运营商信息
				sb.append("\noperationers : ");
				sb.append(location.m());
			}
			application.setStatusText(sb.toString());
			Log.i("BaiduLocationApiDemo", sb.toString());
		}
	}
}
