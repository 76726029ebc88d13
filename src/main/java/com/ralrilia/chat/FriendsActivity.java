/*
 * Shows the user's running friend conversations in a list. onCreate builds an adapter over a list
 * field and registers a broadcast receiver for "roster.newmessage", which onDestroy unregisters.
 * Each onResume sends a request with the user id, token and location, and parseFriendConversations
 * turns a response object into Profile entries and refreshes the adapter. showFriendMenu opens a
 * dialog for one Profile and records the other participant in targetName, while deleteFriend posts
 * a removal request handled by FriendsLoadCallback.
 */
package com.ralrilia.chat;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.util.EmoticonManager;
import com.cx.ralrilia.model.Profile;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendsActivity extends ActivitySupport implements StoragePaths {
	private ListView friendsList;
	/**
	 * The list shared with friendAdapter; parsing clears and refills this same instance so the
	 * adapter sees the changes.
	 */
	ArrayList friends;
	FriendsAdapter friendAdapter;
	EmoticonManager locationHelper;
	String userId;
	String token;
	Session session;
	private TextView backButton;
	/**
	 * Written by showFriendMenu for the dialog listeners to use.
	 */
	String targetName;
	/**
	 * Must stay paired with onDestroy, since unregistering a receiver that was never registered
	 * throws IllegalArgumentException.
	 */
	private BroadcastReceiver refreshReceiver = new FriendsNewMessageReceiver(this);
	Dialog dialog;
	com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friends_activity);

		session = Session.getInstance();
		userId = session.getCurrentUserId(activity);
		token = Session.getToken(activity);
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(10)).build();
		locationHelper = new EmoticonManager(activity);
		backButton = (TextView) findViewById(R.id.back);
		backButton.setOnClickListener(new FriendsFinishClickListener(this));
		friendsList = (ListView) findViewById(R.id.friends_list);
		friends = new ArrayList();
		friendAdapter = new FriendsAdapter(this, friends);
		friendsList.setAdapter(friendAdapter);
		friendsList.setOnItemClickListener(new FriendItemClickListener(this));
		friendsList.setOnItemLongClickListener(new FriendItemLongClickListener(this));
		IntentFilter per = new IntentFilter();
		per.addAction("roster.newmessage");
		registerReceiver(refreshReceiver, per);
	}

	/**
	 * Builds a fresh dialog on each call and stores it in the activity's dialog field, replacing
	 * any earlier one.
	 */
	static void showFriendMenu(FriendsActivity activity, Profile profile) {
		View view = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_chatcontext, null);
		activity.dialog = new Dialog(activity, R.style.PicDialog);
		activity.dialog.setContentView(view);
		activity.dialog.show();
		Button hiddenButton = (Button) view.findViewById(R.id.btn_guanzhu);
		Button targetButton = (Button) view.findViewById(R.id.btn_del_other);
		// The follow button is hidden in this menu.
		hiddenButton.setVisibility(View.GONE);
		Button deleteButton = (Button) view.findViewById(R.id.btn_del_records);
		Button cancelButton = (Button) view.findViewById(R.id.cancel);
		String topicUserId = profile.getTopicUserId();
		String partUserId = profile.getPartUserId();
		// the target is whichever side of the conversation is not the current user
		if (!activity.session.getCurrentUserId(activity).equals(topicUserId))
			activity.targetName = topicUserId;
		else
			activity.targetName = partUserId;
		activity.dialog.show();
		targetButton.setOnClickListener(new FriendsDialogRefreshListener(activity));
		// The profile rides on the button's tag so its listener can read which conversation was
		// chosen.
		deleteButton.setTag(profile);
		deleteButton.setOnClickListener(new FriendsChatClickListener(activity));
		cancelButton.setOnClickListener(new FriendsDialogDismissListener(activity));
	}

	/**
	 * paramString is sent as targetUserId, and the server reply goes to FriendsLoadCallback.
	 */
	public final void deleteFriend(String paramString) {
		Bundle localBundle = new Bundle();
		localBundle.putString("request", "delFriend");
		localBundle.putString("userId", this.userId);
		localBundle.putString("token", this.token);
		localBundle.putString("targetUserId", paramString);
		RequestHelper.request("https://api.chat.example/flashchat/1.3/delFriend",
				localBundle, false, new FriendsLoadCallback(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so coming back to the screen refreshes the list.
		loadRunningConversations(userId, token);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(refreshReceiver);
	}

	final void loadRunningConversations(String paramString1, String paramString2) {
		Bundle localBundle = new Bundle();
		localBundle.putString("request", "getFriendRunningConversations");
		localBundle.putString("userId", paramString1);
		localBundle.putString("token", paramString2);
		// Locale.US keeps the decimal point as '.' on any device, and %f gives six decimals, e.g.
		// 31.2 becomes "31.200000"; the key "lan" carries latitude.
		localBundle.putString("lan", String.format(Locale.US, "%f", new Object[] { Double.valueOf(MyApplication.latitude) }));
		localBundle.putString("lon", String.format(Locale.US, "%f", new Object[] { Double.valueOf(MyApplication.longitude) }));
		RequestHelper.request("https://api.chat.example/flashchat/1.3/getFriendRunningConversations", localBundle,
				false, new FriendsConversationsCallback(this));
	}

	protected final void parseFriendConversations(JSONObject paramJSONObject) {
		try {
			// If the array is missing, getJSONArray throws before clear runs, so the old list
			// stays unchanged.
			JSONArray localJSONArray = paramJSONObject.getJSONArray("friendConversationList");
			this.friends.clear();
			for (int i = 0; i < localJSONArray.length(); i++) {
				Profile localProfile = new Profile();
				JSONObject localJSONObject1 = (JSONObject) localJSONArray.get(i);
				// topicName falls back to an empty string, while the other optional fields are
				// left unset when null or absent.
				if (!localJSONObject1.isNull("topicName"))
					localProfile.setNickname(localJSONObject1.getString("topicName"));
				else
					localProfile.setNickname("");
				if (!localJSONObject1.isNull("followersCount"))
					localProfile.setHobby(localJSONObject1.getString("followersCount"));
				if (!localJSONObject1.isNull("topicId"))
					localProfile.setAvatar(localJSONObject1.getString("topicId"));

				if (!localJSONObject1.isNull("topicUserId"))
					localProfile.setGender(localJSONObject1.getString("topicUserId"));

				if (!localJSONObject1.isNull("startTime"))
					localProfile.setSignature(localJSONObject1.getString("startTime"));

				if (!localJSONObject1.isNull("finishTime"))
					localProfile.setBirthday(localJSONObject1.getString("finishTime"));

				// From here on the fields are required; a missing one throws JSONException, which
				// ends the loop with the list cleared and only partly refilled, and the adapter is
				// not notified.
				localProfile.setScore(localJSONObject1.getDouble("distance"));

				localProfile.setLocation(localJSONObject1.getString("partUserId"));
				localProfile.setHometown(localJSONObject1.getString("nickName"));
				localProfile.setSchool(localJSONObject1.getString("headImg"));
				localProfile.setCompany(localJSONObject1.getString("orientHeadImg"));
				localProfile.setEmail(localJSONObject1.getString("chatContent"));
				localProfile.setPhone(localJSONObject1.getString("chatDate"));
				localProfile.setWebsite(localJSONObject1.getString("startUserId"));
				localProfile.setIntro(localJSONObject1.getString("isFollowed"));
				// Every parsed entry is given VIP true.
				localProfile.setVip(Boolean.valueOf(true));
				localProfile.setLevel(localJSONObject1.getInt("sex"));
				this.friends.add(localProfile);
			}
			// The adapter is notified once, only after every entry has parsed.
			this.friendAdapter.notifyDataSetChanged();
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
	}
}
