/*
 * Serializable bean that serves both topics and comments by letting many setter names write a
 * small set of shared fields. Several getters fall back to a second field when the first is null:
 * name and thumbnail to nickName, phone and description to headImg, address and category to
 * userId. So a row filled only through setNickName, setHeadImg and setUserId still answers the
 * goods-style getters, while setting name, phone or the others directly hides that fallback.
 * Aliased setters overwrite each other, so the last call for a field wins.
 */
package com.cx.ralrilia.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A topic or a comment on one (the code has them as one class, also named Order and Topic).
 * The topic and mind screens fill it through the goods-style setters (name = topicId, currency =
 * comment count, category = author id, description = avatar, thumbnail = nickname, brand =
 * content ...); comments use name = nickname, phone = avatar, address = user id, remark = comment,
 * payMethod = modify time, deliveryTime = comment id, expressNo/invoice = reply-to user id/nickname.
 * The reply and @ lists fill it through the named setters (setTopicId, setNickName, setComment ...),
 * which store into the same fields; nickname, avatar and user id are kept apart because a topic
 * and a comment read them through different getters.
 */
public class Commodity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String orderId;
	private String name;
	private String phone;
	private String address;
	private String remark;
	private String payMethod;
	private String deliveryTime;
	private String expressNo;
	private String invoice;
	private String couponCode;
	private String currency;
	private String category;
	private String description;
	private String thumbnail;
	private String brand;
	private String imageUrl;
	private String location;
	private String unit;
	private String extra;
	private double price;
	private int quantity;
	private int stock;
	private int sales;
	private int rating;
	private long timestamp;
	private boolean anonymous;
	private boolean toAnonymous;
	private String nickName;
	private String headImg;
	private String userId;
	/**
	 * A nested Commodity; serializing this object writes the topic with it.
	 */
	private Commodity topic;
	private ArrayList attachments;

	public Commodity() {
	}

	public Commodity(String orderId, String name, String phone, String address, String remark,
			String payMethod, String deliveryTime, String expressNo, String invoice) {
		this.orderId = orderId;
		this.name = name;
		this.phone = phone;
		this.address = address;
		this.remark = remark;
		this.payMethod = payMethod;
		this.deliveryTime = deliveryTime;
		this.expressNo = expressNo;
		this.invoice = invoice;
	}

	public final void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public final String getName() {
		// With name null and nickName "nick" this returns "nick"; once setName or setTopicId
		// stores a value, nickName is never consulted here.
		return name != null ? name : nickName;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getPhone() {
		// Falls back to headImg, the same fallback as getDescription, so setHeadImg alone makes
		// both return the same image.
		return phone != null ? phone : headImg;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final String getAddress() {
		// Falls back to userId, as getCategory does, so setUserId alone gives both getters the
		// same id.
		return address != null ? address : userId;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final String getRemark() {
		return remark;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final String getPayMethod() {
		return payMethod;
	}

	public final void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}

	public final String getDeliveryTime() {
		return deliveryTime;
	}

	public final void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public final String getExpressNo() {
		return expressNo;
	}

	public final void setExpressNo(String expressNo) {
		this.expressNo = expressNo;
	}

	public final String getInvoice() {
		return invoice;
	}

	public final void setInvoice(String invoice) {
		this.invoice = invoice;
	}

	public final String getCouponCode() {
		return couponCode;
	}

	public final String getCurrency() {
		return currency;
	}

	public final void setCurrency(String currency) {
		this.currency = currency;
	}

	public final String getCategory() {
		// Reached also through getUserJid; category is filled by setCategory or setTopicOwnUserId.
		return category != null ? category : userId;
	}

	public final void setCategory(String category) {
		this.category = category;
	}

	public final String getDescription() {
		return description != null ? description : headImg;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getThumbnail() {
		// Reached also through getPosterName; setThumbnail and setTopicOwnNickName both write
		// thumbnail.
		return thumbnail != null ? thumbnail : nickName;
	}

	public final void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public final String getBrand() {
		return brand;
	}

	public final void setBrand(String brand) {
		this.brand = brand;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final String getLocation() {
		return location;
	}

	public final void setLocation(String location) {
		this.location = location;
	}

	public final String getUnit() {
		return unit;
	}

	public final void setUnit(String unit) {
		this.unit = unit;
	}

	public final String getExtra() {
		return extra;
	}

	public final double getPrice() {
		return price;
	}

	public final void setPrice(double price) {
		this.price = price;
	}

	public final int getQuantity() {
		return quantity;
	}

	public final void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public final int getStock() {
		return stock;
	}

	public final void setStock(int stock) {
		this.stock = stock;
	}

	public final int getSales() {
		return sales;
	}

	public final void setSales(int sales) {
		this.sales = sales;
	}

	public final int getRating() {
		return rating;
	}

	public final void setRating(int rating) {
		this.rating = rating;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public final long getPayTime() {
		// Returns timestamp, which only the long and Long overloads of setModifyTime write, so
		// after only setModifyTime(String) this still reads 0.
		return timestamp;
	}

	public final String getModifyTime() {
		// Returns payMethod, so setPayMethod and setModifyTime(String) are interchangeable ways to
		// set this value.
		return payMethod;
	}

	public final void setModifyTime(String modifyTime) {
		this.payMethod = modifyTime;
	}

	public final void setModifyTime(long modifyTime) {
		// Keeps the number and its text together: setModifyTime(90L) leaves timestamp 90 and
		// payMethod "90".
		this.timestamp = modifyTime;
		this.payMethod = String.valueOf(modifyTime);
	}

	public final void setModifyTime(Long modifyTime) {
		// Unboxing a null Long throws NullPointerException before anything is stored.
		setModifyTime(modifyTime.longValue());
	}

	/** True for an anonymous author (topic) ... */
	public final boolean getSold() {
		// getSold and getRefunded read the same flag; markAnonymous is the only writer and nothing
		// resets it to false.
		return anonymous;
	}

	/** ... and for an anonymous replier (comment). */
	public final boolean getRefunded() {
		return anonymous;
	}

	public final void markAnonymous() {
		this.anonymous = true;
	}

	public final void markToAnonymous() {
		this.toAnonymous = true;
	}

	public final void setAttachments(ArrayList attachments) {
		this.attachments = attachments;
	}

	// The named setters of the reply and @ lists.

	public final String getTopicId() {
		// Shares name with setName and setCommentNickName, so on one object only the last of a
		// topic id and a commenter nickname survives.
		return name;
	}

	public final void setTopicId(String topicId) {
		this.name = topicId;
	}

	public final void setCommentCount(String commentCount) {
		// The count lands in currency and is read back through getCurrency.
		this.currency = commentCount;
	}

	public final String getContent() {
		// setBrand, setContent and setTopicContent all write brand, so this also returns text
		// stored through setBrand.
		return brand;
	}

	public final void setContent(String content) {
		this.brand = content;
	}

	public final void setTopicContent(String topicContent) {
		this.brand = topicContent;
	}

	public final String getPosterName() {
		// Goes through getThumbnail, so it gets the nickName fallback when thumbnail is null.
		return getThumbnail();
	}

	public final void setTopicOwnNickName(String topicOwnNickName) {
		this.thumbnail = topicOwnNickName;
	}

	public final String getUserJid() {
		// Goes through getCategory, so it returns userId when category is null.
		return getCategory();
	}

	public final void setTopicOwnUserId(String topicOwnUserId) {
		this.category = topicOwnUserId;
	}

	public final String getAvatar() {
		// Goes through getDescription, so it returns headImg when description is null.
		return getDescription();
	}

	public final String getBackImg() {
		// extra is written only by setBackImg.
		return extra;
	}

	public final void setBackImg(String backImg) {
		this.extra = backImg;
	}

	public final void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public final void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	public final void setComment(String comment) {
		this.remark = comment;
	}

	public final void setCommentId(String commentId) {
		// The id lands in deliveryTime and is read back through getDeliveryTime.
		this.deliveryTime = commentId;
	}

	public final void setCommentNickName(String commentNickName) {
		this.name = commentNickName;
	}

	public final void setCommentUserId(String commentUserId) {
		this.address = commentUserId;
	}

	public final void setToUserId(String toUserId) {
		this.expressNo = toUserId;
	}

	public final void setToNickName(String toNickName) {
		this.invoice = toNickName;
	}

	public final void setToComment(String toComment) {
		// Stored in couponCode and read back through getCouponCode.
		this.couponCode = toComment;
	}

	public final Commodity getCommodity() {
		// Returns the object given to setTopic, or null if setTopic was never called.
		return topic;
	}

	public final void setTopic(Commodity topic) {
		this.topic = topic;
	}
}
