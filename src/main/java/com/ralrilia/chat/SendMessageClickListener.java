/*
 * Sends the typed text of MulChatActivity. With no network it posts code 1 with an error text to
 * messageHandler and stops. Empty input, or input equal to the notice string, gets a toast.
 * Otherwise the text is wrapped by buildTextMessage and sent, and any exception posts code 102.
 */
package com.ralrilia.chat;

import android.view.View;
import android.widget.Toast;

import com.cx.ralrilia.util.AppUtils;

final class SendMessageClickListener implements View.OnClickListener
{
	final MulChatActivity activity;

	SendMessageClickListener(MulChatActivity act)
	{
		super();
		activity = act;
	}

	@Override
	public final void onClick(View view)
	{
		if (!Session.isNetworkAvailable(activity))
		{
			activity.messageHandler.obtainMessage(1, "网络无法连接,请检查您的网络设置").sendToTarget();
			return;
		}
		String messsageContent = activity.inputEdit.getText().toString().trim();
		if ("".equals(messsageContent) || activity.getResources().getString(R.string.notice).equals(messsageContent))
		{
			Toast.makeText(activity, "不能发送空消息", Toast.LENGTH_SHORT).show();
		}
		else
		{
			try
			{
				messsageContent = AppUtils.buildTextMessage(messsageContent);
				activity.sendTextMessage(messsageContent, 0);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				activity.messageHandler.obtainMessage(102, "重新连接").sendToTarget();
			}
		}
	}
}
