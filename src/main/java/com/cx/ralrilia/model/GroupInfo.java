/*
 * Serializable snapshot of a group, built in one constructor call; afterwards only needVerify and
 * adminCount can change. adminCount is not a constructor argument, so it reads 0 until
 * setAdminCount runs. The members and photos lists are stored as passed, not copied, and
 * serializing the object needs AdminUser and every element of photos to be Serializable.
 */
package com.cx.ralrilia.model;

import java.io.Serializable;
import java.util.List;

/** A group's details as the detail screen loads them, handed on to the manage screens. */
public class GroupInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * id and groupId are separate values; getGroupId returns groupId.
	 */
	private int id;
	private String ownerUserId;
	private String ownerNickName;
	private String ownerHeadImg;
	private int groupId;
	private String groupNode;
	private String groupName;
	private int maxCount;
	private long createTime;
	private int count;
	private String description;
	private String headImg;
	private List<AdminUser> members;
	/**
	 * Raw list with no fixed element type.
	 */
	private List photos;
	private int needVerify;
	private String notice;
	private int adminCount;

	public GroupInfo(int id, String ownerUserId, String ownerNickName, String ownerHeadImg,
			int groupId, String groupNode, String groupName, int maxCount, long createTime,
			int count, String description, String headImg, List<AdminUser> members, List photos,
			int needVerify, String notice) {
		this.id = id;
		this.ownerUserId = ownerUserId;
		this.ownerNickName = ownerNickName;
		this.ownerHeadImg = ownerHeadImg;
		this.groupId = groupId;
		this.groupNode = groupNode;
		this.groupName = groupName;
		this.maxCount = maxCount;
		this.createTime = createTime;
		this.count = count;
		this.description = description;
		this.headImg = headImg;
		this.members = members;
		this.photos = photos;
		this.needVerify = needVerify;
		this.notice = notice;
	}

	public final int getGroupId() {
		return groupId;
	}

	public final String getGroupName() {
		return groupName;
	}

	public final String getDescription() {
		return description;
	}

	public final String getNotice() {
		return notice;
	}

	public final int getNeedVerify() {
		return needVerify;
	}

	/**
	 * One of only two setters, so the manage screens can change it on the object they were handed.
	 */
	public final void setNeedVerify(int needVerify) {
		this.needVerify = needVerify;
	}

	public final int getAdminCount() {
		return adminCount;
	}

	public final void setAdminCount(int adminCount) {
		this.adminCount = adminCount;
	}
}
