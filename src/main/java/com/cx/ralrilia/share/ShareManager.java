/*
 * Builds ShareSDK share requests for several platforms, with a new listener object for each call.
 * Each method initializes the SDK and fills a ShareParams with a fixed title, a text built from a
 * user id or the given content, and a link. It then picks the platform and calls share, whose
 * result arrives later at the listener. The WeChat listeners report a missing client through
 * handler, which prompts the user; the QQ, QZone and Weibo listeners only log.
 */
package com.cx.ralrilia.share;

import android.content.Context;
import android.os.Handler;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.ralrilia.chat.MainActivity;
import com.ralrilia.chat.Session;

public final class ShareManager {
	Context context;
	private String imagePath = null;
	
	/**
	 * Built during field initialization, so it binds to the looper of the thread that constructs
	 * ShareManager. That thread must have a looper, as the main thread does.
	 */
	Handler handler = new ShareHandler(this);
	
	public ShareManager(Context context){
		this.context = context;
	}
	
	//微信分享（朋友）
	public final void shareToWechat(){
		ShareSDK.initSDK(context);
		ShareParams sp = new ShareParams();
		sp.setTitle("美丫");
		String contact = "";
		// The static MainActivity.currentUserId is added as a code prefix only when it is set, and
		// the sharer's own id from Session always follows. With currentUserId 42, the text opens
		// with the fixed label, then 42 and a comma.
		if(MainActivity.currentUserId != null){
			contact += "接头暗号:" + MainActivity.currentUserId + ",";
		}
		contact += "我正在美丫上，我的美丫号是:" + Session.getInstance().getCurrentUserId(context) + ",这里有好多美女，你来不来？";
		sp.setText(contact+"苹果商店搜索\"美丫\"，安卓手机点击:" +
				"http://www.app.example/app/t/");
		sp.setUrl("http://www.app.example/app/t/");
		sp.setShareType(Platform.SHARE_WEBPAGE);
		Platform weChat = ShareSDK.getPlatform(context, Wechat.NAME);
		weChat.setPlatformActionListener(new WechatShareListener(this));
		weChat.share(sp);
	}
	
	//QQ分享
	public final void shareToQq(){
		ShareSDK.initSDK(context);
		ShareParams sp = new ShareParams();
		sp.setTitle("美丫");
		sp.setTitleUrl("http://www.app.example/download"); 
		String contact = "";
		if(MainActivity.currentUserId != null){
			contact += "接头暗号:" + MainActivity.currentUserId + ",";
		}
		contact += "我正在美丫上，我的美丫号是:" + Session.getInstance().getCurrentUserId(context) + ",这里有好多美女，你来不来？";
		sp.setText(contact + "，点击:http://www.app.example/download");
		Platform weChat = ShareSDK.getPlatform(context, QQ.NAME);
		weChat.setPlatformActionListener(new QqShareListener(this));
		weChat.share(sp);
	}
	
	
	//微信soap邀请 (朋友)
	public final void shareWechatInvite(String contact){
		ShareSDK.initSDK(context);
		ShareParams sp = new ShareParams();
		sp.setTitle("美丫");
		String shareContact = "";
		// A null contact drops the code prefix, leaving the fixed invitation sentence plus the
		// link.
		if(contact != null){
			shareContact += "接头暗号:" + contact + ",";
		}
		shareContact += "你的女性朋友在美丫里对你说了她的心事，去看看吧";
		sp.setText(shareContact+"苹果商店搜索\"美丫\"，安卓手机点击:" +
				"http://www.app.example/app/t/");
		sp.setUrl("http://www.app.example/app/t/");
		sp.setShareType(Platform.SHARE_WEBPAGE);
		Platform weChat = ShareSDK.getPlatform(context, Wechat.NAME);
		weChat.setPlatformActionListener(new WechatInviteListener(this));
		weChat.share(sp);
	}
	
	
	//QQ分享soap动态(好友)
	public final void shareQqInvite(String contact){
		ShareSDK.initSDK(context);
		ShareParams sp = new ShareParams();
		sp.setTitle("美丫");
		sp.setTitleUrl("http://www.app.example/download"); 
		String shareContact = "";
		if(contact != null){
			shareContact += "接头暗号:" + contact + ",";
		}
		shareContact += "你的女性朋友在美丫里对你说了她的心事，去看看吧";
		sp.setText(shareContact + "，点击:http://www.app.example/download");
		Platform weChat = ShareSDK.getPlatform(context, QQ.NAME);
		weChat.setPlatformActionListener(new QqInviteListener(this));
		weChat.share(sp);
	}
	
  //QZone分享soap动态
	public final void shareToQZone(String soapId,String content){
		ShareSDK.initSDK(context);
		Platform qzone = ShareSDK.getPlatform(context, QZone.NAME);
		// Single sign-on is enabled and authorize is called before the share, and the account is
		// removed once share returns.
		qzone.SSOSetting(true);
		qzone.authorize();
		ShareParams sp = new ShareParams();
		sp.setTitle("美丫");
		// The link is appended to content with no separator. For soapId 7 and content hi, the text
		// is hi followed directly by the path ending in t/7, and that path is also the title and
		// site URL.
		content += "http://www.app.example/app/t/" + soapId;
		sp.setTitleUrl("http://www.app.example/app/t/" + soapId);
		sp.setText(content);
		if(imagePath != null){
			sp.setImagePath(imagePath);
		}
		sp.setSiteUrl("http://www.app.example/app/t/" + soapId);
		// A second getPlatform lookup supplies the platform that shares; qzone is used only for
		// sign-in and account removal.
		Platform weChat = ShareSDK.getPlatform(context, QZone.NAME);
		weChat.setPlatformActionListener(new QZoneShareListener(this));
		weChat.share(sp);
		qzone.removeAccount();
	}
	
	
	
	//微博分享soap动态(好友)
	public final void shareToWeibo(String soapId,String content){
		ShareSDK.initSDK(context);
		Platform weibo = ShareSDK.getPlatform(context, SinaWeibo.NAME);
		ShareParams sp = new ShareParams();
		sp.setTitle("美丫");
		content += "http://www.app.example/app/t/" + soapId;
		sp.setText(content);
		weibo.setPlatformActionListener(new WeiboShareListener(this));
		weibo.share(sp);
		// Removes the stored Weibo account after the share call; WeiboShareListener removes it
		// again in each callback.
		weibo.removeAccount();
	}
	
	//微信朋友圈分享soap (好友圈)
	public final void shareToWechatMoments(String soapId,String content){
		ShareSDK.initSDK(context);
		ShareParams sp = new ShareParams();
		sp.setTitle("美丫");
		sp.setText(content);
		sp.setShareType(Platform.SHARE_TEXT);
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setUrl("http://www.app.example/app/t/" + soapId);
		sp.setImageUrl("http://www.app.example:8088/images//defaultThumbUserIcon.png");
		Platform weChat = ShareSDK.getPlatform("WechatMoments");
		weChat.setPlatformActionListener(new MomentsShareListener(this));
		weChat.share(sp);
	}
	
	
}
