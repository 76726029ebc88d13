/*
 * Turns a server reply listing comments into the activity's comment list. Each JSON comment
 * becomes a Commodity in replyTargets. That list is appended to commentAdapter and sets recentTime
 * and hasMore before the list view's refresh indicator stops. Unlike
 * AboutMeCommentsRefreshCallback, this handler also accepts comments without a nickname by reading
 * the anonymous fields. A failed request shows an error dialog for the reply's ack code.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.model.Commodity;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AboutMeCommentsCallback extends JsonResponseHandler
{
    final DetailAboutMeActivity activity;

    AboutMeCommentsCallback(DetailAboutMeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(JSONObject response)
    {
        super.onSuccess(response);
        try {
			JSONArray commentArray = response.getJSONArray("commentList");
			// Label given to anonymous commenters, and below to replies aimed at an anonymous
			// user.
			String replyUserName = "楼主";
			Commodity order;
			String replyUserId,replyId;
			// replyTargets is emptied first so it holds only this page when it reaches
			// appendItems.
			if (this.activity.replyTargets != null)
			this.activity.replyTargets.clear();
			for (int i = 0; i < commentArray.length(); i++) 
			{
			    JSONObject jsonObject = commentArray.getJSONObject(i);
			    replyId = null;
			    if (!jsonObject.isNull("toUserId"))
			        replyId = jsonObject.getString("toUserId");
			    
			    replyUserId = null;
			    if (!jsonObject.isNull("toNickName"))
			        replyUserId = jsonObject.getString("toNickName");
			    if (!jsonObject.isNull("commentNickName")) {
			        // A non-null toAnonymousUserId overrides the target read from toUserId and
			        // replaces toNickName with the owner label.
			        if (!jsonObject.isNull("toAnonymousUserId")) {
			            replyId = jsonObject.getString("toAnonymousUserId");
			            replyUserId = "楼主";
			        }
			        order = new Commodity("0", jsonObject.getString("commentNickName"), jsonObject.getString("headImg"), jsonObject.getString("commentUserId"), jsonObject.getString("comment"), jsonObject.getString("modifyTime"), jsonObject.getString("commentId"),replyId, replyUserId);
			    } else {
			        // anonymous commenter, shown as the topic owner
			        if (!jsonObject.isNull("toAnonymousUserId")) {
			            replyId = jsonObject.getString("toAnonymousUserId");
			            replyUserId = "楼主";
			        }
			        order = new Commodity("0", replyUserName, jsonObject.getString("anonymousHeadImg"), jsonObject.getString("anonymousUserId"), jsonObject.getString("comment"),jsonObject.getString("modifyTime"), jsonObject.getString("commentId"), replyId, replyUserId);
			    }
	
			    // Only the last comment sets recentTime, parsed from its Commodity's getPayMethod
			    // value; an empty list leaves recentTime unchanged.
			    if (i == (commentArray.length() - 1))
			        this.activity.recentTime = Long.parseLong(order.getPayMethod());
			    this.activity.replyTargets.add(order);
			}
			this.activity.commentAdapter.appendItems(this.activity.replyTargets);
			// A short page means no more pages: with a pageSize of 10, 7 comments give hasMore
			// false and exactly 10 give true.
			if (this.activity.replyTargets.size() < this.activity.pageSize)
			{
				this.activity.hasMore = false;
			}
			else
			{
			   this.activity.hasMore = true;
			}
			this.activity.commentListView.stopRefresh();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    @Override
    public final void onFailure(Throwable throwable, JSONObject jsonObject)
    {
        super.onFailure(throwable, jsonObject);
        try {
			// The ack field is parsed as an integer error code; a missing ack only prints the
			// JSONException.
			AppUtils.showErrorDialog(activity, Integer.parseInt(jsonObject.getString("ack")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
}
