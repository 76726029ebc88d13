package com.baidu.location;

/**
 * Stand-in for Baidu LocSDK 4.x's LocationClientOption.LocationMode (obfuscated name as imported).
 */
public enum r {
	Hight_Accuracy
}
