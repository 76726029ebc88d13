/*
 * Runnable that makes FirstActivity request the main list again whenever it is run.
 */
package com.ralrilia.chat;

final class RefreshTask implements Runnable {

	final FirstActivity activity;
	
	RefreshTask( FirstActivity a ) {
		this.activity = a;
	}
	
     @Override
     public void run() {
             activity.requestMainList();
     }

}
