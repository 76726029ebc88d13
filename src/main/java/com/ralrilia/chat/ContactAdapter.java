/*
 * Feeds the activity's contacts list into a list view, one row per ContactInfo, using the
 * view-holder pattern. A ContactSync holding the row's widgets is stored as the row's tag and
 * reused when Android recycles the row. Each row shows an avatar looked up by email, the two name
 * fields, and a button that opens the SMS composer through SendSmsClickListener.
 */
package com.ralrilia.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cx.ralrilia.model.ContactInfo;

final class ContactAdapter extends BaseAdapter {

	ContactAdapter(PermissionSayHelloMobile activity) {
		this.activity = activity;
	}

	public int getCount() {
		return this.activity.contacts.size();
	}

	public Object getItem(int position) {
		return this.activity.contacts.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ContactInfo info = (ContactInfo) this.activity.contacts.get(position);
		if (convertView == null) {
			// The holder goes into the activity's contactSync field instead of a local variable,
			// so that field always points at the holder of the row bound last.
			this.activity.contactSync = new ContactSync(this.activity);
			convertView = LayoutInflater.from(this.activity).inflate(R.layout.sd_contact_item, null);
			this.activity.contactSync.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			this.activity.contactSync.nameView = (TextView) convertView.findViewById(R.id.nameView);
			this.activity.contactSync.nicknameView = (TextView) convertView.findViewById(R.id.nicknameView);
			this.activity.contactSync.ageView = (TextView) convertView.findViewById(R.id.ageView);
			this.activity.contactSync.chatButton = (Button) convertView.findViewById(R.id.nextButton);
			convertView.setTag(this.activity.contactSync);
		} else {
			// A recycled row already carries its holder, so the findViewById lookups are not
			// repeated.
			this.activity.contactSync = (ContactSync) convertView.getTag();
		}
		this.activity.imSession.displayImage(info.getEmail(), this.activity.contactSync.avatar);
		this.activity.contactSync.nameView.setText(info.getNickname());
		this.activity.contactSync.nicknameView.setText(info.getName());
		// The ContactInfo is put on the button's tag so that the shared click listener can tell
		// which contact was tapped.
		this.activity.contactSync.chatButton.setTag(info);
		this.activity.contactSync.chatButton.setOnClickListener(new SendSmsClickListener(this));
		return convertView;
	}

	final PermissionSayHelloMobile activity;
}
