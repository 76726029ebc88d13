/*
 * Activity that handles messages passed in through WechatHandlerActivity. A get-message request
 * relaunches this app through its launch intent. A show-message request whose media object is a
 * WXAppExtendObject shows that object's extInfo in a short toast. onCreate opens the private
 * "eim_login_set" preferences, fetches the Session instance, builds a LoginConfig and stores the
 * result of b_2.a.
 */
package com.cx.ralrilia.wxapi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.ralrilia.chat.StoragePaths;
import com.ralrilia.chat.Session;
import com.cx.ralrilia.model.LoginConfig;
import com.tencent.b.b.c.a_2;
import com.tencent.b.b.c.b_2;

public class WXEntryActivity extends WechatHandlerActivity implements
		StoragePaths {
	protected SharedPreferences preferences;
	private Session session;

	private a_2 wxApi;
	private LoginConfig userManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		preferences = getSharedPreferences("eim_login_set",
				Context.MODE_PRIVATE);
		session = Session.getInstance();

		// Must come after preferences is assigned, because LoginConfig is given the preferences
		// just opened.
		userManager = LoginConfig.getInstance(this, preferences);

		wxApi = b_2.a(this, "YOUR_WECHAT_APP_ID", true);
	}

	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		// getLaunchIntentForPackage returns the intent for this package's launcher entry, so the
		// app's main screen is started.
		Intent iLaunchMyself = getPackageManager()
				.getLaunchIntentForPackage(getPackageName());
		startActivity(iLaunchMyself);
	}

	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		// Messages that are null, have no media object or carry another media type are dropped
		// without a toast.
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
		}
	}
}
