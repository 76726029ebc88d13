/*
 * Lists the user's friends so some can be picked. onCreate requests the friend list, and
 * SelectFriendsCallback is expected to pass the JSON reply to loadFriends. loadFriends turns each
 * entry into an unchecked FriendInfo and binds the list to the ListView. Row clicks go to
 * SelectFriendsItemClickListener. The back button is wired to SelectFriendsConfirmListener, so
 * leaving the screen is also how the selection is confirmed.
 */
package com.ralrilia.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.model.FriendInfo;
import com.cx.ralrilia.net.RequestHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友选择界面
 */
public class SelectFriendsActivity extends ActivitySupport implements GroupEventListener {

	Session accountManager;
	
	/**
	 * Both lists hold FriendInfo objects. friends is shared with the adapter, which is why
	 * loadFriends can add to it and then only notify.
	 */
	ArrayList friends = new ArrayList();
    ArrayList selectedFriends  = new ArrayList();
	
	ListView friendsListView;
    SelectFriendsAdapter friendsAdapter = null;
	FriendViewHolder friendListHelper;
		
	TextView backButton;
    CheckBox selectAllBox;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_select_friends);
		this.accountManager = Session.getInstance();

		this.backButton = (TextView) findViewById(R.id.backButton);
		this.friendsListView = (ListView) findViewById(R.id.friendsListview);


		// The request needs the current user id and token, both read through Session for this
		// context.
		Bundle friendsParam = new Bundle();
		friendsParam.putString("request", "getMyFriendsList");
		friendsParam.putString("userId", this.accountManager.getCurrentUserId(this.context));
		friendsParam.putString("token", Session.getToken(this.context));
		RequestHelper.request("http://www.server.example/flashchat/1.3/getMyFriendsList", friendsParam, Boolean.FALSE,
		        new SelectFriendsCallback(this));
		this.friendsListView.setOnItemClickListener(new SelectFriendsItemClickListener(this));
		this.backButton.setOnClickListener(new SelectFriendsConfirmListener(this));

	}

	/**
	 * Entries are appended without clearing, so a second call duplicates every friend. A missing
	 * "headImg" or "nickName" throws JSONException, which stops the loop. Entries already added
	 * stay in the list, but the adapter is not created or refreshed on that path.
	 */
	protected final void loadFriends(JSONObject jsonObject) {
	    FriendInfo friendInfo;
	    JSONObject jsonFriend;
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("friendConversationList");
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonFriend = (JSONObject) jsonArray.get(i);
                String avatarURL = jsonFriend.getString("headImg");
                String nickName = jsonFriend.getString("nickName");
                friendInfo = new FriendInfo();
                friendInfo.setHeadImg(avatarURL);
                friendInfo.setNickName(nickName);
                friendInfo.setChecked(false);
                this.friends.add(friendInfo);
            }

    		// The first successful load creates and attaches the adapter; later loads only tell it
    		// the shared list changed.
    		if (this.friendsAdapter == null) {
        		this.friendsAdapter = new SelectFriendsAdapter(this, this.friends);
        		this.friendsListView.setAdapter(this.friendsAdapter);
    		} else {
    			this.friendsAdapter.notifyDataSetChanged();
    		}

        }catch (JSONException e){
            e.printStackTrace();
        }
    }

	/**
	 * Takes a View so it can serve as a click handler; it just closes the screen.
	 */
	public void finish(View view) {
	    this.finish();
	}
}
