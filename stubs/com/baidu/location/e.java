package com.baidu.location;

/**
 * Stand-in for Baidu LocSDK 4.x's BDNotifyListener (obfuscated name as imported). a = onNotify,
 * its BDLocation parameter dropped as in the code.
 */
public abstract class e {

	public void a(float distance) {
	}
}
