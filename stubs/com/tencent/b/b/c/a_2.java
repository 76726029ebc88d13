package com.tencent.b.b.c;

/**
 * Stand-in for the WeChat SDK's IWXAPI (libammsdk com.tencent.mm.sdk.openapi, under the obfuscated
 * name the code imports). a = registerApp(appId).
 */
public interface a_2 {

	boolean a(String appId);
}
