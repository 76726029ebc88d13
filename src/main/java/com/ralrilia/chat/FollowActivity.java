/*
 * Shows the current user's followers, or the users they follow when the intent carries
 * "is_i_follow", loading 20 per page as the user pulls up. loadUserList sends the request for the
 * chosen list. The callback hands the JSON to parseUserList, which appends users to items and
 * keeps the last row's id as the cursor for the next page. onLoadMore raises pageIndex and repeats
 * the request for whichever list onCreate chose.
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

public class FollowActivity extends ActivitySupport implements
		View.OnClickListener, AdapterView.OnItemClickListener, StoragePaths,
		OnLoadMoreListener {

	private TextView backButton;
	private TextView titleView;
	private GridView gridView;
	private Session session;
	/**
	 * Set once in onCreate. onLoadMore reads it so every page comes from the same list.
	 */
	private boolean showFollowing = false;
	ArrayList<AtUser> items;
	FollowListAdapter gridAdapter;
	ImageLoader imageLoader;
	int pageIndex = 1;
	PullToRefreshView refreshView;
	/**
	 * Starts empty. Only pages after the first send it, and by then parseUserList has set it.
	 */
	String lastRecentId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_follow);
		session = Session.getInstance();
		imageLoader = ImageLoader.getInstance();

		backButton = (TextView) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title);

		gridView = (GridView) findViewById(R.id.lv_house);
		refreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		refreshView.disablePullDown();
		refreshView.setOnLoadMoreListener(this);
		items = new ArrayList();
		gridAdapter = new FollowListAdapter(this, this);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(this);

		// Only the presence of the extra counts, not its value. Without it, the fans list is shown
		// under the title from the layout.
		if (getIntent().hasExtra("is_i_follow")) {
			showFollowing = true;
			titleView.setText(getString(R.string.i_follow_at));
		} else {
			showFollowing = false;
		}

		if (showFollowing)
			loadUserList(
					"http://www.chatapp.example/flashchat/1.3/getFollowUserList",
					"getFollowUserList", pageIndex);
		else
			loadUserList("http://www.chatapp.example/flashchat/1.3/getFansUserList",
					"getFansUserList", pageIndex);
	}

	private void loadUserList(String url, String parma, int pageIndex) {
		Bundle params = new Bundle();
		params.putString("request", parma);
		params.putString("userId", this.session.getCurrentUserId(this));
		params.putString("token", this.session.getToken(this));
		// The target is the signed-in user, so both lists are that user's own.
		params.putString("targetUserId", this.session.getCurrentUserId(this));
		params.putString("pageIndex", pageIndex + "");
		params.putString("pageSize", 20 + "");
		// Page 1 goes without a cursor. Later pages continue after the last id received.
		if (pageIndex != 1)
			params.putString("recentId", lastRecentId);

		RequestHelper.request(url, params, Boolean.valueOf(false),
				new FollowListCallback(this));
	}

	static void parseUserList(FollowActivity activity, JSONObject object) {
		try {
			JSONArray jsonArray = object.getJSONArray("userList");
			// An empty array lowers pageIndex again. For example, an empty page 3 sets it back to
			// 2, so the next pull retries page 3 with the same recentId.
			if (jsonArray != null && jsonArray.length() != 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					AtUser atUser = new AtUser();
					atUser.setSex(jsonObject.getString("sex"));
					atUser.setAge(jsonObject.getString("age"));
					atUser.setCity(jsonObject.getString("city"));
					atUser.setHeadImg(jsonObject.getString("headImg"));
					atUser.setNickName(jsonObject.getString("nickName"));
					atUser.setOrientHeadImg(jsonObject.getString("orientHeadImg"));
					atUser.setUserId(jsonObject.getString("userId"));
					activity.items.add(atUser);
					if (i == jsonArray.length() - 1) {
						activity.lastRecentId = jsonObject.getString("id");
					}
				}
				return;
			}
			// nothing more to load, stay on the current page
			activity.pageIndex--;
		} catch (JSONException e) {
			// If a field is missing, parsing stops there. Users already added stay, and the cursor
			// keeps its previous value.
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
		if (showFollowing) {
			loadUserList(
					"http://www.chatapp.example/flashchat/1.3/getFollowUserList",
					"getFollowUserList", pageIndex);
		} else {
			loadUserList("http://www.chatapp.example/flashchat/1.3/getFansUserList",
					"getFansUserList", pageIndex);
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
