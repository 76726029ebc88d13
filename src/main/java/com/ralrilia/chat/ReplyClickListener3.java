/*
 * Turns a tap on a comment row into a reply: it switches on reply mode, opens the reply input with
 * the hint "回复name:", and keeps the commenter's name, address and delivery time in the activity. A
 * row without a tag is ignored.
 */
package com.ralrilia.chat;

import android.view.View;

import com.cx.ralrilia.model.Commodity;

final class ReplyClickListener3 implements View.OnClickListener
{
	final MessageListAdapter adapter;

	ReplyClickListener3(MessageListAdapter ada)
	{
		super();
		adapter = ada;
	}

	@Override
	public final void onClick(View view)
	{
		Commodity order = (Commodity)view.getTag();
		if (order != null)
		{
			adapter.activity.isReplyToComment = true;
			String commentName = order.getName();
			adapter.activity.toggleReplyInput();
			adapter.activity.commentInput.setHint("回复" + commentName + ":");
			adapter.activity.lastCommentState = order.getName();
			adapter.activity.lastPraiseState = order.getAddress();
			adapter.activity.replyParentId = order.getDeliveryTime();
		}
	}
}
