/*
 * Settings screen that sends row taps to other activities, confirms logout through a dialog, and
 * keeps the server's allow-add-friend flag in step with a checkbox. The checkbox starts from the
 * "isAllowAddFriend" intent extra, and each later toggle sends an allowAskFriend request with the
 * current user's id and token. onResume shows a new-notice badge based on a static flag in
 * GetModifyInfoService.
 */
package com.ralrilia.chat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.service.GetModifyInfoService;

public class SettingActivity extends ActivitySupport implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener,GroupEventListener {

	private RelativeLayout resetPwdLayout, aboutLayout, backgroundLayout,
			noticeLayout;
	private CheckBox allowAddFriendBox;
	private TextView backButton, newNoticeBadge;
	private Button logoutButton;
	/**
	 * Assigned in onCreate before the checkbox listener is registered, so updateAllowAskFriend can
	 * always read the current user id from it.
	 */
	Session accountManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		accountManager = Session.getInstance();
		MyApplication.getInstance().addActivity(this);
		logoutButton = (Button) findViewById(R.id.setting_logout);
		logoutButton.setOnClickListener(this);
		resetPwdLayout = (RelativeLayout) findViewById(R.id.setting_resetting_pwd_layout);
		resetPwdLayout.setOnClickListener(this);
		aboutLayout = (RelativeLayout) findViewById(R.id.setting_about_ralrilia_layout);
		aboutLayout.setOnClickListener(this);
		backgroundLayout = (RelativeLayout) findViewById(R.id.setting_background_setting_layout);
		backgroundLayout.setOnClickListener(this);
		noticeLayout = (RelativeLayout) findViewById(R.id.setting_message_notice_layout);
		noticeLayout.setOnClickListener(this);
		backButton = (TextView) findViewById(R.id.setting_back_btn);
		backButton.setOnClickListener(this);
		newNoticeBadge = (TextView) findViewById(R.id.setting_has_new_notice_indicate);

		allowAddFriendBox = (CheckBox) findViewById(R.id.setting_is_allow_add_friend_checkbox);
		Intent in = getIntent();
		// Only the exact string "1" counts as allowed; a missing extra (null) or any other value
		// leaves the box unchecked.
		if ("1".equals(in.getStringExtra("isAllowAddFriend"))) {
			allowAddFriendBox.setChecked(true);
		} else {
			allowAddFriendBox.setChecked(false);
		}
		// Registered after the initial setChecked, so restoring the state from the intent does not
		// fire onCheckedChanged and send a request to the server.
		allowAddFriendBox.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.setting_back_btn:
			finish();
			break;
		// 重置密码
		case R.id.setting_resetting_pwd_layout:
			startActivity(new Intent(this, ResettingPwdActivity.class));
			break;
		// 消息提醒
		case R.id.setting_message_notice_layout:
			startActivity(new Intent(this, MessageNoticeActivity.class));
			break;
		// 背景设置
		case R.id.setting_background_setting_layout:
			Intent changeBG = new Intent(this, ChangeBackgroundActivty.class);
			startActivity(changeBG);
			break;
		// 关于闪聊
		case R.id.setting_about_ralrilia_layout:
			startActivity(new Intent(this, AboutRalriLiaActivity.class));
			break;
		// 退出登录
		case R.id.setting_logout:
			// Logout is not done here: the confirm button hands off to LogoutConfirmListener, and
			// cancel goes to EmptyDialogListener.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("退出登录").setMessage("确定退出登录吗?");
			builder.setPositiveButton("确定",new LogoutConfirmListener(this));
			builder.setNegativeButton("取消", new EmptyDialogListener(this));
			Dialog dialog = builder.create();
			dialog.show();

			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The badge is only made visible in this class, never hidden, so once the flag is seen
		// true it stays shown for the life of this activity.
		if (GetModifyInfoService.vibrateEnabled) {
			newNoticeBadge.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.setting_is_allow_add_friend_checkbox:
			// Checked sends "1" and unchecked sends "0", the same encoding onCreate reads from the
			// intent.
			if (isChecked) {
				updateAllowAskFriend("1");
			} else {
				updateAllowAskFriend("0");
			}
			break;

		default:
			break;
		}
	}

	private void updateAllowAskFriend(String allow) {
		Bundle params = new Bundle();
		params.putString("request", "allowAskFriend");
		params.putString("userId", accountManager.getCurrentUserId(this));
		params.putString("token",  Session.getToken(this));
		// userId and targetUserId carry the same id, so the change applies to the signed-in user's
		// own account; the reply goes to SettingRequestCallback, which receives this activity.
		params.putString("targetUserId",accountManager.getCurrentUserId(this));
		params.putString("allow", allow);
		RequestHelper.request("http://www.chatserver.example/flashchat/1.3/allowAskFriend", params, false, new SettingRequestCallback(this));
	}


}
