/*
 * Shows a list of incoming requests through NearbyUserAdapter and lets the user act on them. The
 * list starts empty in onCreate and is fetched from getRequestList on every onResume, with
 * ShanYouTopicCallback receiving the reply; each resume also calls
 * GetModifyInfoService.clearNotification. Taps, long presses and the two buttons of
 * showRequestDialog go to listener classes that receive this activity. refuseRequest sends a
 * refuseNewTopicUserConversation call whose reply goes to ShanYouRemoveCallback together with the
 * request.
 */
package com.ralrilia.chat;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.adapter.NearbyUserAdapter;
import com.cx.ralrilia.model.Profile;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.service.GetModifyInfoService;

import java.util.ArrayList;
import java.util.List;

public class NewShanYouActivity extends ActivitySupport implements View.OnClickListener, GroupEventListener {
	public String userId;
	public ListView listView;

	private Session accountManager;
	private String token;

	List requests;
	private TextView titleView;
	NearbyUserAdapter adapter;
	Profile selectedRequest = null;
	public long lastClickedId;

	/**
	 * Set on each onCreate, so it refers to the latest activity.
	 */
	private static NewShanYouActivity instance = null;

	static final String TAG = NewShanYouActivity.class.getSimpleName();

	Dialog dialog;

	Handler handler = new Handler();
	Runnable refreshTask = new ShanYouTickRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_nearby_users);
		MyApplication.getInstance().addActivity(this);

		accountManager = Session.getInstance();
		userId = accountManager.getCurrentUserId(this);
		token = Session.getToken(this);

		instance = this;

		titleView = (TextView) findViewById(R.id.back);
		titleView.setOnClickListener(this);

		// Starts empty; the first data arrives through the request sent in onResume.
		requests = new ArrayList();

		listView = (ListView)this.findViewById(R.id.mListView);
		adapter = new NearbyUserAdapter(this, requests);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ShanYouItemClickListener(this));

		listView.setOnItemLongClickListener(new ShanYouItemLongClickListener(this));
	}

	/**
	 * Static, so listener classes can open it; it stores the new dialog in activity.dialog,
	 * replacing any earlier one.
	 */
	static void showRequestDialog(NewShanYouActivity activity, Profile request) {
		View dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_newflash, null);
		activity.dialog = new Dialog(activity, R.style.MyDialogStyle);
		activity.dialog.setContentView(dialogView);
		// The dialog is shown before its buttons get listeners, and the confirm button also
		// carries the request as its tag.
		activity.dialog.show();
		Button confirmButton = (Button) dialogView.findViewById(R.id.btn_del_user);
		Button cancelButton = (Button) dialogView.findViewById(R.id.btn_watch_info);
		confirmButton.setTag(request);
		confirmButton.setOnClickListener(new ShanYouChatClickListener(activity, request));
		cancelButton.setOnClickListener(new ShanYouFileClickListener(activity, request));
	}

	@Override
	public void onResume() {
		// Runs on every resume, including the first one after onCreate, so returning to this
		// screen fetches the list again.
		String userId = this.userId;
		String token = this.token;
		ShanYouTopicCallback callback = new ShanYouTopicCallback(this);

		Bundle param = new Bundle();
		param.putString("request", "getRequestList");
		param.putString("userId", userId);

		param.putString("token", this.token);

		RequestHelper.request("http://server.example/chat/1.3/getRequestList", param, false, callback);

		GetModifyInfoService.clearNotification();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Only the back view registers this listener, so any click that reaches here closes the
		// screen.
		finish();
	}

	public final void refuseRequest(Profile request) {
		String userId = this.userId;
		String token = this.token;
		// topicUserId is taken from the request's getGender value.
		String topicUserId = request.getGender();
		// The callback gets the refused request along with the activity.
		ShanYouRemoveCallback callback = new ShanYouRemoveCallback(this,
				request);

		Bundle param = new Bundle();

		param.putString("request", "refuseNewTopicUserConversation");
		param.putString("userId", userId);
		param.putString("token", token);
		param.putString("topicUserId", topicUserId);
		RequestHelper.request("http://server.example/chat/1.3/refuseNewTopicUserConversation", param, false,
				callback);
	}
}
