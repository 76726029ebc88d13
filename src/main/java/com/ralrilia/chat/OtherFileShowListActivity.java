/*
 * Shows one user's posted topics in a paged list under a profile header with avatar, name, level,
 * city, age and a follow button. onCreate wires the views; offline, it fills the list from the
 * local topic store, and only when the viewed user is the current user. onResume restarts at page
 * 1 and requests either the own-list or the other-list endpoint; parseTopics turns a response
 * object into rows, updates the header and caches pages of the user's own topics. onLoadMore asks
 * for the next page while hasMore holds. pageIndex, hasMore, recentTime, startUserId and
 * followState are shared across these steps.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.audio.VoicePlayer;
import com.cx.ralrilia.data.TopicListStore;
import com.cx.ralrilia.model.Commodity;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.util.EmoticonManager;
import com.cx.ralrilia.view.XListView;
import com.cx.ralrilia.view.XListViewListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherFileShowListActivity extends ActivitySupport implements
		View.OnClickListener, GroupEventListener, XListViewListener {

	XListView listView;
	Session session;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	EmoticonManager helper;

	String targetUserId;

	/**
	 * Backing list given to the adapter on the first fill; later pages reach the screen through
	 * adapter.addItems, and a page-1 parse clears it first.
	 */
	ArrayList topics;
	/**
	 * 1-based page being requested: reset to 1 in onResume, raised by onLoadMore before its
	 * request, and read by parseTopics to decide whether to clear topics.
	 */
	int pageIndex = 1;
	int pageSize = 25;
	private TextView backButton;
	/**
	 * Rows of the most recently loaded page, whether from the cache or from the network.
	 */
	ArrayList pageItems;
	/**
	 * modifyTime of the last topic on the last parsed page, sent as recentTime with every page
	 * after the first.
	 */
	long recentTime = 0;
	OtherFileListAdapter adapter;
	private String startUserId;

	/**
	 * Set when the last page came back full: with pageSize 25, a page of 25 rows allows another
	 * load and a page of 24 stops it.
	 */
	boolean hasMore = false;
	/**
	 * "0" means not followed; it picks the follow label in parseTopics and the subscribe or cancel
	 * request in onClick.
	 */
	String followState = "0";
	String headImgUrl;
	String nickName;
	/**
	 * Kept as text from userInfo and adjusted by onActivityResult.
	 */
	String followersCount;
	/**
	 * 语音播放器
	 */
	VoicePlayer voicePlayer;
	private ImageView avatarImage;
	private TextView nickNameText;
	TextView followButton;
	private ImageView levelImage;
	private TextView cityText;
	private TextView userIdText;
	private TextView ageText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_othershowlist);
		MyApplication.getInstance().addActivity(this);
		session = Session.getInstance();
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(10)).build();
		helper = new EmoticonManager(this);
		targetUserId = getIntent().getStringExtra("targetUserId");
		headImgUrl = getIntent().getStringExtra("headImgUrl");
		nickName = getIntent().getStringExtra("nickName");

		backButton = (TextView) this.findViewById(R.id.back);
		backButton.setOnClickListener(new OtherFileShowListFinishClickListener(this));
		listView = (XListView) this.findViewById(R.id.followslist);
		avatarImage = (ImageView) this.findViewById(R.id.user_head_avatar);
		avatarImage.setOnClickListener(new OtherFileShowListUserProfileClickListener(this,
				targetUserId));
		nickNameText = (TextView) this.findViewById(R.id.user_head_name);
		levelImage = (ImageView) findViewById(R.id.user_head_level);
		followButton = (TextView) findViewById(R.id.user_head_follow);
		cityText = (TextView) findViewById(R.id.user_head_city);
		userIdText = (TextView) findViewById(R.id.user_head_userid);
		ageText = (TextView) findViewById(R.id.user_head_age);
		imageLoader.displayImage(headImgUrl, avatarImage);
		nickNameText.setText(nickName);
		followButton.setOnClickListener(this);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		// Pull-to-refresh is off, so only load-more events reach this activity.
		listView.setXListViewListener(this, 40);
		topics = new ArrayList();
		// Online, only the progress dialog is shown here, because onResume runs after onCreate and
		// sends the first-page request.
		if (this.isNetworkConnected()) {
			AppUtils.showProgress(this, "正在请求服务器，请稍后...");
		} else {

			// Offline, cached rows are shown only on the user's own profile; for another user the
			// list stays empty.
			if (session.getCurrentUserId(activity).equals(targetUserId)) {

				pageItems = (ArrayList) TopicListStore.getInstance(activity)
						.loadTopics(1, pageSize, "2");
				if (pageItems.size() < pageSize) {
					hasMore = false;
				} else {
					hasMore = true;
				}

				if (adapter == null) {
					topics.addAll(pageItems);
					adapter = new OtherFileListAdapter(this, topics);
					listView.setAdapter(adapter);
				} else {
					adapter.addItems(pageItems);
				}
				listView.stopLoadMore();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		// Offline, the rows set up by onCreate stay as they are.
		if (!this.isNetworkConnected()) {
			super.onResume();
		} else {
			// The list is loaded again from its first page, which replaces the rows shown.
			pageIndex = 1;
			// targetUserId comes from the intent extra and must not be null, or equals throws.
			if (targetUserId.equals(session.getCurrentUserId(this))) {
				loadOwnShows(pageIndex, pageSize);
			} else {
				loadOtherShows(pageIndex, pageSize);
			}

			super.onResume();
		}
	}

	/**
	 * Left empty because pull-to-refresh is disabled in onCreate.
	 */
	@Override
	public final void onRefresh() {
	}

	// shows the first page of the locally cached topics
	void loadCachedShows() {
		// The previous page list is emptied in place before a fresh cached page replaces it.
		if (pageItems != null) {
			pageItems.removeAll(pageItems);
		}
		// Unlike onCreate, this reads the cache with the current user id as its type argument.
		pageItems = (ArrayList) TopicListStore.getInstance(activity)
				.loadTopics(1, pageSize, session.getCurrentUserId(activity));
		if (pageItems.size() < pageSize) {
			hasMore = false;
		} else {
			hasMore = true;
		}

		if (adapter == null) {
			topics.addAll(pageItems);
			adapter = new OtherFileListAdapter(this, topics);
			listView.setAdapter(adapter);
		} else {
			adapter.addItems(pageItems);
		}
		listView.stopLoadMore();
	}

	private void loadOwnShows(int pageIndex, int pageSize) {
		Bundle b = new Bundle();
		b.putString("request", "getOwnShowList");
		b.putString("userId", session.getCurrentUserId(this));
		b.putString("token", Session.getToken(this));
		b.putString("pageIndex", pageIndex + "");
		b.putString("pageSize", pageSize + "");
		// Page 1 goes out without recentTime; later pages carry the modifyTime of the previous
		// page's last topic.
		if (pageIndex != 1) {
			b.putString("recentTime", recentTime + "");
		}
		RequestHelper.request("http://api.example/chat/1.3/getOwnShowList", b, false,
				new OwnShowListRequest(this));
	}

	private void loadOtherShows(int pageIndex, int pageSize) {
		Bundle b = new Bundle();
		b.putString("request", "getOtherShowList");
		// userId and token are added only when present, unlike loadOwnShows, which always sends
		// them.
		if (session.getCurrentUserId(this) != null)
			b.putString("userId", session.getCurrentUserId(this));
		if (Session.getToken(this) != null)
			b.putString("token", Session.getToken(this));
		b.putString("targetUserId", targetUserId);
		b.putString("pageIndex", pageIndex + "");
		b.putString("pageSize", pageSize + "");
		if (pageIndex != 1) {
			b.putString("recentTime", recentTime + "");
		}
		RequestHelper.request("http://api.example/chat/1.3/getOtherShowList", b, false,
				new OtherShowListRequest(this));
	}

	protected final void parseTopics(JSONObject json) {

		try {

			pageItems = new ArrayList();
			// A reload from page 1 replaces the rows instead of appending duplicates.
			if (pageIndex == 1)
				topics.clear();
			// A missing key throws JSONException and ends the parse, possibly after topics was
			// already cleared on page 1.
			JSONArray jsonTopicArray = json.getJSONArray("topicList");

			for (int i = 0; i < jsonTopicArray.length(); i++) {
				JSONObject jsonTopic = jsonTopicArray.getJSONObject(i);
				// followState ends up with the value from the last topic that carries isFollowed.
				if (jsonTopic.has("isFollowed")) {
					followState = jsonTopic.getString("isFollowed");
				}

				// JSON fields go into Commodity setters whose names don't match the keys: topicId
				// goes to name, which deleteTopic reads back as the id, and modifyTime goes to
				// rating, which feeds recentTime.
				Commodity topic = new Commodity();
				topic.setCategory(jsonTopic.getString("startUserId"));
				// Overwritten for every topic, so after the loop it holds the last topic's
				// starter, which is used for the id header and the follow request.
				startUserId = jsonTopic.getString("startUserId");
				topic.setStock(Integer.parseInt(jsonTopic.getString("startTime")));
				if (jsonTopic.has("distance"))
					topic.setPrice(Double.parseDouble(jsonTopic
							.getString("distance")));
				topic.setDescription(jsonTopic.getString("headImg"));
				topic.setThumbnail(jsonTopic.getString("nickName"));
				topic.setImageUrl(jsonTopic.getString("orientHeadImg"));
				topic.setName(jsonTopic.getString("topicId"));
				topic.setSales(Integer.parseInt(jsonTopic.getString("finishTime")));
				topic.setCurrency(jsonTopic.getString("commentCount"));
				topic.setQuantity(Integer.parseInt(jsonTopic.getString("visits")));
				topic.setRating(Integer.parseInt(jsonTopic.getString("modifyTime")));
				topic.setBrand(jsonTopic.getString("topicName"));

				// save comments
				JSONArray commentArray = jsonTopic.getJSONArray("commentList");
				ArrayList comments = new ArrayList();
				for (int j = 0; j < commentArray.length(); j++) {
					JSONObject jsonComment = commentArray.getJSONObject(j);
					Commodity comment = new Commodity();
					comment.setOrderId(jsonComment.getString("distance"));
					comment.setName(jsonComment.getString("commentNickName"));
					comment.setPhone(jsonComment.getString("headImg"));
					comment.setAddress(jsonComment.getString("commentUserId"));
					comment.setRemark(jsonComment.getString("comment"));
					if (!jsonComment.isNull(""))
						comment.setExpressNo(jsonComment.getString(""));
					else {
						comment.setExpressNo("");
					}
					if (!jsonComment.isNull("toNickName"))
						comment.setInvoice(jsonComment.getString("toNickName"));
					else
						comment.setInvoice("");
					comment.setPayMethod(jsonComment.getString("modifyTime"));
					comment.setDeliveryTime(jsonComment.getString("commentId"));

					comments.add(comment);

				}
				topic.setAttachments(comments);

				pageItems.add(topic);
				// An empty topicList leaves recentTime at its previous value.
				if (i == jsonTopicArray.length() - 1)
					recentTime = topic.getRating();

			}

			
			JSONObject ownInfoJson = json.getJSONObject("userInfo");
			String city = ownInfoJson.getString("city");
			String age = ownInfoJson.getString("age");
			// Falls back to the current user id when no topic has set startUserId.
			if (startUserId == null || "".equals(startUserId)) {
				userIdText.setText(String.format(getString(R.string.user_head_userid),session.getCurrentUserId(activity)));
			} else {
				userIdText.setText(String.format(getString(R.string.user_head_userid),startUserId));
			}

			
			followersCount = ownInfoJson.getString("followersCount");

			// The level badge is derived from the followers count through AppUtils.getLevelIcon.
			levelImage.setBackgroundDrawable(getResources().getDrawable(
					AppUtils.getLevelIcon(Integer.parseInt(followersCount))));
			// Empty city or age leaves the earlier text in place.
			if (city != null && !"".equals(city))
				cityText.setText(String.format(getString(R.string.user_head_city), city));
			if (age != null && !"".equals(age))
				ageText.setText(String.format(getString(R.string.user_head_age), age));

			if (pageItems.size() < pageSize) {
				hasMore = false;
			} else {
				hasMore = true;
			}

			if (adapter == null) {
				topics.addAll(pageItems);
				adapter = new OtherFileListAdapter(this, topics);
				listView.setAdapter(adapter);
			} else {
				adapter.addItems(pageItems);
			}

			// On the user's own profile, page 1 clears the cache and every page is then saved, so
			// the cache mirrors the pages loaded since the last reload.
			if (pageIndex == 1
					&& targetUserId.equals(session.getCurrentUserId(this))) {
				// clear the cached topics
				TopicListStore.getInstance(activity).deleteByType("");
			}
			if (targetUserId.equals(session.getCurrentUserId(this))) {
				// cache this page
				TopicListStore.getInstance(this).saveTopics(pageItems, "");
			}

			// The label shows the followers count in either the follow or the followed form.
			if ("0".equals(followState)) {

				followButton.setText(String.format(getResources().getString(
						R.string.otherfileList_follow), followersCount));
			} else {
				followButton
						.setText(String.format(getResources().getString(
								R.string.otherfileList_followed), followersCount));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		// Playback is stopped so audio does not keep going once the screen is left.
		if (voicePlayer != null)
			voicePlayer.stop();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (voicePlayer != null)
			voicePlayer.stop();
		super.onPause();
	}

	@Override
	public final void onLoadMore() {

		// Offline, the footer spinner is stopped without requesting anything.
		if (!this.isNetworkConnected()) {
			Toast.makeText(activity, "", 0).show();
			listView.stopLoadMore();
		} else {
			this.pageIndex++;

			// The endpoint is chosen the same way as in onResume, by comparing the viewed user
			// with the current user.
			if (hasMore && !targetUserId.equals(session.getCurrentUserId(this))) {
				loadOtherShows(pageIndex, pageSize);
			} else if (hasMore
					&& targetUserId.equals(session.getCurrentUserId(this))) {
				loadOwnShows(pageIndex, pageSize);
			} else {
				// No more pages: only the footer spinner is stopped.
				listView.stopLoadMore();
			}

		}

	}

	void deleteTopic(Commodity topic) {
		// The topic id was stored in the name field by parseTopics.
		String topicId = topic.getName();
		Bundle b = new Bundle();
		b.putString("request", "delTopic");
		b.putString("userId", session.getCurrentUserId(activity));
		b.putString("token", Session.getToken(activity));
		b.putString("topicId", topicId);
		RequestHelper.request("http://api.example/chat/1.3/delTopic", b, false,
				new DeleteTopicRequest(this, topic, topicId));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For the result pair checked here, addOrDel is added to the count: "12" with addOrDel 1
		// becomes "13", and a missing extra (default 0) leaves it unchanged.
		if (10 == resultCode
				&& 2000 == requestCode) {

			int i = data.getIntExtra("addOrDel", 0);
			if (followersCount != null)
				followersCount = i + Integer.valueOf(followersCount) + "";

		}

	}

	@Override
	public void onClick(View v) {

		// Follow actions apply only to another user's profile; the subscribed id is startUserId
		// from the last parse.
		if (v == followButton && !targetUserId.equals(session.getCurrentUserId(activity))) {
			// "0" (not followed) sends a subscribe request; any other state sends a cancel.
			if ("0".equals(followState)) {
				String subUserId = startUserId;
				Bundle b = new Bundle();
				b.putString("request", "pubSubUser");
				b.putString("userId", session.getCurrentUserId(this));
				b.putString("token", Session.getToken(this));
				b.putString("subUserId", subUserId);
				RequestHelper.request("", b, false,
						new AddLikeRequest(this));
			} else {
				String subUserId = startUserId;
				Bundle b = new Bundle();
				b.putString("request", "cancelPubSubUser");
				b.putString("userId", session.getCurrentUserId(this));
				b.putString("token", Session.getToken(this));
				b.putString("subUserId", subUserId);
				RequestHelper.request("http://api.example/chat/1.3/cancelPubSubUser", b, false,
						new RemoveLikeRequest(this));
			}

		}

	}

}
