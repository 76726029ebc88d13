/*
 * Lets the signed-in user change their password by sending the old and new passwords to the
 * server. onCreate binds the three password inputs and the buttons, and hands submission to
 * PasswordSubmitListener. modifyPassword shows a progress dialog and posts the request, with
 * PasswordChangeCallback receiving the outcome. showTipDialog shows a one-button message whose
 * click goes to ResettingPwdDismissClickListener.
 */
package com.ralrilia.chat;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.util.PasswordEncoder;

/**
 * 密码修改
 */
public class ResettingPwdActivity extends ActivitySupport implements View.OnClickListener, GroupEventListener {
	EditText oldPasswordInput;
	EditText newPasswordInput;
	EditText confirmPasswordInput;
	
	/**
	 * Nothing in this class assigns these fields, yet modifyPassword reads oldPassword and
	 * confirmPassword, so both must hold the entered text before it runs or getBytes fails on
	 * null.
	 */
	String oldPassword;
	String newPassword;
	String confirmPassword;
	
	private Button submitButton;

	Session accountManager;
	ProgressDialog progressDialog;
	Dialog dialog;
	
	private TextView backButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_resetting_pwd);
		MyApplication.getInstance().addActivity(this);
		this.oldPasswordInput = (EditText) findViewById(R.id.oldPasswordInput);
		this.newPasswordInput = (EditText) findViewById(R.id.newPasswordInput);
		this.confirmPasswordInput = (EditText) findViewById(R.id.confirmPasswordInput);
		this.submitButton = (Button) findViewById(R.id.submitButton);

		this.backButton = (TextView) findViewById(R.id.backButton);
		backButton.setOnClickListener(this);

		// Built once here and only shown in modifyPassword, so each submit reuses the same dialog.
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setTitle("提示");
		this.progressDialog.setMessage("请等待，提交之中......");
		this.accountManager = Session.getInstance();
		// Submission is routed through a separate listener rather than onClick, which only handles
		// the back button.
		this.submitButton.setOnClickListener(new PasswordSubmitListener(this));
	}

	/**
	 * 提交修改密码请求
	 */
	void modifyPassword() {
		// Shown before the request is queued so the user sees progress while the callback is
		// pending.
		this.progressDialog.show();
		PasswordChangeCallback callback = new PasswordChangeCallback(this);
		String account = Session.getUserName(this);
		Session.getUserName(this);
		System.out.println(account);
		Bundle para = new Bundle();
		para.putString("request", "modifyPasswd");
		para.putString("token", Session.getToken(this));
		para.putString("userId", this.accountManager.getCurrentUserId(this));
		para.putString("oldPasswd", PasswordEncoder.encode(this.oldPassword.getBytes()));
		// The value sent as the new password comes from confirmPassword, not newPassword; both
		// passwords are converted to bytes and run through PasswordEncoder before sending.
		para.putString("newPasswd", PasswordEncoder.encode(this.confirmPassword.getBytes()));
		RequestHelper.request("http://www.server.example/flashchat/1.3/modifyPasswd", para, Boolean.FALSE, callback);
	}

	/**
	 * 显示带一个按钮的提示对话框
	 */
	void showTipDialog(String message) {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_tip, null);
		// A new Dialog replaces the field on every call, so only the latest tip dialog stays
		// referenced.
		this.dialog = new Dialog(this.context, R.style.tip_dialog);
		this.dialog.setContentView(view);
		this.dialog.setCanceledOnTouchOutside(true);
		Button button = (Button) view.findViewById(R.id.tipButton);
		button.setText(message);
		this.dialog.show();
		button.setOnClickListener(new ResettingPwdDismissClickListener(this));
	}

	@Override
	public void onClick(View v) {
		int resourceId = v.getId();
		switch (resourceId) {
		// Only the back button reaches this switch; any other view id falls through with no
		// effect.
		case R.id.backButton:
			finish();
			break;
		}
	}
}
