/*
 * Shows each message's obj as a long toast in the owning ConnectManager's context; ConnectThread
 * posts to it with what set to 1.
 */
package com.cx.ralrilia.net;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ToastHandler extends Handler
{
	 final ConnectManager owner;

	 ToastHandler(ConnectManager owner) {
		super();
		this.owner = owner;
	}

	public final void handleMessage(Message msg) {
		Toast.makeText(owner.context, msg.obj.toString(), Toast.LENGTH_LONG).show();
	}

}
