/*
 * Holds one chat message as strings and ints, orders messages by send time, and flattens them into
 * an Android Parcel for passing between components. compareTo turns both sendTime strings into
 * dates through DateUtils and compares those dates. writeToParcel writes a fixed sequence of
 * fields. The accessors after the parcel code are second names for the same fields, so a value set
 * under one name is read under another: setContent writes body and getTitle reads it back.
 */
package com.cx.ralrilia.model;

import android.os.Parcelable;

import com.cx.ralrilia.util.DateUtils;

import java.util.Date;

public class IMMessage implements Parcelable, Comparable {

	/**
	 * Throws ClassCastException if the argument is not an IMMessage. Returns 0 when either
	 * sendTime is null, when either parse returns null, or when both dates are equal, so a sort
	 * treats all of these as ties.
	 */
	@Override
	public int compareTo(Object another) {
		IMMessage chatmsg = (IMMessage) another;
		int ret = 0;
		if (this.sendTime != null && chatmsg.sendTime != null) {
			Date sTime;
			Date oTime;
			String pattern = null;
			String sTimestr;
			String oTimestr;
			// Two 23-character strings are parsed whole with an explicit pattern. Any other case
			// cuts both strings to their first 19 characters and passes a null pattern, so both
			// times must then be at least 19 characters long or substring throws. For example, a
			// 23-character time and a 19-character time are both cut to 19.
			if (this.sendTime.length() != chatmsg.sendTime.length() || this.sendTime.length() != 23) {
				sTimestr = this.sendTime.substring(0, 19);
				oTimestr = chatmsg.sendTime.substring(0, 19);
			} else {
				sTimestr = this.sendTime;
				oTimestr = chatmsg.sendTime;
				pattern = "yyyy-MM-dd HH:mm:ss";
			}
			sTime = DateUtils.parseDate(sTimestr, pattern);
			oTime = DateUtils.parseDate(oTimestr, pattern);
			if (sTime == null || oTime == null)
				ret = 0;
			else if (sTime.before(oTime))
				ret = -1;
			else if (oTime.before(sTime)) {
				ret = 1;
			}
		}
		return ret;
	}

	/**
	 * Boxed, so it stays null until set; writeToParcel writes a null status as 0.
	 */
	private Integer status;
	private int direction = 0;
	private String body;
	private String sendTime;
	private String localId;
	private int readState = 0;
	private String receiver;
	private String sender;
	private int msgType;
	
	private String avatarUrl;
	private String groupName;

	public final Integer getStatus() {
		return this.status;
	}

	public final void setStatus(Integer status) {
		this.status = status;
	}

	public final String getGroupName() {
		return groupName;
	}

	public final void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public final String getAvatarUrl() {
		return avatarUrl;
	}

	public final void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public final String getSender() {
		return sender;
	}

	public final void setSender(String sender) {
		this.sender = sender;
	}

	public final int getMsgType() {
		return msgType;
	}

	public final void setMsgType(int msgType) {
		this.msgType = msgType;
	}
	
	public final void setDirection(int direction) {
		this.direction = direction;
	}

	public final String getBody() {
		return this.body;
	}

	public final void setBody(String msgbody) {
		this.body = msgbody;
	}

	public final String getSendTime() {
		return this.sendTime;
	}

	public final void setSendTime(String st) {
		this.sendTime = st;
	}

	public final String getLocalId() {
		return this.localId;
	}

	public final void setLocalId(String localId) {
		this.localId = localId;
	}

	public final int getReadState() {
		return this.readState;
	}

	public final void setReadState(int readst) {
		this.readState = readst;
	}

	/**
	 * Android looks up this public static CREATOR field by name to rebuild messages from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new IMMessageCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	public final String getReceiver() {
		return receiver;
	}

	public final void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	/**
	 * Writes eight values in this order, and a reader of the parcel must take them back in the
	 * same order and types. msgType, avatarUrl, groupName and sendState are not written.
	 */
	@Override
	public void writeToParcel(android.os.Parcel aOut, int flags) {
		// A status that was never set is written as 0.
		aOut.writeInt(status == null ? 0 : status);
		aOut.writeInt(direction);
		aOut.writeString(body);
		aOut.writeString(sendTime);
		aOut.writeString(localId);
		aOut.writeInt(readState);
		aOut.writeString(sender);
		aOut.writeString(receiver);
	}

	// Named for the chat list and the say-hello screen: from = localId (the sender's jid); for the
	// chat list the avatar url travels in groupName and the nickname in avatarUrl.

	private String sendState;

	public final String getFrom() {
		return localId;
	}

	/** The avatar url, for the chat list. */
	public final String getContent() {
		return groupName;
	}

	public final void setContent(String content) {
		this.body = content;
	}

	/** The nickname, for the chat list. */
	public final String getImage() {
		return avatarUrl;
	}

	public final String getTitle() {
		return body;
	}

	public final void setTime(String time) {
		this.sendTime = time;
	}

	public final void setMessageType(int messageType) {
		this.msgType = messageType;
	}

	public final String getSendState() {
		return sendState;
	}

	public final void setSendState(String sendState) {
		this.sendState = sendState;
	}
}
