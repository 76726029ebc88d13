/*
 * Click handler for the dialog that ShareHandler shows. It opens the messenger's web page through
 * ACTION_VIEW, using the ShareManager context reached through the handler.
 */
package com.cx.ralrilia.share;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenWeixinListener   implements DialogInterface.OnClickListener{
	final ShareHandler handler;
	
	OpenWeixinListener(ShareHandler handler){
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		//转向微信官网
		Uri uri = Uri.parse("http://weixin.qq.com/m");    
		Intent it = new Intent(Intent.ACTION_VIEW, uri);    
		handler.owner.context.startActivity(it);
	}

}
