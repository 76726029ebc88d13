/*
 * Lets a group member change the group's name, admin count display and join-verification mode, and
 * reports the changes back to the caller through one shared result intent. onCreate reads the
 * GroupInfo, role and lock state passed from the detail screen, and shows the name and admin rows
 * only for role 3. Child screens return on request 20 (name) and 30 (admins). The verify option
 * sends a members-only setting for the group's chat room to the XMPP server and, on success,
 * returns result code 500 with a "needVerify" extra.
 */
package com.ralrilia.chat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.data.XmppManager;
import com.cx.ralrilia.model.GroupInfo;
import com.cx.ralrilia.util.AppUtils;

/**
 * 群管理
 * 
 */
public class FactionManage extends ActivitySupport implements
		View.OnClickListener, StoragePaths {
	private RelativeLayout adminLayout;
	private TextView adminCountText;
	private RelativeLayout verifyLayout;
	private RelativeLayout nameLayout;
	private TextView verifyText, groupNameText;
	private int groupActor;
	private TextView backText;
	private int groupId;
	private int verifyState;
	private int lockState;
	/**
	 * Created lazily and reused, so extras from a name change and from a verify change travel back
	 * in the same intent.
	 */
	Intent resultIntent;
	private Session accountManager;
	private String userId;
	private String token;
	private GroupInfo groupInfo;
	Dialog optionsDialog;
	/**
	 * A separate static from the detail screen's field of the same name, also in seconds; it is
	 * compared with currentTimeMillis() / 1000.
	 */
	static long lastApplyTime = 0;
	private View nameDivider, adminDivider;

	private Handler handler = new FactionManageHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_factionsmanager);
		accountManager = Session.getInstance();
		userId = accountManager.getCurrentUserId(this);
		token = Session.getToken(this);
		groupInfo = (GroupInfo) getIntent().getSerializableExtra("groupInfo");
		// The role defaults to 2 and the lock state to 0 when the extras are missing; groupInfo
		// must be present, because getGroupId is called on it directly.
		groupActor = getIntent().getIntExtra("groupActor", 2);
		groupId = groupInfo.getGroupId();
		lockState = getIntent().getIntExtra("isLocked", 0);
		adminCountText = (TextView) findViewById(R.id.tv_admin_count);
		verifyText = (TextView) findViewById(R.id.tv_apply_status);
		groupNameText = (TextView) findViewById(R.id.tv_faction_name);
		adminLayout = (RelativeLayout) findViewById(R.id.re_admin);
		verifyLayout = (RelativeLayout) findViewById(R.id.re_invite);
		nameLayout = (RelativeLayout) findViewById(R.id.re_name);
		backText = (TextView) findViewById(R.id.text_back);
		backText.setOnClickListener(this);
		adminDivider = (View) findViewById(R.id.div_admin);
		nameDivider = (View) findViewById(R.id.div_name);
		if (groupActor == 3) {
			// 若是群主将管理设置等共有的权限显示
			nameLayout.setVisibility(View.VISIBLE);
			adminLayout.setVisibility(View.VISIBLE);
			adminDivider.setVisibility(View.VISIBLE);
			nameDivider.setVisibility(View.VISIBLE);
		}
		// Shown as count over a fixed limit of 4, e.g. an admin count of 2 displays "2/4"; the
		// request-30 result later replaces it with the returned "AdminNum" text.
		adminCountText.setText(groupInfo.getAdminCount() + "/" + 4);
		verifyState = groupInfo.getNeedVerify();
		if (verifyState == 1) {
			verifyText.setText(getResources().getString(
					R.string.mulchat_mem_join_add));
		} else {
			verifyText
					.setText(getResources().getString(R.string.txt_verify_open));
		}
		groupNameText.setText(groupInfo.getGroupName());
		adminLayout.setOnClickListener(this);
		verifyLayout.setOnClickListener(this);
		nameLayout.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultIntent == null) {
			resultIntent = new Intent();
		}
		// Any result for request 20 that carries data updates the name, whatever its result code;
		// setResult(20) is the code the caller sees unless a later verify change sets 500.
		if (requestCode == 20 && data != null) {
			String newGroupName = data.getStringExtra("groupName");
			groupNameText.setText(newGroupName);
			resultIntent.putExtra("groupName", newGroupName);
			setResult(20, resultIntent);
		}
		// 从管理员
		if ((resultCode == -1) && (requestCode == 30)) {
			String NumberAdministrator = data.getStringExtra("AdminNum");
			adminCountText.setText(NumberAdministrator + "/4");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_back:
			finish();
			break;
		case R.id.re_admin:// 管理员
			Intent intent = new Intent(this, SetAdminActivity.class);
			intent.putExtra("groupId", groupId);
			intent.putExtra("adminCount", groupInfo.getAdminCount());

			startActivityForResult(intent, 30);// 从管理员返回时打开修改界面传值
			break;
		case R.id.re_invite:// 群邀请验证
			// The verify dialog reuses the photograph and localphoto button ids, so those ids mean
			// "verify required" and "open join" in this screen's onClick.
			optionsDialog = new Dialog(this, R.style.dialog);
			optionsDialog.getWindow().setGravity(Gravity.BOTTOM);
			View layout = LayoutInflater.from(this).inflate(
					R.layout.dialog_img_button, null);
			optionsDialog.setContentView(layout);
			optionsDialog.setCanceledOnTouchOutside(true);
			Button dialogButton1 = (Button) layout
					.findViewById(R.id.photograph);
			Button dialogButton2 = (Button) layout
					.findViewById(R.id.localphoto);
			Button dialogButton3 = (Button) layout
					.findViewById(R.id.bt_cancel);
			dialogButton1.setText(getResources().getString(
					R.string.mulchat_mem_join_add));
			dialogButton2.setText(getResources().getString(
					R.string.txt_verify_open));
			dialogButton3.setText("取消");
			dialogButton1.setOnClickListener(this);
			dialogButton2.setOnClickListener(this);
			dialogButton3.setOnClickListener(this);
			optionsDialog.show();
			break;
		case R.id.re_name:// 群名
			// Only renaming is blocked by the lock state; the admin and verify rows do not check
			// it.
			if (lockState == 1) {
				AppUtils.showToast(this, "帮会已被锁住，请联系星语官方");
				return;
			}
			Intent modify = new Intent(this, ModifyGroupName.class);

			modify.putExtra("groupId", groupId);
			modify.putExtra("groupName", groupInfo.getGroupName());
			modify.putExtra("from", "modifyGroupName");// 传来源
			startActivityForResult(modify, 20);// 打开修改群名界面
			break;
		case R.id.photograph:
			if (optionsDialog != null) {
				optionsDialog.dismiss();
			}
			updateVerifyMode(true);
			break;
		case R.id.localphoto:
			if (optionsDialog != null) {
				optionsDialog.dismiss();
			}
			updateVerifyMode(false);
			break;
		case R.id.bt_cancel:
			if (optionsDialog != null) {
				optionsDialog.dismiss();
			}
			break;
		}
	}

	private void updateVerifyMode(boolean verifyMode) {
		if (!checkAllNetworksConnected()) { return; }
		// Posts a throttle toast when 10 seconds or fewer have passed since lastApplyTime, e.g. 5
		// s after it, and sends nothing to the server.
		if ((System.currentTimeMillis() / 1000 - lastApplyTime) <= 10) {
			handler.obtainMessage(100, "申请时间间隔请勿小于10秒")
					.sendToTarget();
		} else {
			String result;
			try {
				// The room address is the numeric group id followed by the conference domain; true
				// requests members-only (verification), false opens joining.
				String jid = groupId + "@muc.im.chat.example";
				result = XmppManager.getInstance().setMembersOnly(jid,
						verifyMode);
			} catch (Exception e) {
				handler.obtainMessage(102, "重新连接")
						.sendToTarget();
				return;
			}
			// Only the exact string "success" counts; any other result, including null, posts
			// "修改失败".
			if ("success".equals(result)) {

				handler.obtainMessage(100, "修改成功").sendToTarget();
				if (resultIntent == null) {
					resultIntent = new Intent();
				}
				Intent intent = resultIntent;
				if (verifyMode) {
					verifyText.setText(getResources().getString(
							R.string.mulchat_mem_join_add));
					groupInfo.setNeedVerify(1);
					intent.putExtra("needVerify", 1);
				} else {
					verifyText.setText(getResources().getString(
							R.string.txt_verify_open));
					groupInfo.setNeedVerify(0);
					intent.putExtra("needVerify", 0);
				}
				// Result code 500 is the value the detail screen checks before copying needVerify
				// into its own GroupInfo.
				setResult(500, intent);
			} else {
				handler.obtainMessage(100, "修改失败").sendToTarget();
			}
		}
	}

}
