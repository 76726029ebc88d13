/*
 * Plain mutable bean for one complaint; unlike most neighbouring beans it is not Serializable, so
 * it cannot be put in an intent as a Serializable extra. avatar and nickname have only setters,
 * and every other field has a matching getter and setter.
 */
package com.cx.ralrilia.model;

/**
 * A complaint (report) and how it was dealt with: phone = reporter's user id, status = report
 * time, email = reporter's avatar, address = reporter's nickname, tag = sex, avatar/nickname/
 * remark = reported user's avatar, id and nickname, name = report text, group = answer,
 * sortIndex = answer time (-1 while unanswered). Times are in seconds.
 */
public class Contact {
	private String phone;
	/**
	 * The report time is an int of seconds, so it holds at most 2147483647.
	 */
	private int status;
	private String email;
	private String address;
	private String tag;
	private String avatar;
	private String nickname;
	private String name;
	private String remark;
	private String group;
	/**
	 * Starts at -1 rather than Java's default 0, so a freshly built object reads as unanswered
	 * until setSortIndex gives it an answer time.
	 */
	private int sortIndex = -1;

	public final String getPhone() {
		return phone;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final int getStatus() {
		return status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final String getEmail() {
		return email;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final String getAddress() {
		return address;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final String getTag() {
		return tag;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

	public final void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getRemark() {
		return remark;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final String getGroup() {
		return group;
	}

	public final void setGroup(String group) {
		this.group = group;
	}

	public final int getSortIndex() {
		return sortIndex;
	}

	public final void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}
}
