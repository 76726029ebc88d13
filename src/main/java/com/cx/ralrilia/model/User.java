/*
 * Holds a contact's nickname, id, avatar and online flag, copies them with clone, and writes them
 * into a Parcel for passing between components. The roster item type is kept in a static field, so
 * all users share one value.
 */
package com.cx.ralrilia.model;

import android.os.Parcelable;

public class User implements Parcelable {

	/**
	 * Builds a new User field by field instead of calling super.clone; the static session is not
	 * part of the copy.
	 */
	@Override
	public Object clone() {
		User u = new User();
		u.online = this.online;
		u.avatar = this.avatar;
		u.nickname = this.nickname;
		u.userId = this.userId;
		return u;
	}

	private static org.jivesoftware.smack.packet.RosterPacket.ItemType session;

	String nickname;
	String userId;
	String avatar;

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public static void setSession(org.jivesoftware.smack.packet.RosterPacket.ItemType s) {
		User.session = s;
	}

	public final void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	boolean online;

	public final void setOnline(boolean online) {
		this.online = online;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new UserCreator();

	@Override
	public void writeToParcel(android.os.Parcel aOut, int flags) {
		// Order matters: a reader must take nickname, userId and avatar, then online as 1 or 0.
		aOut.writeString(nickname);
		aOut.writeString(userId);
		aOut.writeString(avatar);
		aOut.writeInt(online ? 1 : 0);
	}
}
