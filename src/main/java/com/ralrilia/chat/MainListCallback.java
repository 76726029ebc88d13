/*
 * Handles the main-list reply for FirstActivity. On success it stores the user's sex and rebuilds
 * the banner list and its dot indicators when ads are on. It then replaces the topic feed with the
 * received topics and saves each one to MindTopicDao. On any failure form it loads the locally
 * stored feed instead, and onFinish also stops the pull-to-refresh.
 */
package com.ralrilia.chat;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.data.MindTopicDao;
import com.cx.ralrilia.model.Advertisement;
import com.cx.ralrilia.model.StringPair;
import com.cx.ralrilia.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MainListCallback extends JsonResponseHandler {

	final FirstActivity activity;
	
	MainListCallback( FirstActivity activity ) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(JSONObject response ) {
		Log.i("flashchat", "getMainList:" + response.toString());
		// Any exception below abandons the remaining steps, so banners may already be rebuilt
		// while the feed stays old; super.onSuccess still runs afterwards.
		try {

			if ( response.has("sex") ){
				Session.saveSex(activity, response.getString("sex"));
				MainActivity.getInstance().setPublishButtonVisible(response.getString("sex"));
			}
			
			// A missing "showAd" throws here, skipping both banners and feed.
			activity.statusText = response.getString("showAd");

			if("1".equals(activity.statusText)){
				JSONArray banners = response.getJSONArray("adList");
				if(banners.length()>0)
				{
					activity.placeholderImage.setVisibility(View.GONE);
					activity.bannerPager.setVisibility(View.VISIBLE);
					activity.dotsContainer.setVisibility(View.VISIBLE);
					
					// Clearing the shared list and the dots first keeps exactly one page and one
					// dot per ad after repeated refreshes.
					activity.bannerItems.removeAll(activity.bannerItems);
					activity.dotsContainer.removeAllViews();
					for (int i=0; i< banners.length(); i++) {
						JSONObject temp = (JSONObject)banners.get(i);
						StringPair pair = new StringPair();
						pair.setFirst(temp.getString("adUrl"));
						pair.setSecond(temp.getString("goUrl"));
						activity.bannerItems.add(pair);
						ImageView imgV = new ImageView(activity);
						activity.dotsContainer.addView(imgV);
						// Sizes and margins are raw pixels: each dot is 20x20 with 20 on either
						// side.
						LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams( 20, 20);
						ll.leftMargin = 20;
						ll.rightMargin = 20;
						imgV.setLayoutParams(ll);
						// The dot whose index equals pendingCount is pink and the rest are black;
						// e.g. with three ads and pendingCount 1, only the middle dot is pink.
						if(i != activity.pendingCount) {
							imgV.setBackgroundResource(R.drawable.dot_black);
						}else{
							imgV.setBackgroundResource(R.drawable.dot_pink);
						}
					}
				}
			}
			
			JSONArray tempList = response.getJSONArray("pushTopicList");
			if(tempList != null && tempList.length() > 0 )
			{
				// The feed list is replaced, not appended to, so the new adapter below sees only
				// this reply's topics.
				activity.feedItems = new ArrayList<Advertisement>();
				MindTopicDao.getInstance(activity.context);
				MindTopicDao.countTypeThreeTopics();
				for (int i=0; i< tempList.length(); i++) {
					Advertisement remoteItem = new Advertisement();
					JSONObject jobjt = tempList.getJSONObject(i);
					// JSON keys map to differently named fields, e.g. commentCount to linkUrl and
					// praisesCount to imageUrl; TopicListAdapter reads them back through the same
					// getters, so both sides must change together.
					remoteItem.setRegion(jobjt.getString("fromWhere"));
					remoteItem.setLinkUrl(jobjt.getString("commentCount"));
					remoteItem.setAuthor(jobjt.getString("anonymousHeadImg"));
					remoteItem.setTitle(jobjt.getString("backImg"));
					remoteItem.setExpireTime(jobjt.getInt("startTime"));
					remoteItem.setImageUrl(jobjt.getString("praisesCount"));
					remoteItem.setTag(jobjt.getString("isPraised"));
					remoteItem.setCreateTime(jobjt.getInt("finishTime"));
					remoteItem.setCategory(jobjt.getString("anonymousUserId"));
					remoteItem.setContent(jobjt.getString("topicName"));
					remoteItem.setAdId(jobjt.getString("topicId"));
					remoteItem.setAddress(jobjt.getString("visits"));
					MindTopicDao.getInstance(activity.context);
					// Each topic is stored with type 3.
					MindTopicDao.insertTopic(remoteItem, 3);
					activity.feedItems.add(remoteItem);
				}
				activity.feedAdapter = new TopicListAdapter(activity, activity.feedItems);
				activity.feedList.setAdapter(activity.feedAdapter);

				activity.feedList.stopRefresh();
				activity.feedList.setRefreshTime("刚刚更新");

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onSuccess(response);
	}

	@Override
	public void onFailure(Throwable e, JSONObject errorResponse ) {
		try {
			// The cached feed is loaded before the error body is read, so the list is filled even
			// when that body cannot be parsed.
			activity.loadLocalFeed();
			Log.i("flashchat", errorResponse.toString());
			String ack = errorResponse.getString("ack");
			// The server's "ack" value is parsed as the integer code that selects the error
			// dialog.
			AppUtils.showErrorDialog(activity.context, Integer.parseInt(ack));

		} catch (JSONException exception) {

			exception.printStackTrace();
		}
		super.onFailure(e, errorResponse);
	}

	@Override
	public void onFailure(Throwable e, JSONArray errorResponse) {
		// The other failure forms carry no error body, so they only load the cached feed.
		activity.loadLocalFeed();
		super.onFailure(e, errorResponse);
	}

	@Override
	public void onFailure(Throwable arg0) {
		activity.loadLocalFeed();
		super.onFailure(arg0);
	}

	@Override
	public void onFailure(Throwable arg0, String arg1) {
		activity.loadLocalFeed();
		super.onFailure(arg0, arg1);
	}

	@Override
	public void onFinish() {

		// Stops the refresh animation even when the success path never reached its own
		// stopRefresh.
		activity.feedList.stopRefresh();
		super.onFinish();
	}
}
