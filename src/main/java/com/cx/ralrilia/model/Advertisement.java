/*
 * Serializable bean for one anonymous post, filled through two sets of setters that write the same
 * fields: the generic ones (setLinkUrl, setImageUrl, setTag, setTitle, setAdId) and aliases such
 * as setCommentCount, setPraiseCount, setIsPraised, setBackImg and setTopicId. Because each pair
 * shares one field, whichever setter runs last decides the value, and reading always goes through
 * the generic getter. Objects cross screens by Java serialization, so every field, including each
 * element of images, has to be serializable.
 */
package com.cx.ralrilia.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A mind (anonymous post), a row of mind_list: adId = topic id, category = anonymous user id,
 * linkUrl = comment count, imageUrl = praise count, tag = praised flag, phone = de-friend flag,
 * address = visits, region = where from, author = anonymous avatar, title = background image,
 * remark = @ list, content = text, expireTime = start (and modify) time, createTime = finish time,
 * in seconds.
 */
public class Advertisement implements Serializable {
	private static final long serialVersionUID = 1L;

	private String adId;
	private String category;
	private String linkUrl;
	private String imageUrl;
	private String tag;
	private String phone;
	private String address;
	private String region;
	private String author;
	private String title;
	private String remark;
	private String content;
	/**
	 * Kept as a long while createTime is kept as text, so the two times come back in different
	 * types from their getters.
	 */
	private long expireTime;
	private String createTime;
	private String commentId;
	/**
	 * Raw list with no fixed element type; serializing the post fails with
	 * NotSerializableException if any element is not Serializable.
	 */
	private ArrayList images;

	public final String getAdId() {
		return adId;
	}

	public final void setAdId(String adId) {
		this.adId = adId;
	}

	/**
	 * Returns the same adId field as getAdId, so the topic id and the ad id cannot differ.
	 */
	public final String getTopicId() {
		return adId;
	}

	public final void setTopicId(String topicId) {
		this.adId = topicId;
	}

	public final String getCategory() {
		return category;
	}

	public final void setCategory(String category) {
		this.category = category;
	}

	public final String getLinkUrl() {
		return linkUrl;
	}

	public final void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public final void setCommentCount(String commentCount) {
		this.linkUrl = commentCount;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final void setPraiseCount(String praiseCount) {
		this.imageUrl = praiseCount;
	}

	public final String getTag() {
		return tag;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

	public final void setIsPraised(String isPraised) {
		this.tag = isPraised;
	}

	public final String getPhone() {
		return phone;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final String getAddress() {
		return address;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final String getRegion() {
		return region;
	}

	public final void setRegion(String region) {
		this.region = region;
	}

	public final String getAuthor() {
		return author;
	}

	public final void setAuthor(String author) {
		this.author = author;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setBackImg(String backImg) {
		this.title = backImg;
	}

	public final String getRemark() {
		return remark;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final long getExpireTime() {
		return expireTime;
	}

	public final void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public final void setModifyTime(String modifyTime) {
		// Long.parseLong throws NumberFormatException for null, empty or non-numeric text; "120"
		// stores 120.
		this.expireTime = Long.parseLong(modifyTime);
	}

	public final String getCreateTime() {
		return createTime;
	}

	public final void setCreateTime(long createTime) {
		// Stores the decimal text, so setCreateTime(45) and setCreateTime("45") leave the same
		// value and getCreateTime returns "45" either way.
		this.createTime = String.valueOf(createTime);
	}

	public final void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public final void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public final ArrayList getImages() {
		// Returns the stored list itself, so a caller that adds to it changes this post's images.
		return images;
	}

	public final void setImages(ArrayList images) {
		this.images = images;
	}
}
