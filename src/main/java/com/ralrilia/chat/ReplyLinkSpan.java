/*
 * A clickable text span for comment rows, whose action string picks both its colour and its click
 * behaviour. The comment clicked on is read from the widget's tag, not stored in the span, so one
 * span type serves every row.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.cx.ralrilia.model.Commodity;

/** 
 * 
 * 说明： 评论点击效果
 */
final class ReplyLinkSpan extends ClickableSpan {

	ReplyLinkSpan(TopicDetailActivity topicDetailActivity, String actionName) {
		activity = topicDetailActivity;
		action = actionName;
	}

	@Override
	public void onClick(View widget) {
		// A widget with no Commodity tag makes the click do nothing; otherwise replyToUserId takes
		// the getAddress value for every action.
		Commodity order = (Commodity) widget.getTag();
		if (order != null) {
			activity.replyToUserId = order.getAddress();
			// "noToUser" opens OtherFileActivity for the getAddress value and "haveToUser" for the
			// getExpressNo value; any other action only sets the reply target.
			if (action.trim().equals("noToUser")) {
				activity.isReplyToComment = false;
				String s = order.getAddress();
				Intent intent = new Intent(activity,
						OtherFileActivity.class);
				intent.putExtra("targetUserId", s);
				activity.startActivity(intent);
			} else if (action.trim().equals("haveToUser")) {
				activity.isReplyToComment = false;
				String s = order.getExpressNo();
				Intent intent = new Intent(activity,
						OtherFileActivity.class);
				intent.putExtra("targetUserId", s);
				activity.startActivity(intent);
			}
		}
	}

	@Override
	public void updateDrawState(TextPaint textpaint) {
		super.updateDrawState(textpaint);
		// "msgcontent" and "reply" draw in black, and every other action uses bg_text_primary; the
		// underline is removed in all cases.
		if (("msgcontent").equals(action.trim())) {
			textpaint.setColor(Color.BLACK);
		} else if (("reply").equals(action.trim())) {
			textpaint.setColor(Color.BLACK);
		} else {
			textpaint.setColor(activity.getResources().getColor(
					R.color.bg_text_primary));
		}
		textpaint.setUnderlineText(false);
	}

	final TopicDetailActivity activity;
	private String action;
}
