/*
 * Receives the failure message from the two WeChat listeners and, when arg2 is 2, shows an alert
 * whose button runs OpenWeixinListener. Those listeners set only arg2, so arg1 stays 0 and passes
 * the first check.
 */
package com.cx.ralrilia.share;

import android.os.Handler;
import android.os.Message;

import com.ralrilia.chat.LoginActivity;

final class ShareHandler extends Handler
{
	final ShareManager owner;
	
	ShareHandler(ShareManager owner){
		super();
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		//如果没有分享成功
		if (msg.arg1 != 1 ) {
			if(msg.arg2 == 2){
				LoginActivity.showAlertDialog(owner.context,"提示","是否下载微信客户端",new OpenWeixinListener(this));
			}
		}
	}

}
