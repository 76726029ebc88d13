/*
 * Holds one list row whose values live in a few generically named fields, and each field is
 * reached through several accessor names. A write under one name is seen through every other name
 * on the same field. For example, setNickName and setImage both store into hometown, so
 * getHometown and getImage return whichever was written last. The class is Serializable with a
 * fixed serialVersionUID, so a row can be put into an Intent or Bundle as one object.
 */
package com.cx.ralrilia.model;

import java.io.Serializable;

/**
 * A conversation or friend-list entry, and a row of the chat list table. The conversation and
 * friend screens store: website = start user id, location = the other user's id (part user id),
 * hometown = nickname, school = avatar, company = original-size avatar, email = last chat content,
 * phone = chat date, score = distance, hobby = followers count, level = sex, gender = topic user
 * id, signature/birthday = topic start/finish time, vip = active or stored, city = conversation
 * type, tagLine = group name, intro = followed flag. The named setters (setStartUserId,
 * setNickName, setHeadImg ...) and the chat list table's (setUserId, setContent ...) store into
 * those fields.
 */
public class Profile implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Written only by setTag and read by getTag and getCity; no setter is named setCity.
	 */
	private String city;
	/**
	 * Shared by setWebsite, setStartUserId and setUserId; getWebsite and getUserId both read it.
	 */
	private String website;
	private String location;
	private String hometown;
	/**
	 * Both the avatar (setHeadImg) and the chat-list content (setContent) land here, so whichever
	 * runs last wins; getSchool, getContent and getAvatarUrl all return it.
	 */
	private String school;
	/**
	 * Written by setCompany, setOrientHeadImg and setExtraInfo, and read by getCompany and
	 * getExtraInfo.
	 */
	private String company;
	/**
	 * Read by getEmail, getTitle and getSignature, so getSignature returns the chat content or
	 * title and never the signature field.
	 */
	private String email;
	private String phone;
	private String tagLine;
	private String gender;
	private String hobby;
	/**
	 * An int, so it reads 0 until setLevel or setSex runs.
	 */
	private int level;
	/**
	 * A double shared by setScore and setDistance; getDistance returns it, and it is 0.0 until one
	 * of them is called.
	 */
	private double score;
	/**
	 * Written only by setAvatar; getAvatarUrl reads school, not this field.
	 */
	private String avatar;
	/**
	 * Kept apart from hometown: setNickname (lowercase n) writes here and getNickname reads here,
	 * while setNickName (capital N) writes hometown.
	 */
	private String nickname;
	/**
	 * Filled by setSignature or setStartTime and read only through getLastLoginTime.
	 */
	private String signature;
	private String birthday;
	private String intro;
	private String province;
	/**
	 * A Boolean shared by setVip, setActive and setStored; it stays null until one of them runs,
	 * so unboxing getVip() into a boolean then throws NullPointerException.
	 */
	private Boolean vip;

	public final String getCity() {
		return city;
	}

	public final String getWebsite() {
		return website;
	}

	public final void setWebsite(String website) {
		this.website = website;
	}

	public final void setStartUserId(String startUserId) {
		this.website = startUserId;
	}

	public final String getLocation() {
		return location;
	}

	public final void setLocation(String location) {
		this.location = location;
	}

	public final String getPartUserId() {
		return location;
	}

	public final void setPartUserId(String partUserId) {
		this.location = partUserId;
	}

	public final String getHometown() {
		return hometown;
	}

	public final void setHometown(String hometown) {
		this.hometown = hometown;
	}

	public final void setNickName(String nickName) {
		this.hometown = nickName;
	}

	public final String getSchool() {
		return school;
	}

	public final void setSchool(String school) {
		this.school = school;
	}

	public final void setHeadImg(String headImg) {
		this.school = headImg;
	}

	public final String getCompany() {
		return company;
	}

	public final void setCompany(String company) {
		this.company = company;
	}

	public final void setOrientHeadImg(String orientHeadImg) {
		this.company = orientHeadImg;
	}

	public final String getEmail() {
		return email;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final void setChatContent(String chatContent) {
		this.email = chatContent;
	}

	public final String getPhone() {
		return phone;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final void setChatDate(String chatDate) {
		this.phone = chatDate;
	}

	public final String getTagLine() {
		return tagLine;
	}

	public final void setTagLine(String tagLine) {
		this.tagLine = tagLine;
	}

	public final String getGender() {
		return gender;
	}

	public final void setGender(String gender) {
		this.gender = gender;
	}

	/**
	 * No setter carries the topic user id name; the value reaches this field only through
	 * setGender.
	 */
	public final String getTopicUserId() {
		return gender;
	}

	public final String getHobby() {
		return hobby;
	}

	public final void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public final void setFollowersCount(String followersCount) {
		this.hobby = followersCount;
	}

	public final int getLevel() {
		return level;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final void setSex(int sex) {
		this.level = sex;
	}

	public final double getScore() {
		return score;
	}

	public final void setScore(double score) {
		this.score = score;
	}

	public final void setDistance(double distance) {
		this.score = distance;
	}

	public final String getAvatar() {
		return avatar;
	}

	public final void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public final String getNickname() {
		return nickname;
	}

	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public final void setSignature(String signature) {
		this.signature = signature;
	}

	public final void setStartTime(String startTime) {
		this.signature = startTime;
	}

	public final void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public final void setFinishTime(String finishTime) {
		this.birthday = finishTime;
	}

	public final void setIntro(String intro) {
		this.intro = intro;
	}

	public final String getIntro() {
		return intro;
	}

	public final String getProvince() {
		return province;
	}

	public final void setProvince(String province) {
		this.province = province;
	}

	public final Boolean getVip() {
		return vip;
	}

	public final void setVip(Boolean vip) {
		this.vip = vip;
	}

	public final void setActive(Boolean active) {
		this.vip = active;
	}

	// The chat list table (ChatRecordDao, DatabaseSource columns) stores the same fields.

	public final String getUserId() {
		return website;
	}

	public final void setUserId(String userId) {
		this.website = userId;
	}

	public final String getContent() {
		return school;
	}

	public final void setContent(String content) {
		this.school = content;
	}

	public final String getImage() {
		return hometown;
	}

	public final void setImage(String image) {
		this.hometown = image;
	}

	public final String getExtraInfo() {
		return company;
	}

	public final void setExtraInfo(String extraInfo) {
		this.company = extraInfo;
	}

	public final String getTitle() {
		return email;
	}

	public final void setTitle(String title) {
		this.email = title;
	}

	public final String getDate() {
		return phone;
	}

	public final void setDate(String date) {
		this.phone = date;
	}

	public final String getTag() {
		return city;
	}

	public final void setTag(String tag) {
		this.city = tag;
	}

	public final void setExtra(String extra) {
		this.tagLine = extra;
	}

	public final void setStored(Boolean stored) {
		this.vip = stored;
	}

	// The nearby-topic list (NewShanYouActivity) reads its entries through these.

	public final String getAvatarUrl() {
		return school;
	}

	/** The topic's start time in seconds. */
	public final String getLastLoginTime() {
		return signature;
	}

	public final double getDistance() {
		return score;
	}

	/** The request text. */
	public final String getSignature() {
		return email;
	}
}
