/*
 * Switches the main pager to a fixed tab when that tab's header is clicked.
 */
package com.ralrilia.chat;

import android.view.View;

public final class TabClickListener implements View.OnClickListener 
{
	final ForgedMainActivity activity;
	
	private int tabIndex = 0;
	
	public TabClickListener( ForgedMainActivity a, int i ) {
		this.activity = a;
		this.tabIndex = i;
	}
	
    public void onClick( View v ) 
    {
    	// Every tab after the first shows the confirm dialog before switching; tab 0 switches
    	// without it.
    	if ( tabIndex > 0 ) {
    		activity.showConfirmDialog();
    	}
        activity.pager.setCurrentItem(tabIndex);
    }
}
