/*
 * Mutable bean for one phone-book entry, written through setters named after the server's reply
 * fields and read through getters named after the fields they land in, so a reader must pair them
 * by field, not by name. setName and setPhoneNum write the same field, so whichever runs later
 * decides the stored number. The two Long ids are boxed, so they stay null until set.
 */
package com.cx.ralrilia.model;

/**
 * A phone contact for inviting friends: name is the phone number and nickname the name in the
 * phone book; createTime and updateTime are the photo and contact ids. For contacts that have an
 * account the server gives the user id (avatar), nickname (phone) and head image (email).
 * signature holds the invite state.
 */
public class ContactInfo {
	private String name;
	private String nickname;
	private String phone;
	private String avatar;
	private String email;
	private String orientHeadImg;
	private String signature;
	private String gender;
	/**
	 * Boxed Long: null means the id was never set, and unboxing it into a long throws
	 * NullPointerException.
	 */
	private Long createTime;
	private Long updateTime;

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setPhoneNum(String phoneNum) {
		// Same field as setName; the later call wins.
		this.name = phoneNum;
	}

	public final String getNickname() {
		return nickname;
	}

	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public final String getPhone() {
		return phone;
	}

	public final void setUserNickName(String userNickName) {
		// After the server answers, getPhone returns this nickname, not a phone number.
		this.phone = userNickName;
	}

	public final String getAvatar() {
		return avatar;
	}

	public final void setUserId(String userId) {
		// Read back through getAvatar, so that getter yields the user id.
		this.avatar = userId;
	}

	public final String getEmail() {
		return email;
	}

	public final void setHeadImg(String headImg) {
		// Read back through getEmail, so that getter yields the head image url.
		this.email = headImg;
	}

	public final void setOrientHeadImg(String orientHeadImg) {
		this.orientHeadImg = orientHeadImg;
	}

	public final String getSignature() {
		return signature;
	}

	public final void setSignature(String signature) {
		this.signature = signature;
	}

	/** A group row's title. */
	public final String getGender() {
		return gender;
	}

	public final void setGender(String gender) {
		this.gender = gender;
	}

	public final Long getCreateTime() {
		return createTime;
	}

	public final void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public final Long getUpdateTime() {
		return updateTime;
	}

	public final void setUpdateTime(Long updateTime) {
		this.updateTime = updateTime;
	}
}
