package com.ralrilia.chat;

import android.view.View;

import com.cx.ralrilia.model.Commodity;

final class ReplyClickListener4 implements View.OnClickListener {

	final MyRepliesAdapter adapter;
	private final Commodity reply;

	ReplyClickListener4(MyRepliesAdapter adapter, Commodity localReplyInfo) {
		this.adapter = adapter;
		this.reply = localReplyInfo;
	}

	/**
	 * Tapping reply on the row already targeted toggles the input bar. A second tap while the bar
	 * is visible hides the keyboard and the bar. Tapping a different row always shows the bar.
	 * audioPath stores the last targeted parentId.
	 */
	public final void onClick(View paramView) {
		adapter.activity.topicId = this.reply.getCommodity().getTopicId();
		adapter.activity.parentId = this.reply.getDeliveryTime();
		if (adapter.activity.parentId.equals(adapter.activity.audioPath)) {
			if (adapter.activity.attachmentBar.getVisibility() == 0) {
				adapter.activity.hideKeyboard(adapter.activity.commentInput);
				adapter.activity.attachmentBar.setVisibility(View.GONE);
			} else {
				adapter.activity.attachmentBar.setVisibility(View.VISIBLE);
			}
		} else {
			adapter.activity.attachmentBar.setVisibility(View.VISIBLE);
		}
		adapter.activity.audioPath = adapter.activity.parentId;
		adapter.activity.commentInput.setHint("回复 " + this.reply.getName() + ":");
	}
}
