/*
 * Handles clicks on contact-invite rows of ContactGroupAdapter. It stores the clicked TextView and
 * its ContactInfo tag on the adapter, then branches on the contact's signature. A null or "1"
 * signature opens SayHelloNewActivity for a result, "4" leads to an SMS invitation, and any other
 * value does nothing.
 */
package com.cx.ralrilia.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.ralrilia.chat.MainActivity;
import com.ralrilia.chat.SayHelloNewActivity;
import com.cx.ralrilia.model.ContactInfo;

final class InviteClickListener2 implements android.view.View.OnClickListener {
	InviteClickListener2(ContactGroupAdapter adapter) {
		owner = adapter;
	}

	public final void onClick(View v) {

		// The adapter fields are written first so that later steps, such as InviteRequestCallback,
		// can read the chosen contact from owner.groupItems.
		owner.emptyView = (TextView) v;
		owner.groupItems = (ContactInfo) v.getTag();
		String avater = owner.groupItems.getSignature();
		if (avater != null && !avater.equals("1")) {
			if (avater == null || avater.equals("4")) {
				// When no invite code is cached yet, the adapter's inviteFriends is called instead
				// of composing the SMS here.
				if (MainActivity.currentUserId == null) {
					ContactGroupAdapter.inviteFriends(owner);
				} else {
					Intent sendIntent = new Intent(
							"android.intent.action.SENDTO");
					// The contact's name is used as the SMS recipient in the smsto: URI.
					sendIntent.setData(Uri.parse((new StringBuilder(
							"smsto:")).append(owner.groupItems
							.getName()).toString()));
					// The body joins fixed text, the cached code, the user's number from the
					// session and a download link.
					String body = "";
					if (MainActivity.currentUserId != null) {
						body = (new StringBuilder(String.valueOf(body)))
								.append("接头暗号:")
								.append(MainActivity.currentUserId)
								.append(",").toString();
					}
					body = (new StringBuilder(String.valueOf(body)))
							.append("我正在星语上，我的星语号是:")
							.append(owner.session.getUserNumber(owner.activity))
							.append(",这里有好多美女，你来不来？")
							.toString();
					sendIntent.putExtra("sms_body",
							(new StringBuilder(String.valueOf(body)))
									.append("，点击:")
									.append("http://www.app-server.example/download")
									.toString());
					owner.activity.startActivity(sendIntent);
				}
			}
		} else {
			// Request code 100 lets the activity recognise this return in onActivityResult. The
			// contact's avatar value is passed as the target user id.
			Intent intent = new Intent(owner.activity,
					SayHelloNewActivity.class);
			intent.putExtra("targetUserId", owner.groupItems
					.getAvatar());
			intent.putExtra("activity", "AddMobleContactsActivity");
			owner.activity.startActivityForResult(intent,
					100);
		}
	}

	final ContactGroupAdapter owner;
}
