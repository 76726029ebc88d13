/*
 * Receives the ShareSDK result of shareToWechatMoments and ignores it. Error, cancel and
 * completion all do nothing, and the stored owner is not read here.
 */
package com.cx.ralrilia.share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

final class MomentsShareListener   implements PlatformActionListener{
	final ShareManager owner;
	
	MomentsShareListener(ShareManager owner){
		this.owner = owner;
	}
	@Override
	public final void onError(Platform platform, int action, Throwable throwable) {
		
	}
	@Override
	public final void onCancel(Platform platform, int action) {
		// not implemented
		
	}

	@Override
	public final void onComplete(Platform platform, int action, HashMap result) {
		// 分享完成的回调
		
	}

}
