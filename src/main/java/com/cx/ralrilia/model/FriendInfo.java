/*
 * Mutable, Serializable record whose general slots are reused for several kinds of row: a plain
 * item, a user from a search and a friend request. Three constructors fill different subsets of
 * fields. Many alias accessors read and write the same slot, so writing through any alias changes
 * what every other alias on that slot returns. Fields a constructor does not take stay null, or 0
 * for the ints.
 */
package com.cx.ralrilia.model;

import java.io.Serializable;

public final class FriendInfo implements Serializable
{
	private String code;        // 标识码
	private String owner;       // 拥有者
	private String name;
	private String status;
	private String startTime;
	private int count;
	private String type;
	private String price;
	private String unit;
	private String note;
	private String extra;

	private String label;
	private String region;      // 所在地区
	private String district;


	private String format;      // 格式

	private int width;
	private int height;

	private String url;         // 网址


	/**
	 * A boxed Boolean that starts as null under every constructor. getSelected and isChecked
	 * return it as it is, while isSelected unboxes it.
	 */
	private Boolean selected;



	private String title;


	public final Boolean getSelected()
	{
		return selected;
	}

	public final void setSelected(Boolean selected)
	{
		this.selected = selected;
	}

	public final String getUrl()
	{
		return url;
	}

	public final String getOwner()
	{
		return owner;
	}

	public final void setOwner(String owner)
	{
		this.owner = owner;
	}

	public final int getHeight()
	{
		return height;
	}

	/**
	 * Fills the item and friend-request slots. label, region, district, format, url, title and
	 * selected stay null, and width and height stay 0.
	 */
	public FriendInfo(String code, String name, String status, String startTime, int count, String type, String price, String unit, String owner, String note, String extra)
	{
		this.code = code;
		this.name = name;
		this.status = status;
		this.startTime = startTime;
		this.count = count;
		this.type = type;
		this.price = price;
		this.unit = unit;
		this.owner = owner;
		this.note = note;
		this.extra = extra;
	}

	public final String getType()
	{
		return type;
	}

	public final void setType(String type)
	{
		this.type = type;
	}

	public final void setStatus(String status)
	{
		this.status = status;
	}

	public final void setStartTime(String startTime)
	{
		this.startTime = startTime;
	}

	public final void setCount(int count)
	{
		this.count = count;
	}

	public final String getPrice()
	{
		return price;
	}

	public final void setPrice(String price)
	{
		this.price = price;
	}

	public final String getStatus()
	{
		return status;
	}

	/**
	 * 设置单位
	 *
	 * @param unit 新单位
	 */
	public final void setUnit(String unit)
	{
		this.unit = unit;
	}

	public final String getStartTime()
	{
		return startTime;
	}

	public final void setExtra(String extra)
	{
		this.extra = extra;
	}

	public final int getCount()
	{
		return count;
	}

	public final void setLabel(String label)
	{
		this.label = label;
	}

	public final String getUnit()
	{
		return unit;
	}

	public final void setName(String name)
	{
		this.name = name;
	}

	public final String getNote()
	{
		return note;
	}

	public final void setRegion(String region)
	{
		this.region = region;
	}

	public final String getExtra()
	{
		return extra;
	}

	public final void setDistrict(String district)
	{
		this.district = district;
	}

	public final String getLabel()
	{
		return label;
	}

	public final void setTitle(String title)
	{
		this.title = title;
	}

	public final String getCode()
	{
		return code;
	}

	public final void setCode(String code)
	{
		this.code = code;
	}

	public final String getName()
	{
		return name;
	}

	public final String getRegion()
	{
		return region;
	}

	public final String getDistrict()
	{
		return district;
	}

	/**
	 * Fills only label, code, name, region, district and type. owner, status and the other request
	 * slots stay null, and count stays 0.
	 */
	public FriendInfo(String label, String code, String name, String region, String district, String type)
	{
		this.label = label;
		this.code = code;
		this.name = name;
		this.region = region;
		this.district = district;
		this.type = type;
	}

	public FriendInfo()
	{

	}

	public final String getTitle()
	{
		return title;
	}

	/**
	 * Fills owner, name, region, district, type, width, height, format and url. code, label and
	 * the request slots stay null.
	 */
	public FriendInfo(String owner, String name, String region, String district, String type, int width, int height, String format, String url)
	{
		this.owner = owner;
		this.name = name;
		this.region = region;
		this.district = district;
		this.type = type;
		this.width = width;
		this.height = height;
		this.format = format;
		this.url = url;
	}

	// The constructors keep a user's fields in these slots: label = where from, code = distance,
	// name = head image, region = nickname, district = user id, type = sex, owner = original-size
	// head image; a friend request also has status = requester's nickname, startTime = request id,
	// count = request state, price/unit = requester/target user id, note = target nickname,
	// extra = request text. The named accessors below read and write those slots.

	private int permission;
	/**
	 * No constructor touches relation or permission, so both read 0 until their setters run.
	 */
	private int relation;

	public final String getFromWhere()
	{
		return label;
	}

	public final void setFromWhere(String fromWhere)
	{
		this.label = fromWhere;
	}

	public final String getDistance()
	{
		return code;
	}

	public final void setDistance(String distance)
	{
		this.code = distance;
	}

	/**
	 * name holds the head image. setName and setHeadImg write it, and getName, getHeadImg,
	 * getAvatarUrl, getIconUrl, getThumbUrl and getHeadUrl all return it.
	 */
	public final String getHeadImg()
	{
		return name;
	}

	public final void setHeadImg(String headImg)
	{
		this.name = headImg;
	}

	public final String getAvatarUrl()
	{
		return name;
	}

	public final String getIconUrl()
	{
		return name;
	}

	public final String getThumbUrl()
	{
		return name;
	}

	public final String getNickname()
	{
		return region;
	}

	public final void setNickname(String nickname)
	{
		this.region = nickname;
	}

	public final String getNickName()
	{
		return region;
	}

	public final void setNickName(String nickName)
	{
		this.region = nickName;
	}

	/**
	 * district holds the user id. setDistrict and setUserId write it, and getDistrict, getUserId
	 * and getAccountNumber read it.
	 */
	public final String getUserId()
	{
		return district;
	}

	public final void setUserId(String userId)
	{
		this.district = userId;
	}

	public final String getAccountNumber()
	{
		return district;
	}

	public final String getSex()
	{
		return type;
	}

	public final void setSex(String sex)
	{
		this.type = sex;
	}

	public final String getGender()
	{
		return type;
	}

	public final String getOrientHeadImg()
	{
		return owner;
	}

	public final void setOrientHeadImg(String orientHeadImg)
	{
		this.owner = orientHeadImg;
	}

	/**
	 * status is written both by setStatus(String) and by setReqNickName, and getStatus,
	 * getReqNickName and getFromUserName all read it.
	 */
	public final String getReqNickName()
	{
		return status;
	}

	public final void setReqNickName(String reqNickName)
	{
		this.status = reqNickName;
	}

	public final String getFromUserName()
	{
		return status;
	}

	public final String getId()
	{
		return startTime;
	}

	public final void setId(String id)
	{
		this.startTime = id;
	}

	public final String getMsgId()
	{
		return startTime;
	}

	/**
	 * Overloads setStatus(String), and Java picks the overload by argument type. setStatus(1)
	 * writes count and is read back with getCount, while setStatus("1") writes status.
	 */
	public final void setStatus(int state)
	{
		this.count = state;
	}

	public final String getReqUserId()
	{
		return price;
	}

	public final void setReqUserId(String reqUserId)
	{
		this.price = reqUserId;
	}

	public final String getFromUserId()
	{
		return price;
	}

	public final String getTargetUserId()
	{
		return unit;
	}

	public final void setTargetUserId(String targetUserId)
	{
		this.unit = targetUserId;
	}

	public final String getToUserId()
	{
		return unit;
	}

	public final String getTargetNickName()
	{
		return note;
	}

	public final String getToUserName()
	{
		return note;
	}

	public final String getReqContent()
	{
		return extra;
	}

	public final void setReqContent(String reqContent)
	{
		this.extra = reqContent;
	}

	/**
	 * title holds the sort key. setTitle, setSortLetters and setSortKey all write it, so changing
	 * the title also changes what getSortKey returns.
	 */
	public final String getSortLetters()
	{
		return title;
	}

	public final void setSortLetters(String sortLetters)
	{
		this.title = sortLetters;
	}

	public final String getSortKey()
	{
		return title;
	}

	public final void setSortKey(String sortKey)
	{
		this.title = sortKey;
	}

	public final Boolean isChecked()
	{
		return selected;
	}

	public final void setChecked(Boolean checked)
	{
		this.selected = checked;
	}

	/**
	 * Unboxes selected, so it throws NullPointerException while selected is still null.
	 * setSelected or setChecked must first store a non-null value.
	 */
	public final boolean isSelected()
	{
		return selected;
	}

	public final int getPermission()
	{
		return permission;
	}

	public final void setPermission(int permission)
	{
		this.permission = permission;
	}

	public final int getRelation()
	{
		return relation;
	}

	public final void setRelation(int relation)
	{
		this.relation = relation;
	}

	public final String getHeadUrl()
	{
		return name;
	}

	/** The age, which the search results keep in width. */
	public final int getAge()
	{
		return width;
	}
}
