/*
 * Holds the avatar, name, action, state and badge views that ContactGroupAdapter fills for one
 * contact row.
 */
package com.cx.ralrilia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class InviteViewHolder {
	ImageView avatar;

	TextView nameView;

	TextView actionView;

	TextView stateView;

	ImageView badge;
	
	final ContactGroupAdapter owner;

	InviteViewHolder(ContactGroupAdapter adapter) {
		super();
		owner = adapter;
	}

}
