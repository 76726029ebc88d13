/*
 * Lets the user choose a permission level from nine radio options and returns the chosen label to
 * the caller. onCreate checks the option whose label resource equals the incoming "permission"
 * extra. Every option click records its own displayed text in selectedPermission, and some options
 * also start follow-ups: option five opens a friend picker for a result, option six opens the
 * contact-matching screen or a dialog, and options seven and eight share the invite code. Confirm
 * returns the label and any picked ids with RESULT_OK, and back returns RESULT_CANCELED.
 */
package com.ralrilia.chat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.share.ShareManager;

import java.util.ArrayList;

public class PermissionsActivity extends ActivitySupport implements
		View.OnClickListener, GroupEventListener {

	private TextView backButton;
	private TextView confirmButton;
	private RadioButton radioOption1;
	private RadioButton radioOption2;
	private RadioButton radioOption3;
	private RadioButton radioOption4;
	private RadioButton radioOption5;
	private RadioButton radioOption6;
	private RadioButton radioOption7;
	private RadioButton radioOption8;
	private RadioButton radioOption9;
	Dialog dialog;
	private String selectedPermission;
	private com.tencent.b.b.c.a_2 shareApi;
	/**
	 * Ids returned by the friend picker; null until that result arrives.
	 */
	private ArrayList selectedIds;
	String inviteCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_permissions);
		shareApi = com.tencent.b.b.c.b_2.a(this, "");
		shareApi.a("");

		String permission = getIntent().getStringExtra("permission");
		inviteCode = getIntent().getStringExtra("inviteCode");
		backButton = (TextView) this.findViewById(R.id.back);
		backButton.setOnClickListener(this);
		confirmButton = (TextView) this.findViewById(R.id.sendMessage);
		confirmButton.setOnClickListener(this);
		// Starts as the "all" label whatever option onCreate pre-checks, so confirming without a
		// click returns "all".
		selectedPermission = getResources().getString(R.string.permlevel_all);
		
		radioOption1 = (RadioButton) this
				.findViewById(R.id.permission_option_one);
		radioOption1.setOnClickListener(this);
		radioOption9 = (RadioButton) this
				.findViewById(R.id.permission_option_nine);
		radioOption9.setOnClickListener(this);
		radioOption2 = (RadioButton) this
				.findViewById(R.id.permission_option_two);
		radioOption2.setOnClickListener(this);
		radioOption3 = (RadioButton) this
				.findViewById(R.id.permission_option_three);
		radioOption3.setOnClickListener(this);
		radioOption4 = (RadioButton) this
				.findViewById(R.id.permission_option_four);
		radioOption4.setOnClickListener(this);
		radioOption5 = (RadioButton) this
				.findViewById(R.id.permission_option_five);
		radioOption5.setOnClickListener(this);
		radioOption6 = (RadioButton) this
				.findViewById(R.id.permission_option_six);
		radioOption6.setOnClickListener(this);
		radioOption7 = (RadioButton) this
				.findViewById(R.id.permission_option_seven);
		radioOption7.setOnClickListener(this);
		radioOption8 = (RadioButton) this
				.findViewById(R.id.permission_option_eight);
		radioOption8.setOnClickListener(this);
		// permission must be non-null; the first matching resource string wins, and no match
		// leaves every option unchecked.
		if (permission.equals(getResources().getString(R.string.permlevel_all))) {
			radioOption1.setChecked(true);
		} else if (permission.equals(getResources().getString(
				R.string.permlevel_new))) {
			radioOption9.setChecked(true);
		} else if (permission
				.equals(getResources().getString(R.string.permlevel_dayhelloall))) {
			radioOption2.setChecked(true);
		} else if (permission
				.equals(getResources().getString(R.string.permlevel_followers))) {
			radioOption3.setChecked(true);
		} else if (permission
				.equals(getResources().getString(R.string.permlevel_mutual))) {
			radioOption4.setChecked(true);
		} else if (permission.equals(getResources().getString(R.string.appfriend_text))) {
			radioOption5.setChecked(true);
		} else if (permission.equals(getResources().getString(R.string.mobile_say_hello))) {
			radioOption6.setChecked(true);
		} else if (permission.equals(getResources().getString(R.string.qq_friend))) {
			radioOption7.setChecked(true);
		} else if (permission.equals(getResources().getString(R.string.qzone_friend))) {
			radioOption8.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.setResult(RESULT_CANCELED);
			this.finish();
			break;

		case R.id.sendMessage:
			Intent intent = new Intent();
			// selectedIds goes out as it is, which may be null if no friend was picked.
			intent.putStringArrayListExtra("listMeiYaId", selectedIds);
			intent.putExtra("result", selectedPermission);
			this.setResult(RESULT_OK, intent);
			this.finish();
			break;
		case R.id.permission_option_one:
			// The option's displayed label itself becomes the returned result.
			selectedPermission = (String) radioOption1.getText();
			break;
		case R.id.permission_option_nine:
			selectedPermission = (String) radioOption9.getText();
			break;
		case R.id.permission_option_two:
			selectedPermission = (String) radioOption2.getText();
			break;
		case R.id.permission_option_three:
			selectedPermission = (String) radioOption3.getText();
			break;

		case R.id.permission_option_four:
			selectedPermission = (String) radioOption4.getText();
			break;
		case R.id.permission_option_five:
			selectedPermission = (String) radioOption5.getText();
			// Request code 300 identifies this picker's answer in onActivityResult.
			Intent i = new Intent(PermissionsActivity.this,
					MeiyaFriendActivity.class);
			startActivityForResult(i, 300);
			break;
		case R.id.permission_option_six:
			selectedPermission = (String) radioOption6.getText();
			// With no server contact matches stored yet, a dialog is shown instead of the matching
			// screen.
			if (MainActivity.pendingTopics == null) {
				View popLayout = LayoutInflater.from(context).inflate(
						R.layout.custom_dialog, null);
				dialog = new Dialog(context, R.style.custom_dialog);
				dialog.setContentView(popLayout);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
				Button done = (Button) popLayout
						.findViewById(R.id.custom_dialog_cancel);
				Button cancel = (Button) popLayout
						.findViewById(R.id.custom_dialog_ok);
				// The button with the custom_dialog_cancel id gets the invite listener, and the
				// custom_dialog_ok button gets the dismiss listener.
				done.setOnClickListener(new InviteClickListener(this));
				cancel.setOnClickListener(new PermissionsDismissDialogClickListener(this));
			} else {
				// Matches are already stored, so the matching screen opens with the invite code
				// and any dialog left open from an earlier click is closed.
				Intent newIntent = new Intent(PermissionsActivity.this,
						PermissionSayHelloMobile.class);
				newIntent.putExtra("inviteCode", inviteCode);
				startActivity(newIntent);
				if (dialog != null) {
					dialog.dismiss();
				}
			}

			break;
		case R.id.permission_option_seven:
			selectedPermission = (String) radioOption7.getText();
			// Sharing goes through ShareManager with the invite code from the intent.
			new ShareManager(this).shareQqInvite(inviteCode);
			break;
		case R.id.permission_option_eight:
			selectedPermission = (String) radioOption8.getText();
			new ShareManager(this).shareWechatInvite(inviteCode);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker's ids are kept only when the result code is 300 and data is present; they are
		// returned on confirm.
		if (resultCode == 300
				&& resultCode == 300 && data != null) {
			selectedIds = data.getStringArrayListExtra("listId");
		}
	}
}
