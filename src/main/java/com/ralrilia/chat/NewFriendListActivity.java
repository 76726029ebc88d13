/*
 * Lists incoming friend requests from the getNewFriendList endpoint, 25 per page, and falls back
 * to a stored NewFriendDao copy when the device is offline. loadPage builds the request with
 * NewFriendListCallback as its callback. The static parseFriendList turns each JSON entry into a
 * FriendInfo, appends the page to the adapter and passes the page to the DAO. Paging state lives
 * in pageIndex, hasMore and recentTime. Pull-to-refresh and load-more schedule runnables 1.5
 * seconds later, and load-more bumps pageIndex first so the parse can tell page 1 from later
 * pages. An action panel and back-key handling sit on top of the list.
 */
package com.ralrilia.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.adapter.FriendRequestAdapter;
import com.cx.ralrilia.data.NewFriendDao;
import com.cx.ralrilia.model.FriendInfo;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.view.XListView;
import com.cx.ralrilia.view.XListViewListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewFriendListActivity extends ActivitySupport implements View.OnClickListener, GroupEventListener, XListViewListener {

	private Session accountManager;
	private String userId;
	private String token;

	private TextView backView;
	XListView listView;
	FriendRequestAdapter adapter;
	List<FriendInfo> friendRequests = new ArrayList<FriendInfo>();

	/**
	 * Holds only the most recently parsed page and is rebuilt on every non-null reply.
	 */
	List<FriendInfo> loadedRequests = null;

	/**
	 * While this field is 1, parseFriendList clears friendRequests before appending, so page 1
	 * always starts a fresh list.
	 */
	int pageIndex = 1;
	int pageSize = 25;
	/**
	 * Set true only when a reply contains at least pageSize items.
	 */
	boolean hasMore = false;
	/**
	 * modifyTime of the last item of the latest page, sent as the cursor when a later page is
	 * requested.
	 */
	String recentTime = null;

	public LinearLayout actionPanel;
	public View progressView;
	private Button closePanelButton;
	private Button optionButton1;
	private Button optionButton2;
	private Button extraButton;

	private static NewFriendListActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_new_friends);

		if (ImageLoader.getInstance() != null && !ImageLoader.getInstance().isInited()) {
			MainActivity.initImageLoader((Context) context);
			Log.e("chatService初始化", "图形绘制判断");
		}

		accountManager = Session.getInstance();
		accountManager.getCurrentUserId(this);
		token = Session.getToken(this);

		userId = accountManager.getCurrentUserId(this);

		instance = this;

		listView = (XListView) findViewById(R.id.new_friend_listview);
		backView = (TextView) findViewById(R.id.back);
		backView.setOnClickListener(this);

		actionPanel = (LinearLayout) findViewById(R.id.optionsPanel);
		progressView = findViewById(R.id.new_friend_progress);
		// Shown only while a request is being deleted (FriendRequestAdapter)
		progressView.setVisibility(View.GONE);
		closePanelButton = (Button) findViewById(R.id.cancel);
		optionButton1 = (Button) findViewById(R.id.option1);
		optionButton2 = (Button) findViewById(R.id.option2);

		closePanelButton.setOnClickListener(this);
		optionButton2.setOnClickListener(this);
		optionButton1.setOnClickListener(this);

		extraButton = (Button) findViewById(R.id.extra);
		extraButton.setOnClickListener(this);

		adapter = new FriendRequestAdapter(friendRequests, this, accountManager);
		listView.setAdapter(adapter);

		// Offline start shows whatever NewFriendDao returns and turns pull-to-load off; online
		// start requests page 1.
		if (!AppUtils.isNetworkConnected(this)) {
			List findings = NewFriendDao.getInstance(this)
					.queryNewFriends();

			if (findings != null) {
				adapter.appendFriends(findings);
			}

			listView.setPullLoadEnable(false);
		} else {
			loadPage(pageIndex);
		}

		listView.setXListViewListener(this, 10);
		listView.setPullLoadEnable(true);

		// Opening this screen hides the indicators on ContactsActivity and MainActivity; both are
		// null-checked because those static references can be null.
		if (ContactsActivity.getInstance() != null
				&& ContactsActivity.getInstance().messageBadge != null) {
			ContactsActivity.getInstance().messageBadge.setVisibility(View.GONE);
		}
		if (MainActivity.tabTitleThree != null)
			MainActivity.tabTitleThree.setVisibility(View.GONE);
	}

	public static NewFriendListActivity getInstance() {
		return instance;
	}

	public final void reloadFirstPage() {
		// Resetting the field to 1 makes parseFriendList clear the old entries before it appends
		// the reply.
		pageIndex = 1;
		loadPage(pageIndex);
	}

	/**
	 * Leaves the pageIndex field as it is, and parseFriendList reads that field to decide whether
	 * to clear, so callers keep the field in step with page.
	 */
	static void requestPage(NewFriendListActivity activity, int page) {
		activity.loadPage(page);
	}

	/**
	 * The parameter shadows the field: the recentTime check below uses the argument, not
	 * this.pageIndex.
	 */
	void loadPage(int pageIndex) {
		Bundle bundle = new Bundle();
		bundle.putString("request", "getNewFriendList");
		bundle.putString("userId", userId);
		bundle.putString("token", token);
		// Sends pageSize as text, for example "25".
		bundle.putString("pageSize", new StringBuilder(String.valueOf(pageSize)).toString());
		// 翻页时带上上一页最后一条的时间
		if (pageIndex != 1) {
			bundle.putString("recentTime", recentTime);
		}

		// The reply arrives later through NewFriendListCallback, which is built around this
		// activity; nothing is returned here.
		RequestHelper.request("http://server.example/chat/1.3/getNewFriendList", bundle, false,
				new NewFriendListCallback(this));

	}

	static void parseFriendList(NewFriendListActivity activity, JSONObject result) {
		try {
			// A null reply leaves the list, the paging state and the stored copy untouched.
			if (result != null) {
				activity.loadedRequests = new ArrayList<FriendInfo>();
				if (activity.pageIndex == 1) {
					// Clearing happens before any field is parsed, so a JSONException on page 1
					// leaves friendRequests empty and the partly built page is never appended.
					activity.friendRequests.clear();
				}
				JSONArray requestList = result.getJSONArray("requestList");
				for (int index = 0; index < requestList.length(); index++) {
					JSONObject item = requestList.getJSONObject(index);
					String id = item.getString("id");
					String reqNickName = item.getString("reqNickName");
					String sex = item.getString("sex");
					String distance = item.getString("distance");
					String headImg = item.getString("headImg");
					int status = item.getInt("status");
					String reqUserId = item.getString("reqUserId");
					String targetUserId = item.getString("targetUserId");
					String orientHeadImg = item.getString("orientHeadImg");
					String targetNickName = item.getString("targetNickName");
					String reqContent = item.getString("reqContent");
					String modifyTime = item.getString("modifyTime");
					FriendInfo request = new FriendInfo(distance, headImg, reqNickName, id, status,
							sex, reqUserId, targetUserId, orientHeadImg, targetNickName, reqContent);
					// Only the last item's modifyTime becomes the cursor, so an empty requestList
					// leaves recentTime unchanged.
					if (index == requestList.length() - 1) {
						activity.recentTime = modifyTime;
					}
					activity.loadedRequests.add(request);
				}
				// A short page ends paging. For example, 12 items with pageSize 25 sets hasMore
				// false and disables pull-to-load. Exactly 25 keeps hasMore true, so the next load
				// may come back empty.
				if (activity.loadedRequests.size() < activity.pageSize) {
					activity.hasMore = false;
					activity.listView.setPullLoadEnable(false);
				} else {
					activity.hasMore = true;
				}
				activity.adapter.appendFriends(activity.loadedRequests);
				// clearNewFriends is followed by insertNewFriends with only this page's items, not
				// the whole list. getInstance(activity) is called before each static call, and its
				// result is not kept.
				NewFriendDao.getInstance(activity);
				NewFriendDao.clearNewFriends();
				NewFriendDao.getInstance(activity);
				NewFriendDao.insertNewFriends((ArrayList) activity.loadedRequests);
				return;
			}
		} catch (JSONException e) {
			// Any missing or mistyped field stops parsing of the rest of the page, and the error
			// is only printed.
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			actionPanel.setVisibility(View.GONE);
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes a visible action panel and consumes the key; only when the panel is
		// hidden does normal back handling run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (actionPanel.getVisibility() == View.VISIBLE) {
				actionPanel.setVisibility(View.GONE);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void onRefresh() {
		Handler lHandler = new Handler();
		// NewFriendRefreshRunnable runs 1500 ms later on this thread's looper.
		lHandler.postDelayed(new NewFriendRefreshRunnable(this), 1500);
	}

	@Override
	public final void onLoadMore() {
		if (hasMore) {
			// Incremented before the delayed reload, so when the reply is parsed pageIndex is not
			// 1 and the existing entries are kept.
			pageIndex++;
			new Handler().postDelayed(new NewFriendReloadRunnable(this), 1500);
		} else {
			// With no further pages, the footer's loading state ends at once.
			listView.stopLoadMore();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Each resume while offline replaces the list with the stored copy (setFriends, not
		// appendFriends) and turns pull-to-load off; online resumes change nothing here.
		if (!AppUtils.isNetworkConnected(this)) {
			List friends = NewFriendDao.getInstance(this)
					.queryNewFriends();

			if (friends != null) {
				adapter.setFriends(friends);
				listView.setPullLoadEnable(false);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and the result code must be 111; the adapter's selectedFriend then
		// gets status 2 and the list redraws.
		if (requestCode == 111 && resultCode == 111) {
			adapter.selectedFriend.setStatus(2);
			adapter.notifyDataSetChanged();
		}
	}

}
