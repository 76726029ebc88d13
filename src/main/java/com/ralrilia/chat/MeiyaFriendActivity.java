/*
 * Lets the user pick friends and returns their ids to the caller. onCreate posts one
 * getMyFriendsList request with the session's user id and token. Its response handler feeds
 * parseFriendList, which appends FriendInfo entries and refreshes the adapter. Confirm finishes
 * with result code 300 and the selectedIds list under "listId". Back finishes with the same code
 * and an emptied list.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.model.FriendInfo;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeiyaFriendActivity extends ActivitySupport implements View.OnClickListener, GroupEventListener{

	private Session userSession;
	private XListView friendListView;
	private MeiyaFriendAdapter friendAdapter; 
	/**
	 * Receives the FriendInfo objects built by parseFriendList. Entries are only ever appended, so
	 * parsing a second response would add duplicates.
	 */
	List friendList = new ArrayList();
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Created empty in onCreate and never filled in this file. onDestroy resets the selected flag
	 * on whatever FriendInfo items it holds.
	 */
	ArrayList friendItems;
	MeiyaFriendViewHolder friendSelector;
	Button confirmButton;
	DisplayImageOptions displayOptions;
	/**
	 * Returned to the caller under "listId". No method in this file adds ids to it.
	 */
	ArrayList selectedIds;
	private Button backButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meiyafriend);
		userSession = Session.getInstance();
		
		friendListView = (XListView)findViewById(R.id.meiya_friend_list);
		friendItems = new ArrayList();
		selectedIds = new ArrayList(); 
		backButton = (Button)findViewById(R.id.back_button);
		confirmButton = (Button)findViewById(R.id.meiya_friend_confirm);
		// Both pull gestures are disabled, so the single request below is the only load.
		friendListView.setPullRefreshEnable(false);
		friendListView.setPullLoadEnable(false);
		Bundle params2 = new Bundle();
		params2.putString("userId", userSession.getCurrentUserId(this));
		params2.putString("token", userSession.getToken(this));
		RequestHelper.request("http://www.chatserver.example/flashchat/1.3/getMyFriendsList", params2, false, new MeiyaFriendResponseHandler(this));
		imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			MainActivity.initImageLoader(this);
		}
		// Loading, empty-URI and failed images all show defaulticon. Images are cached in memory
		// and on disk, and the 0 dp radius leaves corners square.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defaulticon).showImageForEmptyUri(R.drawable.defaulticon).showImageOnFail(R.drawable.defaulticon).cacheInMemory(true).cacheOnDisk(true)
		.displayer(new RoundedBitmapDisplayer(AppUtils.dpToPx(this, 0.0F))).build();
		
		friendAdapter = new MeiyaFriendAdapter(this);
		friendListView.setAdapter(friendAdapter);
		friendListView.setOnItemClickListener(new MeiyaFriendItemClickListener(this));
		confirmButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}
	
	/**
	 * A null obj does nothing. A missing key or a non-object element throws, which ends the loop.
	 * Items added before that point are kept, and the adapter is still notified.
	 */
	final void parseFriendList(JSONObject obj){
		if(obj != null){
			JSONArray jArray;
			try {
				jArray = obj.getJSONArray("friendConversationList");
				for(int i=0;i<jArray.length();i++){
					JSONObject jOs = (JSONObject)jArray.get(i);
					String orientHeadImg = jOs.getString("orientHeadImg");
					String fromWhere = jOs.getString("fromWhere");
					String headImg = jOs.getString("headImg");
					String distance = jOs.getString("distance");
					String nickName = jOs.getString("nickName");
					String userId = jOs.getString("userId");
					FriendInfo friendInfo = new FriendInfo(fromWhere, distance, headImg, nickName, userId, null);
					friendList.add(friendInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			friendAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.back_button://返回
				Intent friendIntent = new Intent();
				// Back clears the selection before returning it. The caller therefore always gets
				// an empty "listId" with the same result code 300 that confirm uses.
				selectedIds.clear();
				friendIntent.putStringArrayListExtra("listId", selectedIds);
				MeiyaFriendActivity.this.setResult(300, friendIntent);
				finish();
			break;
			case R.id.meiya_friend_confirm://确定
				Intent intent = new Intent();
				intent.putStringArrayListExtra("listId", selectedIds);
				MeiyaFriendActivity.this.setResult(300, intent);
				finish();
			break;
				
		}
	}
	
	public void onDestroy(){
		super.onDestroy();
		// Clears the selected flag on each held item when the screen is destroyed.
		if(friendItems != null){
			for (int i=0;i<friendItems.size(); i++){
				FriendInfo friendInfo = (FriendInfo)friendItems.get(i);
				friendInfo.setSelected(false);
			}
		}
	}

}
