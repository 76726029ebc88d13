/*
 * Settings screen for the gang named by the GroupId intent extra. Back closes the screen, the
 * submit button asks for confirmation through an ActionSheetDialog whose positive button uses
 * GangExitDialogListener, and the report row opens a dialog of four report reasons. The dialog
 * buttons also use this activity as their listener, so onClick serves both the screen and the
 * dialog. reportGroup sends the chosen reason with the user id and token read in onCreate, and
 * GangReportCallback handles the reply.
 */
package com.ralrilia.chat;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.view.ActionSheetDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class GangSetActivity extends ActivitySupport implements
		View.OnClickListener, StoragePaths {
	private TextView backButton;
	private Button submitButton;
	private LinearLayout reportLayout;
	Session session;
	String groupId;
	Dialog dialog;
	private String token;
	private String userId;
	static long lastReportTime = 0L;

	Handler handler = new GangSetHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gang_set);
		this.session = Session.getInstance();
		this.backButton = (TextView) findViewById(R.id.back);
		this.backButton.setOnClickListener(this);
		// The group id is passed to the server exactly as received, so a missing extra is sent as
		// null.
		this.groupId = getIntent().getStringExtra("GroupId");
		this.submitButton = ((Button) findViewById(R.id.submit_button));
		this.submitButton.setOnClickListener(this);
		this.reportLayout = ((LinearLayout) findViewById(R.id.report_layout));
		this.reportLayout.setOnClickListener(this);
		Session.getInstance();
		this.userId = this.session.getCurrentUserId(this);
		this.token = Session.getToken(this);
	}

	@Override
	public void onClick(View paramView) {
		// Screen views are matched by identity first; the switch below matches only dialog button
		// ids, so a click falls through to at most one branch.
		if (paramView == this.backButton) {
			finish();
		} else if (paramView == this.submitButton) {
			ActionSheetDialog localActionSheetDialog = new ActionSheetDialog(
					this);
			localActionSheetDialog.setTitle("确定退出该帮？").setMessage("Custom body").setDefaultLayout().setNegativeButton("",
					new GangSetDialogDismissListener(this))
					.setPositiveButton("", new GangExitDialogListener(this));
			localActionSheetDialog.create().show();
		} else if (paramView == this.reportLayout) {
			// A new report dialog is built on every tap and replaces the previous one in the
			// dialog field, which the cancel branch and reportGroup later dismiss.
			this.dialog = new Dialog(this, R.style.PicDialog);
			View localView = LayoutInflater.from(this).inflate(
					R.layout.dialog_lainliao_jubao_layout, null);
			this.dialog.setContentView(localView);
			this.dialog.setCanceledOnTouchOutside(true);
			Button button1 = (Button) localView
					.findViewById(R.id.lianliao_jubao_xingbie);
			Button button2 = (Button) localView
					.findViewById(R.id.lianliao_jubao_youhai);
			Button button3 = (Button) localView
					.findViewById(R.id.lianliao_jubao_beizhu);
			Button button4 = (Button) localView
					.findViewById(R.id.lianliao_jubao_guanggao);
			Button button5 = (Button) localView
					.findViewById(R.id.lincliao_jubao_cancel);
			button1.setOnClickListener(this);
			button2.setOnClickListener(this);
			button3.setOnClickListener(this);
			button4.setOnClickListener(this);
			button5.setOnClickListener(this);
			this.dialog.show();
		}

		// Each reason button maps to its own string resource, and that localized text is what gets
		// reported.
		switch (paramView.getId()) {
		case R.id.lianliao_jubao_xingbie:
			reportGroup(getResources().getString(R.string.gang_report_content_1));
			break;
		case R.id.lianliao_jubao_youhai:
			reportGroup(getResources().getString(R.string.gang_report_content_2));
			break;
		case R.id.lianliao_jubao_beizhu:
			reportGroup(getResources().getString(R.string.gang_report_content_3));
			break;
		case R.id.lianliao_jubao_guanggao:
			reportGroup(getResources().getString(R.string.gang_report_content_4));
			break;
		case R.id.lincliao_jubao_cancel:
			if (this.dialog != null)
				this.dialog.dismiss();
			break;
		}
	}

	/**
	 * Dismisses the report dialog and wraps the reason as a JSON object with a single "content"
	 * key. It then sends that object's text along with the user id, token and group id.
	 */
	private void reportGroup(String paramString) {
		if (this.dialog != null)
			this.dialog.dismiss();
		JSONObject localJSONObject = null;
		if (paramString != null) {
			localJSONObject = new JSONObject();
			try {
				localJSONObject.put("content", paramString);
			} catch (JSONException localJSONException1) {
				localJSONException1.printStackTrace();
			}
		}
		Bundle localBundle = new Bundle();
		localBundle.putString("request", "reportSomeGroup");
		localBundle.putString("userId", this.userId);
		localBundle.putString("token", this.token);
		// The content parameter is JSON text, for example {"content":"reason"}, not the bare
		// reason string.
		localBundle.putString("content", localJSONObject.toString());
		localBundle.putString("groupId", this.groupId);
		RequestHelper.request("http://api.chat.example/flashchat/1.3/reportSomeGroup",
				localBundle, false, new GangReportCallback(this));
	}
}
