/*
 * Handles the outcome of shareToWechat. A matching error, checked by simple class name against
 * three WeChat client exceptions, sends arg2 2 with arg1 left at 0 to the owner's handler, so
 * ShareHandler shows the download prompt. Any other error is ignored, and cancel and completion
 * are only logged.
 */
package com.cx.ralrilia.share;

import android.os.Message;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

final class WechatShareListener   implements PlatformActionListener{
	final ShareManager owner;
	
	WechatShareListener(ShareManager owner){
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
