/*
 * Handles the topic-detail reply for TopicDetailActivity. On success it reads topicInfo to fill
 * the time, visit, follow and comment labels, replaces the activity's comment list with the
 * reply's comments, and sets the paging state. On failure it shows the error reply as a toast. A
 * JSONException at any step stops the rest of the update, leaving the fields already set.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.model.Commodity;
import com.cx.ralrilia.util.AppUtils;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TopicDetailResponseHandler extends JsonResponseHandler {
	
	final TopicDetailActivity activity;
	
	TopicDetailResponseHandler(TopicDetailActivity topicDetailActivity) {
		activity = topicDetailActivity;
	}
	
	@Override
	public final void onFailure(Throwable throwable, JSONObject jsonObject) {
		super.onFailure(throwable, jsonObject);
		AppUtils.showToast(activity, jsonObject.toString());
	}
	
	@Override
	public final void onSuccess(JSONObject jsonObject) {
		super.onSuccess(jsonObject);

		Commodity topicInfo = new Commodity();
		try {
			JSONObject topicJson = jsonObject.getJSONObject("topicInfo");
			topicInfo.setDescription(topicJson.getString("headImg"));
			topicInfo.setThumbnail(topicJson.getString("nickName"));
			topicJson.getString("topicName");
			activity.commentCount = topicJson.getInt("commentCount");
			activity.visitCount = topicJson.getInt("visits");
			// Seconds are widened to long before multiplying, so 2,000,000,000 becomes
			// 2,000,000,000,000 ms instead of overflowing an int.
			int modifyTime = topicJson.getInt("modifyTime");
			long time = modifyTime;
			long timestamp = time * 1000L;
			String displayTime = activity.dateFormat.format(new Date(timestamp));
			activity.distanceView.setText(displayTime);
			String visitCountStr = String.format(activity.getResources().getString(R.string.mine_share), AppUtils.formatCount(activity.visitCount));
			activity.locationView.setText(visitCountStr);
			// shareUrl holds the isFollowed flag. "0" selects the follow_num text and anything
			// else selects followed_num; each is filled with followersCount.
			activity.shareUrl = topicJson.getString("isFollowed");
			activity.followersCount = topicJson.getInt("followersCount");
			String followedText = String.format(activity.getString(R.string.follow_num), String.valueOf(activity.followersCount));
			String unfollowedText = String.format(activity.getString(R.string.followed_num), String.valueOf(activity.followersCount));
			activity.followButton.setText(!"0".equals(activity.shareUrl) ? unfollowedText : followedText);
			activity.commentButton.setText(" " + "评论" + " " + String.valueOf(activity.commentCount));
			// With no comments, the existing list and its adapter are left untouched.
			if (activity.commentCount > 0) {
				JSONArray comments = topicJson.getJSONArray("commentList");
				// The list is cleared so this reply replaces it rather than adding to it.
				if (activity.comments != null) {
					activity.comments.clear();
				}
				for (int index = 0; index < comments.length(); index++) {
					JSONObject commentJson = comments.getJSONObject(index);
					String toUserId = null;
					// The target user id and nickname stay null when the field is missing or is
					// JSON null.
					if (!commentJson.isNull("toUserId")) {
						toUserId = commentJson.getString("toUserId");
					}
					String toNickName = null;
					if (!commentJson.isNull("toNickName")) {
						toNickName = commentJson.getString("toNickName");
					}
					Commodity order = new Commodity("0", commentJson.getString("commentNickName"), commentJson.getString("headImg"), commentJson.getString("commentUserId"), commentJson.getString("comment"), commentJson.getString("modifyTime"), commentJson.getString("commentId"), toUserId, toNickName);
					// recentTime comes from the last comment in the array, read back through
					// getPayMethod and parsed as a long, so that value must be numeric.
					if (index == comments.length() - 1) {
						activity.recentTime = Long.parseLong(order.getPayMethod());
					}
					activity.comments.add(order);
				}
				// More pages remain while fewer comments are loaded than the total, e.g. 20 of 35
				// gives true.
				if (activity.comments.size() < activity.commentCount) {
					activity.hasMoreComments = true;
				} else {
					activity.hasMoreComments = false;
				}
				activity.commentAdapter.notifyDataSetChanged();
			}
			// When the total is less than one page, e.g. 7 with a page size of 20, loading more is
			// switched off.
			if (activity.commentCount < activity.pageSize) {
				activity.commentListView.stopLoadMore();
				activity.commentListView.setPullLoadEnable(false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
