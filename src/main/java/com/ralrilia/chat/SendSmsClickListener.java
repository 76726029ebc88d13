/*
 * Opens the SMS composer addressed to the tapped contact; ContactAdapter put that contact's
 * ContactInfo on the button's tag. The contact's name field becomes the recipient after "smsto:".
 * The prefilled body depends on the activity's type. Type 1 sends an invitation that includes the
 * invite code only when one exists, followed by a comma and a download link. Any other type sends
 * a different invitation with the code and the link appended directly.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cx.ralrilia.model.ContactInfo;

final class SendSmsClickListener implements View.OnClickListener {

	SendSmsClickListener(ContactAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View v) {
		String message = null;
		ContactInfo info = (ContactInfo) v.getTag();
		Intent sendIntent = new Intent("android.intent.action.SENDTO");
		sendIntent.setData(Uri.parse((new StringBuilder("smsto:")).append(info.getName()).toString()));
		if (1 == this.adapter.activity.type) {
			if (this.adapter.activity.inviteCode != null) {
				message = (new StringBuilder(
						String.valueOf("你的女性朋友在星聊里对你说了她的心事，去看看吧"))).append(",接头暗号:")
						.append(this.adapter.activity.inviteCode).toString();
			} else {
				message = "你的女性朋友在星聊里对你说了她的心事，去看看吧";
			}
			sendIntent.putExtra("sms_body",
					(new StringBuilder(String.valueOf(message))).append(",http://www.chatapp.example/download").toString());
		} else {
			sendIntent
					.putExtra(
							"sms_body",
							(new StringBuilder(
									"我正在线上女儿国，这里有好多美女，你来不来？接头暗号:"))
									.append(this.adapter.activity.inviteCode)
									.append("http://www.chatapp.example/download")
									.toString());
		}
		this.adapter.activity.startActivity(sendIntent);
	}

	final ContactAdapter adapter;
}
