/*
 * Keeps the activity's page indicator in step with its ViewPager. On each page selection, the
 * indicator child at the selected index gets one background drawable and every other child gets
 * another; scroll events are ignored.
 */
package com.ralrilia.chat;

public final class PageSelectionListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

	public PageSelectionListener(MyRepliesListActivityNew pageChangedListener)
	{
		super();
		activity = pageChangedListener;
	}

	@Override
	public final void onPageScrollStateChanged(int i) 
	{

	}
	
	@Override
	public final void onPageScrolled(int i, float f, int offsetPixels) {

	}

	@Override
	public final void onPageSelected(int i) {
		if(this == null){
			return ;
		}
		int count = activity.indicator.getChildCount();
		// Pages are matched to indicator children by index, so a selected index at or beyond the
		// child count highlights no child.
		for(int position=0;position<count;position++){
			if(i == position){
				activity.indicator.getChildAt(position).setBackgroundResource(0x7f020204);
			}else{
				activity.indicator.getChildAt(position).setBackgroundResource(0x7f020203);
			}
		}
	
	}

	final MyRepliesListActivityNew activity;

}
