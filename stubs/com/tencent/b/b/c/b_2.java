package com.tencent.b.b.c;

import android.content.Context;

/**
 * Stand-in for the WeChat SDK's WXAPIFactory (obfuscated name as imported). a = createWXAPI; the
 * api it gives registers any app id.
 */
public class b_2 {

	public static a_2 a(Context context, String appId) {
		return a(context, appId, false);
	}

	/**
	 * checkSignature is ignored here.
	 */
	public static a_2 a(Context context, String appId, boolean checkSignature) {
		return new a_2() {
			@Override
			public boolean a(String id) {
				return true;
			}
		};
	}
}
