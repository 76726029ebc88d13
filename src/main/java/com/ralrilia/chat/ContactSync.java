/*
 * View holder for one contact row; ContactAdapter fills it and attaches it as the row's tag so
 * recycled rows skip view lookups.
 */
package com.ralrilia.chat;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class ContactSync {

	ContactSync(PermissionSayHelloMobile activity) {
		this.activity = activity;
	}

	ImageView avatar;
	final PermissionSayHelloMobile activity;
	Button chatButton;
	TextView nameView;
	TextView nicknameView;
	TextView ageView;
}
