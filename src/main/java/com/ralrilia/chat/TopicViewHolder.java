/*
 * Holds the views of one topic comment row so that TopicDetailAdapter can fill them after
 * inflating the row.
 */
package com.ralrilia.chat;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class TopicViewHolder {
	final TopicDetailActivity activity;

	TopicViewHolder(TopicDetailActivity activity) {
		this.activity = activity;
	}

	ImageView avatar; // 用户头像
	TextView nameView; // 用户昵称
	TextView contentView; // 内容
	TextView timeView; // 发表时间
	LinearLayout quoteLayout; // 评论部分
	/**
	 * Made visible and wired by TopicDetailAdapter only when the signed-in user wrote the topic.
	 */
	ImageView deleteIcon;

	LinearLayout recordLayout; // 录音部分
	ImageView recordIcon; // 是否播放按钮
	TextView durationView; // 录音长度
}
