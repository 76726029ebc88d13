/*
 * Shows gang activity entries loaded from the local GangDynamicDao, with pull-to-refresh and
 * load-more both disabled. Its accept and reject buttons route back to onClick. Each action shows
 * a progress dialog and starts a worker thread with the clicked view, and a static timestamp
 * limits how often actions can run. User messages go through GangDynamicHandler. onResume cancels
 * notification 3 and marks type 5 messages read before asking ContactsActivity to refresh its
 * badges.
 */
package com.ralrilia.chat;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.data.GangDynamicDao;
import com.cx.ralrilia.data.MessageStore;
import com.cx.ralrilia.service.IMChatService;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.view.XListView;

import java.util.ArrayList;

public class GangDynamicActivity extends ActivitySupport implements
		View.OnClickListener, com.cx.ralrilia.view.XListViewListener {
	private TextView backButton;
	private XListView listView;
	ArrayList items;
	GangDynamicAdapter adapter;
	private Session session;
	/**
	 * Timestamp in epoch seconds; it is static, so the 10-second gap applies across all instances
	 * of this screen.
	 */
	static long lastActionTime = 0L;
	ProgressDialog progressDialog = null;

	Handler handler = new GangDynamicHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gang_dynamic);
		this.backButton = (TextView) findViewById(R.id.back);
		this.backButton.setOnClickListener(this);
		this.session = Session.getInstance();
		listView = ((XListView) findViewById(R.id.gang_dynamic_list));
		// Both pull gestures are off, which is why onRefresh and onLoadMore are empty.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this, 1);
		GangDynamicDao gangDao = GangDynamicDao.getInstance(this);
		// The cast requires loadDynamics to return an ArrayList, otherwise onCreate fails with a
		// ClassCastException.
		this.items = ((ArrayList) gangDao.loadDynamics());
		this.adapter = new GangDynamicAdapter(this, this.items);
		listView.setAdapter(adapter);
	}

	@Override
	public final void onRefresh() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (IMChatService.notificationManager != null)
			IMChatService.notificationManager.cancel(3);
		MessageStore.init(this);
		// Message type "5" is marked read, and then ContactsActivity, if it exists, updates its
		// badges to match.
		MessageStore.markTypeRead(String.valueOf(5));
		if (ContactsActivity.getInstance() != null) {
			ContactsActivity.getInstance().updateMessageBadges();
		}
	}

	@Override
	public final void onLoadMore() {
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_rejcet:
			if (checkAllNetworksConnected()) {
				// The gap check is inclusive: with lastActionTime at 1000, a click at 1010 is
				// refused with handler message 100, and a click at 1011 proceeds.
				if (System.currentTimeMillis() / 1000L - lastActionTime <= 10L)
					this.handler.obtainMessage(100, "处理间隔请勿小于10秒")
							.sendToTarget();
				else {
					// The progress dialog is replaced before the worker thread starts, and the
					// thread gets the clicked view to identify the entry.
					this.progressDialog = AppUtils.replaceProgressDialog(
							this.progressDialog, this, "提示", "正在处理，请稍后。。。");
					new GangMemberRemoveThread(this, paramView).start();
				}
			}

			break;
		case R.id.btn_accept:
			if (checkAllNetworksConnected()) {
				if (System.currentTimeMillis() / 1000L - lastActionTime <= 10L)
					this.handler.obtainMessage(100, "处理间隔请勿小于10秒")
							.sendToTarget();
				else {
					this.progressDialog = AppUtils.replaceProgressDialog(
							this.progressDialog, this, "提示", "正在处理，请稍后。。。");
					new GangMemberApproveThread(this, paramView).start();
				}
			}
			break;
		}
	}
}
