/*
 * A Handler that only holds the replies screen that created it; it overrides no method, so
 * messages sent to it do nothing.
 */
package com.cx.ralrilia.util;

import android.os.Handler;

import com.ralrilia.chat.MyRepliesListActivity;

/**
 * The media handler of the replies screen, which creates it with the screen and sends it nothing.
 */
public final class MediaHandler extends Handler {
	final MyRepliesListActivity activity;

	public MediaHandler(MyRepliesListActivity activity) {
		this.activity = activity;
	}
}
