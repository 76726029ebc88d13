/*
 * Handles a refreshed comment list the way AboutMeCommentsCallback does, but reads every comment's
 * nickname, avatar and user id directly, with no anonymous fallback. The Commodity objects go into
 * replyTargets and are appended to commentAdapter. They also set recentTime and hasMore before the
 * refresh indicator stops.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.model.Commodity;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AboutMeCommentsRefreshCallback extends JsonResponseHandler
{
    final DetailAboutMeActivity activity;

    AboutMeCommentsRefreshCallback(DetailAboutMeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(JSONObject response)
    {
        super.onSuccess(response);
        try {
			JSONArray commArray = response.getJSONArray("commentList");
			Commodity order;
			String replyUserId,replyId;
			// Clearing replyTargets keeps earlier pages out of the list that appendItems receives.
			if (this.activity.replyTargets != null)
			    this.activity.replyTargets.clear();
			for (int i = 0; i < commArray.length(); i++) 
			{
			    JSONObject commObject = commArray.getJSONObject(i);
			    replyId = null;
			    if (!commObject.isNull("toUserId"))
			        replyId = commObject.getString("toUserId");
			    replyUserId = null;
			    if (!commObject.isNull("toNickName"))
			        replyUserId = commObject.getString("toNickName");
			    
			    // If any of these fields is absent, getString throws. That ends the loop, and the
			    // catch below skips stopRefresh.
			    order = new Commodity("0", commObject.getString("commentNickName"), commObject.getString("headImg"), 
			    		commObject.getString("commentUserId"), commObject.getString("comment"),commObject.getString("modifyTime"), 
			    		commObject.getString("commentId"), replyId, replyUserId);
			    // As in the other list callback, the last comment alone sets recentTime.
			    if (i == (commArray.length() - 1))
			    {
			        this.activity.recentTime = Long.parseLong(order.getPayMethod());
			    }
			    this.activity.replyTargets.add(order);
			   }
			this.activity.commentAdapter.appendItems(this.activity.replyTargets);
			// Fewer comments than pageSize marks the end of the list.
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
			AppUtils.showErrorDialog(activity, Integer.parseInt(jsonObject.getString("ack")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
}
