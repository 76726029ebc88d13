/*
 * Built whole by its constructor, with no setters. The members list is stored as passed and not
 * copied, so later changes the caller makes to it show through getMembers, and passing null makes
 * getMembers return null.
 */
package com.cx.ralrilia.model;

import java.util.List;

/**
 * A group category: id, title, number of groups, its colour (hex, no "#": avatar), logo url
 * (notice) and its sub-categories (members).
 */
public class FactionType {
	private int id;
	private String name;
	private int count;
	private String avatar;
	private String notice;
	private List<FactionChild> members;

	public FactionType(int id, String name, int count, String avatar, String notice,
			List<FactionChild> members) {
		this.id = id;
		this.name = name;
		this.count = count;
		this.avatar = avatar;
		this.notice = notice;
		this.members = members;
	}

	public final String getName() {
		return name;
	}

	public final String getAvatar() {
		return avatar;
	}

	public final String getNotice() {
		return notice;
	}

	public final List<FactionChild> getMembers() {
		return members;
	}
}
