/*
 * Puts TopicDetailActivity into reply-to-comment mode when a comment's quote area is tapped. It
 * reads the Commodity stored in the view's tag, opens the reply panel, sets the hint and records
 * the target nickname, user id and parent comment id.
 */
package com.ralrilia.chat;

import android.view.View;

import com.cx.ralrilia.model.Commodity;

final class ReplyClickListener5 implements View.OnClickListener {
	final TopicDetailAdapter adapter;

	ReplyClickListener5(TopicDetailAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		// TopicDetailAdapter stores the row's comment in this tag; a view without one does
		// nothing.
		Commodity comment = (Commodity) v.getTag();
		if (comment != null) {
			adapter.activity.isReplyToComment = true;// 对评论发表回复
			String name = comment.getName();
			adapter.activity.toggleReplyPanel();
			adapter.activity.commentEdit.setHint("回复" + name + ":");
			adapter.activity.replyToNickName = comment.getName();
			// The reply fields are filled from the model getters as they stand: the user id from
			// getAddress and the parent comment id from getDeliveryTime.
			adapter.activity.replyToUserId = comment.getAddress();
			adapter.activity.parentCommentId = comment.getDeliveryTime();
		}
	}
}
