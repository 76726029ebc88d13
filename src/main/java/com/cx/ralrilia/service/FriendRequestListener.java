/*
 * Handles an incoming friend-request presence packet and records the outcome in MessageStore. It
 * reads the logged-in user id from the "eim_login_set" preferences and ignores packets sent from
 * that user. If the roster's default subscription mode is not accept_all, it stores a
 * pending-request record. Otherwise it approves the request, adds the sender to the roster and
 * stores an "added" record, with status 1, type 1, the sender JID as nickname and the receiving
 * JID as content.
 */
package com.cx.ralrilia.service;

import android.content.SharedPreferences;
import android.util.Log;

import com.cx.ralrilia.data.MessageStore;
import com.cx.ralrilia.data.XmppManager;
import com.cx.ralrilia.model.MessageRecord;
import com.cx.ralrilia.util.DataUtils;
import com.cx.ralrilia.util.DateUtils;

import java.util.Calendar;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

/*
 * 加好友请求监听
 */
final class FriendRequestListener implements PacketListener {
	final IMContactService service;

	FriendRequestListener(IMContactService contactservice) {
		service = contactservice;
	}

	@Override
	public final void processPacket(Packet packet) {
		try {

			SharedPreferences sp = service.getSharedPreferences(
					"eim_login_set", 0);
			String myString = sp.getString("userId", null);
			// Requests whose sender JID is the logged-in user's own id are ignored. If "userId"
			// is not stored, the comparison throws, and the catch below swallows it.
			String from = packet.getFrom();
			if (!(myString.equals(from) || from.startsWith(myString + "@")
					|| from.startsWith(myString + "/"))) {
				String name = DataUtils.getNameFromJid(packet.getFrom());
				System.out.println(name);
				// In this branch nothing is sent to the server, so the request is left unanswered
				// apart from the stored record.
				if (!Roster.getDefaultSubscriptionMode().equals(Roster.SubscriptionMode.accept_all)) {
					DataUtils.getNameFromJid(packet.getFrom());
					MessageStore.init(service.context);
					MessageRecord mr = new MessageRecord();
					mr.setSender("好友请求");
					mr.setStatus(1);
					mr.setRecipient(name + "申请加您为好友");
					mr.setNickname(packet.getFrom());
					mr.setContent(packet.getTo());
					mr.setSendTime(DateUtils.formatCalendar(
							Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss"));
					mr.setType(1);
					// Only a result other than -1 is logged; a failed save is otherwise silent.
					long result = MessageStore.save(mr);
					if (result != -1) {
						Log.i("flashchat", "IMContactService notice: " + name
								+ "申请加您为好友");
					}
				} else {
					String jid = packet.getFrom();
					XMPPConnection conn = XmppManager.getInstance()
							.getConnection();
					// Replying to the sender's JID with a subscribed presence approves the request
					// before the roster entry is created.
					Presence presence = new Presence(
							Presence.Type.subscribed);
					presence.setTo(jid);
					conn.sendPacket(presence);
					// A roster failure is caught here, so the "added" record is still saved; a
					// failure in sendPacket jumps to the outer catch and saves nothing.
					try {
						conn.getRoster()
								.createEntry(jid, null, null);
					} catch (XMPPException e) {
						e.printStackTrace();
					}
					MessageStore.init(service.context);
					MessageRecord mr = new MessageRecord();
					mr.setSender("好友请求");
					mr.setStatus(1);
					mr.setRecipient("已加" + DataUtils.getNameFromJid(packet.getFrom()) + "为好友");
					mr.setNickname(packet.getFrom());
					mr.setContent(packet.getTo());
					mr.setSendTime(DateUtils.formatCalendar(
							Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss"));
					mr.setType(1);
					MessageStore.save(mr);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
