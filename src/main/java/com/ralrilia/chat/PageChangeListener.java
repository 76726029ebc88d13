/*
 * Reacts to page changes in ForgedMainActivity's main pager. Scrolling, or landing on any tab
 * after the first, brings up the activity's confirm dialog. Returning to tab 0 recolours the tab
 * labels and builds a slide back to the start for the tab indicator.
 */
package com.ralrilia.chat;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public final class PageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener
{
    final ForgedMainActivity activity;
    
    public PageChangeListener( ForgedMainActivity a ) {
    	this.activity = a;
    }
    
    @Override
    public void onPageScrollStateChanged( int index ) {
    }
    
    @Override
    public void onPageScrolled(int index, float posOffset, int offsetPixels) {
    	
    	// Scroll callbacks arrive repeatedly during a swipe; the dialog opens only when none is
    	// showing, so dialogs do not pile up.
    	if ( activity.dialog == null || !activity.dialog.isShowing() ) {
	    	activity.showConfirmDialog();
    	}
    }
    
    @Override
    public void onPageSelected( int index )
    {
        // one is the distance between neighbouring tabs, twice the side offset plus a page width:
        // offset 10 and width 100 give 120, and thirty, two tabs away, is 240.
        int one = (activity.scrollOffset * 2) + activity.pageWidth;
        int thirty = (one * 2);

        Animation animation = null;

        switch ( index )
        {
            case 0:
            	activity.accentLabel.setTextColor(activity.getResources().getColor(R.color.sevia));
            	activity.tabTwoLabel.setTextColor(activity.getResources().getColor(R.color.tab_no_selected));
            	activity.tabThreeLabel.setTextColor(activity.getResources().getColor(R.color.tab_no_selected));
            	
                // The slide starts at the previously selected tab's x offset and ends at 0.
                if ( activity.scrollPosition == 1 )
                {
                    animation = new TranslateAnimation( one, 0, 0, 0 );
                }
                else if ( activity.scrollPosition == 2 )
                {
                    animation = new TranslateAnimation( thirty, 0, 0, 0 );
                }
                break;
                
            case 1:
            	
            	// Tabs 1 and 2 only show the confirm dialog here; their labels and scrollPosition
            	// are left unchanged.
            	activity.showConfirmDialog();
            	break;
                
            case 2:
            	activity.showConfirmDialog();
                break;
            default:
                break;
        }
    }
}
