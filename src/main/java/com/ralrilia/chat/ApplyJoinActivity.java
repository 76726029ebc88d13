/*
 * Screen where the user applies to join a group. It reads the group id and title from the
 * launching intent. On the apply button it checks the network, allows at most one application per
 * ten seconds, shows a progress dialog and hands the work to an ApplyJoinThread bound to this
 * activity. Warnings go out as messages through the JoinApplyHandler held in handler.
 */
package com.ralrilia.chat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.util.AppUtils;

/**
 * 申请加入帮会
 */
public class ApplyJoinActivity extends ActivitySupport implements OnClickListener {
	private TextView backButton;
	private Button applyButton;
	String groupId;
	String groupTitle;
	Session manager;
	ProgressDialog progressDialog = null;
	Handler handler = new JoinApplyHandler(this);
	/**
	 * Static, so every instance shares it. It is compared in seconds against
	 * System.currentTimeMillis() / 1000, so its initial 0 lets the first application through.
	 */
	static long lastApplyTime = 0;
	EditText reasonInput;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_join_group);
		backButton = (TextView) findViewById(R.id.textview_back);
		backButton.setOnClickListener(this);
		Intent intent = getIntent();
		groupId = intent.getStringExtra("GroupId");
		groupTitle = intent.getStringExtra("GroupTitle");
		manager = Session.getInstance();
		applyButton=(Button) findViewById(R.id.bt_comfirmapply);
		applyButton.setOnClickListener(this);
		reasonInput=(EditText) findViewById(R.id.et_applyreason);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			ApplyJoinActivity.this.finish();
		} else if (v == applyButton) {
			if (this.checkAllNetworksConnected()) {
				// The bound is inclusive: a tap 10 seconds after lastApplyTime is refused, while
				// one at 11 seconds goes ahead.
				if ((System.currentTimeMillis() / 1000 - lastApplyTime) <= 10) {
					handler.obtainMessage(100, "申请时间间隔请勿小于10秒").sendToTarget();
					return;
				}
				progressDialog = AppUtils.replaceProgressDialog(progressDialog,
						ApplyJoinActivity.this, "聊聊", "正在处理，请稍后。。。");
				new ApplyJoinThread(ApplyJoinActivity.this).start();
			}
		}
	}

}
