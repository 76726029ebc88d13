/*
 * Holds the avatar, name and container views of one inflated contact row, so that ContactsAdapter2
 * can rebind a recycled row through its tag.
 */
package com.cx.ralrilia.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ContactViewHolder2 {
	ImageView avatar;

	TextView nameView;

	LinearLayout container;

	final ContactsAdapter2 owner;

	ContactViewHolder2(ContactsAdapter2 adapter) {
		super();
		owner = adapter;
	}

}
