/*
 * Fills the detail screen from the topic reply. It sets the comment and praise counts and rebuilds
 * the row of praiser avatars. It stores the topic id and praise flag on an Advertisement tagged to
 * the avatar image. It then reloads the first page of comments into the activity's list. On
 * failure, ack 824 deletes the topic through MindTopicDao and closes the screen, and any other
 * code just closes it.
 */
package com.ralrilia.chat;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.data.MindTopicDao;
import com.cx.ralrilia.model.Advertisement;
import com.cx.ralrilia.model.Commodity;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TopicDetailCallback extends JsonResponseHandler {
	final MindDetailActivity activity;

	TopicDetailCallback(final MindDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onFailure(final Throwable throwable, final JSONObject response) {
		super.onFailure(throwable, response);
		Log.i("flashchat", response.toString());
		try {
			if (response.getInt("ack") == 824) {
				AppUtils.showToast(activity, "该话题已结束");
				MindTopicDao.getInstance(activity);
				MindTopicDao.deleteTopic(activity.topicId);
				activity.finish();
			} else {
				AppUtils.showToast(activity, "获取数据失败");
				activity.finish();

			}
		} catch (final JSONException e) {
			// A failure reply without an int "ack" only prints the exception, so the screen stays
			// open.
			e.printStackTrace();
		}
	}
	@Override
	public final void onSuccess(final JSONObject response) {
		super.onSuccess(response);
		Log.i("flashchat", response.toString());
		// The Advertisement only carries two values: adId holds the topic id and tag holds the
		// isPraised flag. FeelingAtClickListener reads it back from the avatar's tag.
		Advertisement ad = new Advertisement();
		try {
			final JSONObject topicInfo = response
					.getJSONObject("topicInfo");
			activity.totalCommentCount = Integer.parseInt(topicInfo
					.getString("commentCount"));
			activity.contentText.setText(String
					.valueOf(activity.totalCommentCount));
			final String praisesCount = topicInfo
					.getString("praisesCount");
			activity.praiseCountText.setText(praisesCount);
			final JSONArray praiseList = topicInfo
					.getJSONArray("praiseList");
			ad.setAdId(topicInfo.getString("topicId"));
			// In org.json, getJSONArray throws on a missing key instead of returning null, so that
			// case ends in the catch. An empty array leaves the row untouched.
			if (praiseList != null && praiseList.length() > 0) {
				activity.praiseContainer
						.setVisibility(View.VISIBLE);
				// Old avatars are removed so that a repeated request, such as the one
				// CommentCallback makes after posting, does not duplicate them.
				activity.replyContainer.removeAllViews();
				for (int j = 0; j < praiseList.length(); j++) {
					final JSONObject praise = praiseList
							.getJSONObject(j);
					final String headImg = praise
							.getString("headImg");
					final ImageView imageView = new ImageView(
							activity);
					imageView
							.setScaleType(ImageView.ScaleType.CENTER_CROP);
					final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							AppUtils.dpToPx(activity, 30),
							AppUtils.dpToPx(activity, 30));
					params.setMargins(2, 2, 2, 2);
					imageView.setLayoutParams(params);
					activity.replyContainer.addView(imageView);
					if (headImg == null
							|| "http://app-server.example:8088/images//defaultThumbUserIcon.png"
									.equals(headImg)) {
						if ("1".equals(praise.getString("sex"))) {
							imageView
									.setImageResource(R.drawable.default_thumb_female_user_icon);
						} else {
							imageView
									.setImageResource(R.drawable.default_thumb_male_user_icon);
						}
					} else {
						activity.imageLoader.displayImage(headImg, imageView);
					}
					final String praiseUserId = praise
							.getString("praiseUserId");
					imageView
							.setOnClickListener(new PraiserClickListener(
									this, praiseUserId));
					// The check comes after the avatar is added, so at most eight are shown. With
					// 10 praisers, indexes 0 to 7 are added and the loop then stops.
					if (j >= 7) {
						break;
					}
				}
			}
			activity.avatarImage.setTag(ad);
			activity.avatarImage
					.setOnClickListener(new FeelingAtClickListener(
							this));
			// The praised background is only ever set here, never reset, so a "0" leaves the icon
			// as it was.
			activity.praiseState = topicInfo.getString("isPraised");
			if ("1".equals(activity.praiseState)) {
				activity.praiseIcon
						.setBackgroundDrawable(activity
								.getResources()
								.getDrawable(
										R.drawable.mind_item_praised_btn_bg));
			}
			ad.setTag(topicInfo.getString("isPraised"));
			// Comments are parsed only when the count is positive. With 0, the list keeps its
			// earlier contents.
			if (activity.totalCommentCount > 0) {
				final JSONArray commentList = topicInfo
						.getJSONArray("commentList");
				// Clearing makes this reply replace the first page instead of appending to it.
				if (activity.loadedComments != null) {
					activity.loadedComments.clear();
				}
				for (int i = 0; i < commentList.length(); i++) {
					String toUserId = null;
					String toNickname = null;
					final JSONObject commentInfo = commentList
							.getJSONObject(i);
					
					// The target id and nickname stay null when the key is absent or holds JSON
					// null.
					if (!commentInfo.isNull("toUserId")) {
						toUserId = commentInfo
								.getString("toUserId");
					}
					if (!commentInfo.isNull("toNickName")) {
						toNickname = commentInfo
								.getString("toNickName");
					}
					Commodity comment = null;
					// A comment with commentNickName comes from a named user. Without it, the
					// comment is from the anonymous poster, labelled "楼主" and built from the
					// anonymous avatar and id.
					if (!commentInfo.isNull("commentNickName")) {
						// 给楼主评论
						if (!commentInfo
								.isNull("toAnonymousUserId")) {
							toUserId = commentInfo.getString("toAnonymousUserId");
							toNickname = "楼主";
						}
					comment = new Commodity("0",
								commentInfo.getString("commentNickName"),
								commentInfo.getString("headImg"),
								commentInfo.getString("commentUserId"),
								commentInfo.getString("comment"),
								commentInfo.getString("modifyTime"),
								commentInfo.getString("commentId"),
								toUserId, toNickname);
					} else {
						// This branch uses has() rather than isNull(), so a toAnonymousUserId that
						// is present but null still sets the target to "楼主".
						if (commentInfo.has("toAnonymousUserId")) {
							toNickname = "楼主";
						}
						comment = new Commodity("0", "楼主", commentInfo.getString("anonymousHeadImg"),
										commentInfo.getString("anonymousUserId"),
										commentInfo.getString("comment"),
										commentInfo.getString("modifyTime"), commentInfo.getString("commentId"), toUserId, toNickname);
					}
					// For the last comment, the value Commodity returns from getPayMethod is
					// parsed as a long into recentCommentTime. A non-numeric value throws
					// NumberFormatException, which the JSONException catch does not handle.
					if (i == commentList.length() - 1) {
						activity.recentCommentTime = Long
								.parseLong(comment
										.getPayMethod());
					}
					activity.loadedComments.add(comment);
				}
				// For example, 10 loaded out of 25 total sets hasMoreComments to true, and 25 out
				// of 25 sets it to false.
				if (activity.loadedComments.size() < activity.totalCommentCount) {
					activity.hasMoreComments = true;

				} else {
					activity.hasMoreComments = false;
				}
				activity.commentListAdapter
						.notifyDataSetChanged();
			}
			// A total smaller than one page means there is nothing more to pull, so refresh stops
			// and load-more is disabled. For example, 6 comments with a page size of 10.
			if (activity.totalCommentCount < activity.commentPageSize) {
				activity.commentListView.stopRefresh();
				activity.commentListView.setPullLoadEnable(false);
			}
		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}
}
