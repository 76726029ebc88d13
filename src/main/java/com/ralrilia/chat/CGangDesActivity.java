/*
 * Second step of gang creation: it requires a description of at least 15 characters and asks
 * XmppManager for a new room JID. It then creates the room with the name, the description, the
 * user's stored default avatar and the classify id carried from the previous step. Problems are
 * reported through CGangDesHandler, with 100 for a text notice and 102 to request a reconnect.
 * Success opens CGangFinishActivity for a result, and its RESULT_OK is passed back so the name
 * step closes as well.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.data.XmppManager;

/**
 * 编辑帮会介绍页面核心代码
 */
public class CGangDesActivity extends ActivitySupport implements
		OnClickListener {
	private TextView backButton, createButton;
	private EditText descInput;
	private String classifyId;
	private String gangName;
	private Handler handler = new CGangDesHandler(CGangDesActivity.this);
	private Session manager;
	/**
	 * Description length checked before creating; creation is refused while it is below 15,
	 * including its initial 0.
	 */
	int textLength;
	static long lastCreateTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_gang_2);
		backButton = (TextView) findViewById(R.id.textview_back);
		backButton.setOnClickListener(this);
		manager = Session.getInstance();
		descInput = (EditText) findViewById(R.id.gang_intro_edittext);
		createButton = (TextView) findViewById(R.id.textview_create);
		createButton.setOnClickListener(this);
		gangName = getIntent().getStringExtra("GangName");
		classifyId = getIntent().getStringExtra("ClassifyId");
		descInput.addTextChangedListener(new DescriptionTextWatcher(this));
	}

	@Override
	public void onClick(View v) {
		// 返回
		if (v == backButton) {
			CGangDesActivity.this.finish();
		} else if (v == createButton) {
			if (textLength < 15) {
				Toast.makeText(CGangDesActivity.this, "请输入至少15个字符",
						Toast.LENGTH_SHORT).show();
			} else {
				if (this.checkAllNetworksConnected()) {
					// Inclusive ten-second window measured in seconds against the static
					// lastCreateTime, which all instances share.
					if (((System.currentTimeMillis() / 1000) - lastCreateTime) <= 10) {
						handler.obtainMessage(100,
								"重复创建帮会间隔请勿小于10秒").sendToTarget();
						return;
					}
					// A null JID means no room can be addressed, so only the reconnect message is
					// sent and no room is created.
					String roomJid = XmppManager.getInstance().generateRoomJid();
					if (roomJid == null) {
						handler.obtainMessage(102,
								"重新连接").sendToTarget();
					} else {
						// 获取用户默认头像
						SharedPreferences sPreferences = getSharedPreferences(
								"isDefaultHeadimg", 0);
						// The preference key is the current user id followed by defaultHeadImg; an
						// empty string is used when nothing is stored.
						String defaultHeadImg = sPreferences.getString(
								manager.getCurrentUserId(context) + "defaultHeadImg",
								"");
						String result = XmppManager.getInstance().createRoom(
								roomJid, gangName,descInput.getText().toString().trim(),
								defaultHeadImg, "group", classifyId);
						// createRoom answers null or the text false on failure and over when the
						// room limit is reached; any other value counts as success.
						if (result == null || "false".equals(result)) {
							handler.obtainMessage(100,
									"创建房间失败，进行重连").sendToTarget();
							handler.obtainMessage(102,
									"重新连接").sendToTarget();
						} else if ("over".equals(result)) {
							handler.obtainMessage(100,
									"超过房间创建上限").sendToTarget();
						} else {
							Intent intent = new Intent(this,
									CGangFinishActivity.class);
							intent.putExtra("GangName", gangName);
							intent.putExtra("GangId", roomJid);
							startActivityForResult(intent,
									1000);
						}
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (1000 == requestCode
				&& RESULT_OK == resultCode) {
			CGangDesActivity.this.setResult(RESULT_OK);
			CGangDesActivity.this.finish();
		}
	}
}
