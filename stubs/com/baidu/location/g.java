package com.baidu.location;

import android.content.Context;

/**
 * Stand-in for Baidu LocSDK 4.x's GeofenceClient (obfuscated name as imported); only constructed.
 */
public class g {

	public g(Context context) {
	}
}
