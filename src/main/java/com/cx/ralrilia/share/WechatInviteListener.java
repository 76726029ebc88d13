/*
 * Handles the outcome of shareWechatInvite. If the error's simple class name matches one of three
 * WeChat client exceptions, it posts a message with arg2 2 to the ShareManager's handler, which
 * offers the client download. Other errors are dropped silently, and cancel and completion only
 * log.
 */
package com.cx.ralrilia.share;

import android.os.Message;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

final class WechatInviteListener   implements PlatformActionListener{
	final ShareManager owner;
	
	WechatInviteListener(ShareManager owner){
		this.owner = owner;
	}
	
	@Override
	public final void onError(Platform platform, int action, Throwable throwable) {
		// 未安装Wechat的回调
		String exName = throwable.getClass().getSimpleName();
		if ( "WechatClientNotExistException".equals(exName)
			||"WechatTimelineNotSupportedException".equals(exName)
			|| "WechatFavoriteNotSupportedException".equals(exName) ) {
			  // 得到消息，并进行处理
			Message msg = owner.handler.obtainMessage();
			msg.arg2 = 2;
			owner.handler.sendMessage(msg);
			return;
		}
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
