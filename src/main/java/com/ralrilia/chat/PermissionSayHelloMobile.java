/*
 * Matches the phone's contacts against registered users. onCreate loads the device contacts once
 * into the static MainActivity.pendingList and uploads them as JSON. parseMobileList stores the
 * server's matches in MainActivity.pendingTopics, then mergeContacts moves matched entries out of
 * pendingList and refreshes the adapter. Because the state lives in those statics, later openings
 * of the screen skip the load and the upload.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.model.ContactInfo;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.view.XListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PermissionSayHelloMobile extends ActivitySupport implements
		View.OnClickListener, GroupEventListener {

	ContactSync contactSync;
	/**
	 * After a merge it points at the shared MainActivity.pendingList.
	 */
	List contacts;
	ContactAdapter contactAdapter;
	private XListView listView;
	private TextView backButton;
	Session session;

	String inviteCode;
	int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_permissionsayhellomoblie);
		Intent intent = getIntent();
		inviteCode = intent.getStringExtra("inviteCode");
		type = intent.getIntExtra("type", 0);
		listView = (XListView) this.findViewById(R.id.account_list);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);

		backButton = (TextView) this.findViewById(R.id.back);
		backButton.setOnClickListener(this);
		contacts = new ArrayList();
		session = Session.getInstance();
		contactAdapter = new ContactAdapter(this);

		listView.setAdapter(contactAdapter);

		// While no server matches are stored, contacts are loaded and uploaded only if pendingList
		// is also still null.
		if (MainActivity.pendingTopics == null) {

			if (MainActivity.pendingList == null) {
				MainActivity.pendingList = AppUtils.loadContacts(activity);
				String phoneNumList = null;
				if (MainActivity.pendingList != null) {
					// upload to server
					phoneNumList = AppUtils
							.contactsToJson(MainActivity.pendingList);
					// contactsToJson may give null, and then no upload is sent.
					if (phoneNumList != null) {
						Bundle b = new Bundle();
						b.putString("request", "uploadMobileList");
						b.putString("userId", session.getCurrentUserId(activity));
						b.putString("token", Session.getToken(activity));
						b.putString("phoneNumList", phoneNumList);
						RequestHelper.request(
								"https://api.example/chat/1.3/uploadMobileList", b, false,
								new SayHelloCallback3(this));
					}
				}
			}
		} else {
			contacts = MainActivity.pendingList;
		}

	}

	/**
	 * An empty array still stores an empty, non-null list, so later openings skip the upload; a
	 * missing key throws and stores nothing.
	 */
	final void parseMobileList(JSONObject json) {
		try {
			JSONArray jsonArray = json.getJSONArray("phoneNumList");
			List list = new ArrayList();
			if (jsonArray != null && jsonArray.length() != 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonContact = jsonArray.getJSONObject(i);
					ContactInfo contact = new ContactInfo();
					contact.setPhoneNum(jsonContact.getString("phoneNum"));
					contact.setHeadImg(jsonContact.getString("headImg"));
					contact.setUserNickName(jsonContact.getString("nickName"));
					contact.setUserId(jsonContact.getString("userId"));
					contact.setOrientHeadImg(jsonContact.getString("orientHeadImg"));
					list.add(contact);
				}
			}
			MainActivity.pendingTopics = list;
			mergeContacts();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requires pendingList to be set. For example, with pendingList [A, B] and server matches [B],
	 * B's nickname is copied to the server entry and pendingList becomes [A].
	 */
	final void mergeContacts() {
		Iterator i = MainActivity.pendingList.iterator();

		while (i.hasNext()) {
			ContactInfo contact = (ContactInfo) i.next();
			for (int j = 0; j < MainActivity.pendingTopics.size(); j++) {
				if (contact.getName().equals(
						((ContactInfo) MainActivity.pendingTopics.get(j)).getName())) {
					((ContactInfo) MainActivity.pendingTopics.get(j)).setNickname(contact.getNickname());
					// Removing through the iterator avoids ConcurrentModificationException, and
					// the break stops at the first match.
					i.remove();
					break;
				}
			}
		}
		contacts = MainActivity.pendingList;
		contactAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		default:
			break;
		}
	}

}
