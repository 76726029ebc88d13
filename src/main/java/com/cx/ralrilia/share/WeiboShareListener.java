/*
 * Handles the outcome of shareToWeibo. Error, cancel and completion each log under flashchat, then
 * call removeAccount twice on the platform, once plain and once with true.
 */
package com.cx.ralrilia.share;

import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

final class WeiboShareListener   implements PlatformActionListener{
	final ShareManager owner;
	
	WeiboShareListener(ShareManager owner){
		this.owner = owner;
	}
	@Override
	public final void onError(Platform platform, int action, Throwable throwable) {
		Log.i("flashchat","onError" + throwable.toString());
		// 移除账号
		platform.removeAccount();
		platform.removeAccount(true);
	}
	@Override
	public final void onCancel(Platform platform, int action) {
		Log.i("flashchat","onCancel");
		// 移除账号
		platform.removeAccount();
		platform.removeAccount(true);
	}

	@Override
	public final void onComplete(Platform platform, int action, HashMap result) {
		// 分享完成的回调
		Log.i("flashchat","onComplete");
		// 移除账号
		platform.removeAccount();
		platform.removeAccount(true);
	}

}
