/*
 * Keeps a row of page-indicator dots in step with a ViewPager. On each page selection it takes the
 * first of four screens whose static instance is non-null, checked in a fixed order, and restyles
 * that screen's dot container. The dot at the selected index gets the focused background and every
 * other dot the plain one. Scroll callbacks are ignored.
 */
package com.ralrilia.chat;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.LinearLayout;

public final class PageChangeListener2 implements OnPageChangeListener {

	@Override
	public void onPageSelected(int paramInt) {

		// Order matters: when several screen instances are set, only the first in this chain is
		// updated.
		if (ReportActivity.currentInstance != null) {
			LinearLayout localLinearLayout = ReportActivity.currentInstance.pageIndicator;
			int j = localLinearLayout.getChildCount();
			// E.g. with four dots and page 2 selected, child 2 is focused and children 0, 1 and 3
			// are plain. An index past the last dot leaves every dot plain.
			for (int k = 0; k < j; k++) {
				if (paramInt == k) {
					localLinearLayout.getChildAt(k)
							.setBackgroundResource(R.drawable.page_indicator_focused);
				} else {
					localLinearLayout.getChildAt(k)
							.setBackgroundResource(R.drawable.page_indicator);

				}
			}
		} else if (SayHelloActvity.currentInstance != null) {
			LinearLayout localLinearLayout = SayHelloActvity.currentInstance.pageIndicator;
			int j = localLinearLayout.getChildCount();
			for (int k = 0; k < j; k++) {
				if (paramInt == k) {
					localLinearLayout.getChildAt(k)
							.setBackgroundResource(R.drawable.page_indicator_focused);
				} else {
					localLinearLayout.getChildAt(k)
							.setBackgroundResource(R.drawable.page_indicator);

				}
			}
		} else if (ChatActivity.currentInstance != null) {
			LinearLayout localLinearLayout = ChatActivity.currentInstance.pageDotsLayout;
			int j = localLinearLayout.getChildCount();
			for (int k = 0; k < j; k++) {
				if (paramInt == k) {
					localLinearLayout.getChildAt(k)
							.setBackgroundResource(R.drawable.page_indicator_focused);
				} else {
					localLinearLayout.getChildAt(k)
							.setBackgroundResource(R.drawable.page_indicator);

				}
			}
		} else if (FirstActivity.instance != null) {
			LinearLayout localLinearLayout = FirstActivity.instance.dotsContainer;
			int j = localLinearLayout.getChildCount();
			// For this screen only, the selected index is also stored in the static
			// FirstActivity.pendingCount before the dots are restyled.
			FirstActivity.pendingCount = paramInt;

			for (int k = 0; k < j; k++) {
				if (paramInt == k) {
					localLinearLayout.getChildAt(k)
							.setBackgroundResource(R.drawable.page_indicator_focused);
				} else {
					localLinearLayout.getChildAt(k)
							.setBackgroundResource(R.drawable.page_indicator);
				}
			}
		}
	}

	@Override
	public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {

	}

	@Override
	public void onPageScrollStateChanged(int paramInt) {
	}
}
