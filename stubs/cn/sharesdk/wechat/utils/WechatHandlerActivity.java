package cn.sharesdk.wechat.utils;

import android.app.Activity;

/**
 * Stand-in for ShareSDK 2.x's cn.sharesdk.wechat.utils.WechatHandlerActivity, the activity WeChat
 * calls back; subclasses override the two requests.
 */
public class WechatHandlerActivity extends Activity {

	/**
	 * Never called here, unlike the real activity.
	 */
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
