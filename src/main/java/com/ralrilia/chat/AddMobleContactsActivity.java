/*
 * Loads the phone book once, serializes it with AppUtils.contactsToJson and uploads it. The reply
 * reaches parseContacts through AddContactsCallback, and parseContacts splits phoneContacts in
 * place into matched and unmatched entries. The adapter starts with empty lists and receives both
 * groups at once through updateData.
 */
package com.ralrilia.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.adapter.ContactGroupAdapter;
import com.cx.ralrilia.model.ContactInfo;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.util.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Phone contacts: uploads the numbers of the phone book (AddContactsCallback); contacts with an
 * account are listed first, to greet, the others second, to invite by SMS (ContactGroupAdapter).
 */
public class AddMobleContactsActivity extends ActivitySupport {
	Context context;
	public ExpandableListView expandableListView;
	public ContactGroupAdapter adapter;
	/**
	 * Holds the phone book. parseContacts removes every matched entry, so afterwards it holds only
	 * the contacts to invite.
	 */
	List phoneContacts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_moble_contacts);
		context = this;
		findViewById(R.id.back).setOnClickListener(new AddContactsFinishListener(this));
		expandableListView = (ExpandableListView) findViewById(R.id.lv_add_contacts);
		expandableListView.setGroupIndicator(null);
		adapter = new ContactGroupAdapter(new ArrayList(), new ArrayList(), this, Session.getInstance());
		expandableListView.setAdapter(adapter);

		phoneContacts = AppUtils.loadContacts(this);
		String phoneNumList = AppUtils.contactsToJson(phoneContacts);
		// When contactsToJson returns null, no request is sent and the list stays empty.
		if (phoneNumList != null) {
			Bundle params = new Bundle();
			params.putString("request", "uploadMobileList");
			params.putString("userId", Session.getInstance().getCurrentUserId(this));
			params.putString("token", Session.getToken(this));
			params.putString("phoneNumList", phoneNumList);
			RequestHelper.request("http://api.example/chat/1.3/uploadMobileList", params, false,
					new AddContactsCallback(this));
		}
	}

	// Registered contacts take the phone book name and leave the invite group
	final void parseContacts(JSONObject json) {
		try {
			List registered = new ArrayList();
			JSONArray jsonArray = json.getJSONArray("phoneNumList");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonContact = jsonArray.getJSONObject(i);
				ContactInfo contact = new ContactInfo();
				contact.setPhoneNum(jsonContact.getString("phoneNum"));
				contact.setHeadImg(jsonContact.getString("headImg"));
				contact.setUserNickName(jsonContact.getString("nickName"));
				contact.setUserId(jsonContact.getString("userId"));
				contact.setOrientHeadImg(jsonContact.getString("orientHeadImg"));
				// Entries are compared by getName, and every phone entry with an equal name is
				// removed, not only the first. Iterator.remove avoids a
				// ConcurrentModificationException during the scan.
				Iterator it = phoneContacts.iterator();
				while (it.hasNext()) {
					ContactInfo local = (ContactInfo) it.next();
					if (local.getName().equals(contact.getName())) {
						contact.setNickname(local.getNickname());
						it.remove();
					}
				}
				registered.add(contact);
			}
			List groupList = new ArrayList();
			ContactInfo registeredTitle = new ContactInfo();
			// Group header entries carry their title text in the gender field.
			registeredTitle.setGender("已开通的联系人");
			groupList.add(registeredTitle);
			ContactInfo inviteTitle = new ContactInfo();
			inviteTitle.setGender("邀请联系人");
			groupList.add(inviteTitle);
			List childList = new ArrayList();
			childList.add(registered);
			// The child lists are in the same order as groupList: registered contacts first, then
			// what is left of the phone book.
			childList.add(phoneContacts);
			adapter.updateData(childList, groupList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// A greeting sent from SayHelloNewActivity (result 200) marks the contact as sent
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == 200) {
			adapter.groupItems.setSignature("2");
			adapter.notifyDataSetChanged();
		}
	}
}
