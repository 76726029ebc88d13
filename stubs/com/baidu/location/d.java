package com.baidu.location;

/**
 * Stand-in for Baidu LocSDK 4.x's BDLocationListener (obfuscated name as imported).
 * a = onReceiveLocation.
 */
public interface d {

	void a(BDLocation location);
}
