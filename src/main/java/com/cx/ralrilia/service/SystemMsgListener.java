/*
 * Turns normal-type messages into stored system notices with status 2 and the body in the
 * recipient field. Messages of any other type are ignored. When save does not return -1, the
 * returned value becomes the message id and the record is broadcast as the "notice" extra of
 * "action_sys_msg". A notification opening ChatActivity follows for a non-blank body.
 */
package com.cx.ralrilia.service;

import android.content.Intent;

import com.ralrilia.chat.ChatActivity;
import com.cx.ralrilia.data.MessageStore;
import com.cx.ralrilia.model.MessageRecord;
import com.cx.ralrilia.util.DateUtils;

import java.util.Calendar;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

final class SystemMsgListener implements PacketListener {
	final IMSystemMsgService service;

	SystemMsgListener(IMSystemMsgService imsystemmsgservice) {
		service = imsystemmsgservice;
	}

	@Override
	public final void processPacket(final Packet packet) {
		final Message message = (Message) packet;
		if (message.getType() == Message.Type.normal) {
			try {
				MessageStore.init(service.context);
				MessageRecord mr = new MessageRecord();
				mr.setSender("系统消息");
				mr.setStatus(2);
				mr.setNickname(packet.getFrom());
				mr.setRecipient(message.getBody());
				mr.setSendTime(DateUtils.formatCalendar(Calendar.getInstance(),
						"yyyy-MM-dd HH:mm:ss"));
				mr.setNickname(packet.getFrom());
				mr.setContent(packet.getTo());
				mr.setType(1);
				long result = MessageStore.save(mr);
				if (result != -1) {

					final Intent intent = new Intent();
					intent.setAction("action_sys_msg");
					// The id is set only after saving because it comes from save's return value.
					mr.setMessageId(String.valueOf(result));
					intent.putExtra("notice", mr);

					service.sendBroadcast(intent);
					// A null or whitespace-only body is still stored and broadcast but raises no
					// notification.
					if (message.getBody() != null
							&& !message.getBody().trim().equals("")) {
						IMSystemMsgService.showNotification(service, "系统消息",
								message.getBody(), ChatActivity.class);
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
