/*
 * Shows the group categories in an expandable list and offers a separate search panel for looking
 * up groups. loadGroupTypes runs on creation when the network is up, and again on every restart;
 * GroupTypeResponseHandler receives the reply and calls back into this activity. The searchMode
 * flag records which panel is visible: the search entry, clear button and Back key switch between
 * the default and search panels, and clearing also empties searchResults. Pull-to-refresh posts
 * RefreshRunnable one second later.
 */
package com.ralrilia.chat;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.adapter.FactionExpandableAdapter;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.view.GroupingListView;
import com.cx.ralrilia.view.RefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 女人帮
 */
public class WomeanFactionActivity extends ActivitySupport implements View.OnClickListener, StoragePaths, RefreshListener {
	private TextView backButton;
	GroupingListView groupListView;
	private LinearLayout defaultPanel;
	private LinearLayout searchEntryLayout;
	FactionExpandableAdapter groupAdapter;
	/**
	 * Adapter for the search result list. Clearing searchResults must be followed by
	 * notifyDataSetChanged so that the list stops showing stale rows.
	 */
	FactionAdapter resultAdapter = new FactionAdapter(this);// 搜索结果适配器
	private List groups;
	List searchResults = new ArrayList<>();// 搜索结果
	List typeItems = new ArrayList<>();
	private ImageView clearIcon;
	private TextView clearButton;
	EditText searchInput;
	private LinearLayout searchPanel;
	private TextView searchTip;
	private LinearLayout searchButtonLayout;// 搜索
	private ListView resultListView;
	private Session userManager;
	private String userId;
	private String token;
	TextView emptyHint;
	/**
	 * True while the search panel is visible; Back then returns to the default panel instead of
	 * closing.
	 */
	private boolean searchMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupmenu);

		backButton = (TextView) findViewById(R.id.leftButton);
		backButton.setOnClickListener(this);
		groupListView = (GroupingListView) findViewById(R.id.groupList);
		clearButton = (TextView) findViewById(R.id.rightImgView);
		clearButton.setOnClickListener(this);// 返回默认搜索界面
		searchEntryLayout = (LinearLayout) findViewById(R.id.search_entrance_layout);
		searchEntryLayout.setOnClickListener(this);
		searchInput = (EditText) findViewById(R.id.newFactionEdit);
		emptyHint = (TextView) findViewById(R.id.empty_group_tv_hint);
		defaultPanel = (LinearLayout) findViewById(R.id.defaultPanel);
		searchPanel = (LinearLayout) findViewById(R.id.searchPanel);
		searchButtonLayout = (LinearLayout) findViewById(R.id.searchButton1);
		searchButtonLayout.setOnClickListener(this);
		resultListView = (ListView) findViewById(R.id.resultList);
		clearIcon = (ImageView) findViewById(R.id.editClear);
		clearIcon.setOnClickListener(this);
		// Starts on the default panel. The call only touches views, so it is safe to make before
		// the session fields are read.
		resetSearchPanel();// 初始化面板操作

		userManager = Session.getInstance();
		groups = new ArrayList<>();

		userId = userManager.getCurrentUserId(this);
		token = userManager.getToken(this);

		// The header is added before setAdapter, which older ListView versions require.
		TextView nullText = new TextView(this);
		nullText.setText("(加入女人帮，与话题投缘的人一起聊天吧)");
		nullText.setTextSize(15);
		nullText.setGravity(Gravity.CENTER);
		groupListView.addHeaderView(nullText);

		groupAdapter = new FactionExpandableAdapter(groups, this);
		groupListView.setGroupIndicator(null);
		groupListView.setAdapter(groupAdapter);
		groupListView.resetFooter();
		groupListView.showHeader();
		groupListView.setRefreshListener(this, 120);

		resultListView.setAdapter(resultAdapter);// 搜索界面setAdapter
		resultListView.setOnItemClickListener(new WomeanFactionItemClickListener(this));// 搜索结果列表条目点击事件

		// Only the first load checks connectivity; onRestart reloads without checking.
		if (isNetworkConnected()) {
			loadGroupTypes();// 异步处理
		} else {
			AppUtils.showNoNetworkToast(this);
		}

		searchInput.addTextChangedListener(searchWatcher);
		searchInput.setOnKeyListener(new WomeanFactionSearchKeyListener(this));
	}

	// 获取群分类
	final void loadGroupTypes() {
		Bundle params = new Bundle();
		params.putString("request", "getGirlGroupTypeList");
		params.putString("userId", userId);
		params.putString("token", token);
		RequestHelper.request("http://www.chatserver.example/flashchat/1.3/getGirlGroupTypeList", params, false, new GroupTypeResponseHandler(this));
	}

	// 群搜索
	void searchGroups(String groupName) {
		Bundle params = new Bundle();
		params.putString("request", "searchGroupList");
		params.putString("userId", userId);
		params.putString("token", token);
		// The search text is sent under the "groupId" key.
		params.putString("groupId", groupName);
		RequestHelper.request("http://www.chatserver.example/flashchat/1.3/searchGroupList", params, false, new SearchGroupResponseHandler(this));
	}

	/**
	 * 展开全部分组
	 */
	public final void expandAllGroups() {
		// Reads the group count at call time, so it expands whatever the adapter currently holds
		// and does nothing when the list is empty.
		int groupCount = groupAdapter.getGroupCount();
		for (int groupIndex = 0; groupIndex < groupCount; groupIndex++) {
			groupListView.expandGroup(groupIndex);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		loadGroupTypes();
	}

	private void resetSearchPanel() {
		searchPanel.setVisibility(View.GONE);
		defaultPanel.setVisibility(View.VISIBLE);
		searchMode = false;
	}

	/**
	 * 点击事件处理
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.leftButton:
			finish();
			break;
		case R.id.rightImgView: {
			// The keyboard is hidden only when some view has focus, because the window token comes
			// from that view.
			if (getCurrentFocus() != null)
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			searchInput.setText(null);
			searchResults.clear();
			resultAdapter.notifyDataSetChanged();
			resetSearchPanel();
			break;
		}
		case R.id.editClear:
			searchInput.setText(null);
			searchResults.clear();
			resultAdapter.notifyDataSetChanged();
			break;
		case R.id.searchButton1: {
			// The text is trimmed before it is sent, and an empty string is still submitted as a
			// search.
			String groupName = searchInput.getText().toString();

			if (groupName != null) {
				searchGroups(groupName.trim());
			} else {
				AppUtils.showToast(this, "请输入帮号");
			}

			break;
		}
		case R.id.search_entrance_layout:
			searchMode = true;
			searchPanel.setVisibility(View.VISIBLE);
			defaultPanel.setVisibility(View.GONE);
			break;
		}
	}

	public boolean onKeyDown(int ketCode, KeyEvent event) {
		// While searching, Back leaves the query and results in place and only switches back to
		// the default panel.
		if ((ketCode == KeyEvent.KEYCODE_BACK) && searchMode) {
			resetSearchPanel();
			return true;
		}

		return super.onKeyDown(ketCode, event);
	}

	/**
	 * Initialised at construction, before onCreate attaches it to the search field.
	 */
	private TextWatcher searchWatcher = new WomeanFactionSearchTextWatcher(this);

	@Override
	public final void onRefresh() {
		if (isNetworkConnected()) {
			// RefreshRunnable runs after 1000 ms on the main thread. Without a network the refresh
			// indicator is stopped right away, so it does not keep spinning.
			new Handler().postDelayed(new RefreshRunnable(this), 1000);// 延迟1秒后刷新
		} else {
			AppUtils.showNoNetworkToast(this);
			groupListView.finishRefresh();
		}
	}

}
