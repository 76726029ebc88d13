/*
 * Keeps the emoji pager's row of dots in step with the selected page. Only onPageSelected acts;
 * the scroll callbacks are empty.
 */
package com.ralrilia.chat;

/** 
 * 
 * 说明： 表情分页指示监听
 * 
 */
public final class TopicDetailPageIndicatorListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

	public TopicDetailPageIndicatorListener(TopicDetailActivity topicDetailActivity) {
		activity = topicDetailActivity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {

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
