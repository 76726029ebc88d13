/*
 * Builds the search screen and sends two requests, each carrying the user id and token from the
 * session: searchUserList when the search row is tapped, and getInviteCode once when the screen is
 * created. Every callback and listener is given the activity itself, so its package-private fields
 * are the state they all share.
 */
package com.ralrilia.chat;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.model.FriendInfo;
import com.cx.ralrilia.net.RequestHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Add friends: searches users by the typed text (AddFriendsCallback fills the list, a tap opens
 * the user), and offers the phone contacts through the upload popup. The invite code is fetched
 * here (AddFriendsCallback2) for the contact invites.
 */
public class AddFriendsActivity extends ActivitySupport implements View.OnClickListener {
	Context context;
	Session userSession;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	EditText searchEdit;
	TextView resultText;
	ListView resultList;
	List<FriendInfo> friendList = new ArrayList<FriendInfo>();
	AddFriendsAdapter friendAdapter;
	PopupWindow popupWindow;
	/**
	 * categoryId and scope stay 0 in this class; search sends them as strings with every request.
	 */
	int categoryId = 0;
	int scope = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addfriend);
		context = this;
		userSession = Session.getInstance();
		imageLoader = ImageLoader.getInstance();
		// Avatars in the results are cached in memory and on disk and drawn with their corners
		// rounded to a radius of 10.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(10)).build();

		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.my_no)).setText("我的星语号：" + userSession.getUserNumber(this));
		searchEdit = (EditText) findViewById(R.id.etKeyword);
		searchEdit.addTextChangedListener(new AddFriendsSearchWatcher(this));
		searchEdit.setOnKeyListener(new SearchKeyListener(this));
		resultText = (TextView) findViewById(R.id.tvSearchContext);
		findViewById(R.id.ll_showcontent).setOnClickListener(this);
		findViewById(R.id.rl_add_phone_friend).setOnClickListener(this);

		resultList = (ListView) findViewById(R.id.lv_contacts_search);
		friendAdapter = new AddFriendsAdapter(this);
		resultList.setAdapter(friendAdapter);
		resultList.setOnItemClickListener(new AddFriendsItemClickListener(this));

		// The invite code is requested only when MainActivity.currentUserId is null.
		if (MainActivity.currentUserId == null) {
			Bundle params = new Bundle();
			params.putString("request", "getInviteCode");
			params.putString("userId", userSession.getCurrentUserId(this));
			params.putString("token", Session.getToken(this));
			RequestHelper.request("http://www.chatserver.example/api/1.3/getInviteCode", params, false,
					new AddFriendsCallback2(this));
		}
	}

	/**
	 * Takes the filter values as arguments, so a caller other than the search row can send a
	 * different category and scope with the same keyword.
	 */
	final void search(int categoryId, int scope, String keyword) {
		Bundle params = new Bundle();
		params.putString("request", "searchUserList");
		params.putString("userId", userSession.getCurrentUserId(this));
		params.putString("token", Session.getToken(this));
		params.putString("keyword", keyword);
		params.putString("categoryId", String.valueOf(categoryId));
		params.putString("scope", String.valueOf(scope));
		RequestHelper.request("http://www.chatserver.example/flashchat/1.3/searchUserList", params, false,
				new AddFriendsCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ll_showcontent:
			// The text is trimmed first, so a keyword made only of spaces sends no request.
			String keyword = searchEdit.getText().toString().trim();
			if (!keyword.equals(""))
				search(categoryId, scope, keyword);
			break;
		case R.id.rl_add_phone_friend:
			View view = LayoutInflater.from(this).inflate(R.layout.layout_upload_contacts_dialog, null);
			view.findViewById(R.id.upload_contacts_ok).setOnClickListener(new AddFriendsMenuClickListener(this));
			view.findViewById(R.id.upload_contacts_cancel).setOnClickListener(new CloseAddFriendsClickListener(this));
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The popup is focusable, so it takes
			// touches and the back key. Each tap builds a new popup and overwrites the field.
			popupWindow = new PopupWindow(view, -1, -2, true);
			popupWindow.showAtLocation(v, android.view.Gravity.CENTER, 0, 0);
			break;
		default:
			break;
		}
	}
}
