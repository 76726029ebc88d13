/*
 * Vibrates the device through MyApplication's vibrator for 1000 ms whenever a(float) is called,
 * ignoring the value.
 */
package com.ralrilia.chat;

import com.baidu.location.e;

/**
 * 收到回调时振动一秒
 */
public final class ShakeVibrator extends e {
	final MyApplication application;
	public ShakeVibrator(MyApplication application)
	{
		this.application = application;
	}

	@Override
	public final void a(float value) {
		application.vibrator.vibrate(1000);
	}
}
