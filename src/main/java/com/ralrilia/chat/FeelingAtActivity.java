/*
 * Pages through the users tied to one feeling (topicId) as the user pulls up. It loads the mention
 * list when the "flag" extra is "0" and the praise list otherwise. Each request's callback passes
 * the JSON to parseAtList or parsePraiseList. These append rows to items and record a paging
 * cursor taken from the last row. pageIndex and the two cursor fields are shared by the load
 * methods, the parsers and onLoadMore. Because of this, each page's request carries the cursor
 * left by the page before it.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.model.AtUser;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.view.OnLoadMoreListener;
import com.cx.ralrilia.view.PullToRefreshView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the users mentioned in a feeling, or the users who praised it.
 */
public class FeelingAtActivity extends ActivitySupport implements
		View.OnClickListener, AdapterView.OnItemClickListener, StoragePaths,
		OnLoadMoreListener {

	private TextView backButton;
	private TextView titleView;
	private GridView gridView;
	private Session session;
	private String flag;
	private String topicId;
	ArrayList<AtUser> items;
	FeelingAtAdapter gridAdapter;
	ImageLoader imageLoader;
	/**
	 * A 1-based page number. onLoadMore raises it before each request, and a parser lowers it
	 * again when the page comes back empty.
	 */
	int pageIndex = 1;
	PullToRefreshView refreshView;
	/**
	 * Cursor for the mention list: the "id" of the last user received.
	 */
	String lastRecentId;
	/**
	 * Cursor for the praise list: the "modifyTime" of the last user received.
	 */
	String lastModifyTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_feeling_at);
		session = Session.getInstance();
		imageLoader = ImageLoader.getInstance();

		Intent intent = getIntent();

		flag = intent.getStringExtra("flag");
		topicId = intent.getStringExtra("topicId");

		backButton = (TextView) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title);

		gridView = (GridView) findViewById(R.id.lv_house);
		refreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		// Only pull-up loading is on. There is no pull-down refresh, so items only ever grows
		// while the screen is open.
		refreshView.disablePullDown();
		refreshView.setOnLoadMoreListener(this);
		items = new ArrayList();
		gridAdapter = new FeelingAtAdapter(this, this);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(this);

		// Any flag other than "0", including a missing one, selects the praise title and, below,
		// the praise list.
		if ("0".equals(flag)) {
			titleView.setText(getString(R.string.title_feeling_at));
		} else {
			titleView.setText(getString(R.string.title_feeling_praise));
		}

		if ("0".equals(flag)) {
			loadAtList(
					"http://www.chatapp.example/flashchat/1.3/getFeelingAtList",
					pageIndex);
		} else {
			loadPraiseList(
					"http://www.chatapp.example/flashchat/1.3/getFeelingsPraiseList",
					pageIndex);
		}
	}

	private void loadAtList(String url, int pageIndex) {
		Bundle params = new Bundle();
		params.putString("request", "getFeelingAtList");
		params.putString("userId", this.session.getCurrentUserId(this));
		params.putString("token", this.session.getToken(this));
		params.putString("topicId", topicId);
		params.putString("pageIndex", pageIndex + "");
		params.putString("pageSize", 20 + "");
		// Page 1 is sent without a cursor. Later pages add recentId so the server can continue
		// after the last row already shown.
		if (pageIndex != 1) {
			params.putString("recentId", lastRecentId + "");

		}
		RequestHelper.request(url, params, Boolean.valueOf(false),
				new FeelingAtRequestCallback(this));
	}

	private void loadPraiseList(String url, int pageIndex) {
		Bundle params = new Bundle();
		params.putString("request", "getFeelingsPraiseList");
		params.putString("userId", this.session.getCurrentUserId(this));
		params.putString("token", this.session.getToken(this));
		params.putString("topicId", topicId);
		params.putString("pageIndex", pageIndex + "");
		params.putString("pageSize", 20 + "");
		if (pageIndex != 1) {
			// Praise pages continue from a time value rather than from an id.
			params.putString("recentTime", lastModifyTime);
		}
		RequestHelper.request(url, params, Boolean.valueOf(false),
				new FeelingAtLoadCallback(this));
	}

	static void parseAtList(FeelingAtActivity activity, JSONObject object) {
		try {
			JSONArray jsonArray = object.getJSONArray("atUserList");
			// An empty array falls through to the rollback below. For example, if page 2 returns
			// nothing, pageIndex goes from 2 back to 1, and the next pull asks for page 2 again
			// with the same recentId.
			if (jsonArray != null && jsonArray.length() != 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					AtUser atUser = new AtUser();
					atUser.setHeadImg(jsonObject.getString("headImg"));
					atUser.setNickName(jsonObject.getString("atNickName"));
					atUser.setOrientHeadImg(jsonObject.getString("orientHeadImg"));
					atUser.setUserId(jsonObject.getString("atUserId"));
					atUser.setCity(jsonObject.getString("city"));
					atUser.setSex(jsonObject.getString("sex"));
					atUser.setAge(jsonObject.getString("age"));
					atUser.setFollowersCount(jsonObject.getString("followersCount"));
					activity.items.add(atUser);
					if (i == jsonArray.length() - 1) {
						// Only the last row's id is kept, so the cursor always matches the end of
						// what has been appended.
						activity.lastRecentId = jsonObject.getString("id");
					}
				}
				return;
			}
			// nothing more to load, stay on the current page
			activity.pageIndex--;
		} catch (JSONException e) {
			// If a field is missing, getString throws. Rows parsed before it stay in items, while
			// the cursor and pageIndex keep their old values.
			e.printStackTrace();
		}
	}

	static void parsePraiseList(FeelingAtActivity activity, JSONObject object) {
		try {
			JSONArray jsonArray = object.getJSONArray("praiseList");
			// An empty page leaves lastModifyTime unchanged, so retrying the same page number
			// resends the same recentTime.
			if (jsonArray != null && jsonArray.length() != 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					AtUser atUser = new AtUser();
					atUser.setHeadImg(jsonObject.getString("headImg"));
					atUser.setNickName(jsonObject.getString("praiseNickName"));
					atUser.setOrientHeadImg(jsonObject.getString("orientHeadImg"));
					atUser.setUserId(jsonObject.getString("praiseUserId"));
					atUser.setSex(jsonObject.getString("sex"));
					atUser.setAge(jsonObject.getString("age"));
					atUser.setCity(jsonObject.getString("city"));
					atUser.setFollowersCount(jsonObject.getString("followersCount"));
					activity.items.add(atUser);
					if (i == jsonArray.length() - 1) {
						activity.lastModifyTime = jsonObject.getString("modifyTime");
					}
				}
				return;
			}
			// nothing more to load, stay on the current page
			activity.pageIndex--;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backButton)
			finish();
	}

	@Override
	public final void onLoadMore() {
		pageIndex++;
		if ("0".equals(flag)) {
			loadAtList(
					"http://www.chatapp.example/flashchat/1.3/getFeelingAtList",
					pageIndex);
		} else {
			loadPraiseList(
					"http://www.chatapp.example/flashchat/1.3/getFeelingsPraiseList",
					pageIndex);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// The user comes from the cell's tag, not from position, so the adapter must tag every
		// cell with its AtUser.
		AtUser atUser = (AtUser) v.getTag();
		Intent intent = new Intent(this, OtherFileActivity.class);
		intent.putExtra("targetUserId", atUser.getUserId());
		startActivity(intent);
	}

}
