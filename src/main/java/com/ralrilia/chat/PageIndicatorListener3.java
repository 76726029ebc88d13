package com.ralrilia.chat;

/** 
 * 
 * 说明： 表情分页指示监听
 * 
 */
public final class PageIndicatorListener3 implements android.support.v4.view.bb {

	public PageIndicatorListener3(TopicDetailActivity topicDetailActivity) {
		activity = topicDetailActivity;
	}

	@Override
	public void b(int state) {
	}

	@Override
	public void a(int position, float offset) {
	}

	@Override
	public void a(int position) {

		// The check on this never fails, so the loop always runs.
		if (this != null) {
			// Highlights only the dot at the selected page and resets the others.
			int count = activity.emojiIndicatorLayout.getChildCount();
			for (int k = 0; k < count; k++) {
				if (position == k) {
					activity.emojiIndicatorLayout.getChildAt(k)
							.setBackgroundResource(R.drawable.emoji_point_select);

				} else {
					activity.emojiIndicatorLayout.getChildAt(k)
							.setBackgroundResource(R.drawable.emoji_point_normal);
				}
			}
		}
	}

	final TopicDetailActivity activity;
}
