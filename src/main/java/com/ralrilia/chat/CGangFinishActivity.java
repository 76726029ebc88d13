/*
 * Final screen of gang creation: it shows the new gang's name, the user's stored default avatar
 * and the gang id cut from the room JID. Entering the gang and pressing back both set RESULT_OK
 * and finish, which lets the earlier creation steps close. Entering also opens
 * FactionDeatilActivity with the numeric id.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.view.CircularImage;

/**
 * 帮会创建完毕页面
 */
public class CGangFinishActivity extends ActivitySupport implements
		OnClickListener {
	private Button enterButton;
	private ImageLoader imageLoader;
	private Session manager;
	private String gangId;

	private CircularImage avatarImage;

	// 帮会名称文本
	private TextView gangNameText;
	// 帮会ID文本
	private TextView gangIdText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_gang_3);
		Intent intent = getIntent();
		String gangName = intent.getStringExtra("GangName");
		gangId = intent.getStringExtra("GangId");
		// 帮会头像
		avatarImage = (CircularImage) findViewById(R.id.circular_imageview_with_avatar);
		manager = Session.getInstance();
		imageLoader = ImageLoader.getInstance();
		// 获取用户默认头像
		SharedPreferences sPreferences = getSharedPreferences(
				"isDefaultHeadimg", 0);
		String defaultHeadImg = sPreferences.getString(
				manager.getCurrentUserId(context) + "defaultHeadImg", "");
		imageLoader.displayImage(defaultHeadImg, avatarImage);
		// 文本设置
		gangNameText = (TextView) findViewById(R.id.gang_name_textview);
		gangNameText.setText(gangName);
		gangIdText = (TextView) findViewById(R.id.gang_id_textview);
		gangId = gangId.split("@")[0];
		gangIdText.setText(gangId);
		enterButton = (Button) findViewById(R.id.gang_enter_button);
		enterButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 进入帮会
		if (v == enterButton) {
			CGangFinishActivity.this.setResult(RESULT_OK);
			CGangFinishActivity.this.finish();
			Intent groupIntent = new Intent(context,FactionDeatilActivity.class);
    		// Integer.valueOf needs the JID's local part to be a plain decimal number, or it
    		// throws NumberFormatException.
    		groupIntent.putExtra("GroupId", Integer.valueOf(gangId));
    		startActivity(groupIntent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled; repeats from a held key fall through to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			CGangFinishActivity.this.setResult(RESULT_OK);
			CGangFinishActivity.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
