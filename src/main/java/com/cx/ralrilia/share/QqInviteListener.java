/*
 * Logs the outcome of shareQqInvite under the tag flashchat and takes no other action. Only
 * onError includes the throwable's text; cancel and completion log fixed words.
 */
package com.cx.ralrilia.share;

import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

final class QqInviteListener   implements PlatformActionListener{
	final ShareManager owner;
	
	QqInviteListener(ShareManager owner){
		this.owner = owner;
	}
	
	@Override
	public final void onError(Platform platform, int action, Throwable throwable) {
		Log.i("flashchat","onError" + throwable.toString());
		
	}
	@Override
	public final void onCancel(Platform platform, int action) {
		Log.i("flashchat","onCancel");
	}

	@Override
	public final void onComplete(Platform platform, int action, HashMap result) {
		// 分享完成的回调
		Log.i("flashchat","onComplete");
	}

}
