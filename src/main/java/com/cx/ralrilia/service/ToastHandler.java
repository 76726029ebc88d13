/*
 * Shows each received message as a short toast with gravity 17 and no offset; message.obj must be
 * non-null, since its toString() supplies the text.
 */
package com.cx.ralrilia.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ToastHandler extends Handler {
	final ReConnectReceiver receiver;
	private final Context context;

	ToastHandler(ReConnectReceiver reconnectreceiver, Context context1) {
		super();
		receiver = reconnectreceiver;
		context = context1;
	}

	@Override
	public final void handleMessage(Message message) {
		Toast toast = Toast.makeText(context, message.obj.toString(), 0);
		toast.setGravity(17, 0, 0);
		toast.show();
	}
}
