/*
 * A plain serializable holder filled through its constructors; only the pinyin key changes after
 * construction.
 */
package com.cx.ralrilia.model;

import java.io.Serializable;

/**
 * A member of a group (faction) in the member and admin lists; a row made with only a title
 * heads a section (owner, admins, members). role: 3 owner, 2 admin, 1 member.
 */
public class AdminUser implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	private String userId;
	private String nickName;
	private String headImg;
	private String orientHeadImg;
	/**
	 * 0 for section headers and for rows built with the four-argument constructor, which is none
	 * of the listed roles.
	 */
	private int role;
	private String pinyin;

	/**
	 * A header row: every other field stays null and role stays 0.
	 */
	public AdminUser(String title) {
		this.title = title;
	}

	public AdminUser(String userId, String nickName, String headImg, String orientHeadImg) {
		this.userId = userId;
		this.nickName = nickName;
		this.headImg = headImg;
		this.orientHeadImg = orientHeadImg;
	}

	public AdminUser(String userId, String nickName, String headImg, String orientHeadImg, int role) {
		this(userId, nickName, headImg, orientHeadImg);
		this.role = role;
	}

	public final String getTitle() {
		return title;
	}

	public final String getUserId() {
		return userId;
	}

	public final String getNickName() {
		return nickName;
	}

	/**
	 * Returns the same value as getNickName, just as getAvatarUrl returns headImg.
	 */
	public final String getNickname() {
		return nickName;
	}

	public final String getHeadImg() {
		return headImg;
	}

	public final String getAvatarUrl() {
		return headImg;
	}

	public final String getOrientHeadImg() {
		return orientHeadImg;
	}

	public final int getRole() {
		return role;
	}

	/** The nickname's pinyin key, which the member search matches. */
	public final String getName() {
		// Null until setPinyin is called.
		return pinyin;
	}

	public final void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
}
