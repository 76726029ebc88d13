/*
 * Mutable, Serializable holder for one user's profile, kept entirely as strings. Several pairs of
 * accessors share a single field, so a value written under one name is read back under another:
 * the id, the nickname, the avatar address, the city, the sex and the follower count each have two
 * or more names. Nothing here checks or converts values, so nulls and any text pass through
 * unchanged.
 */
package com.cx.ralrilia.model;

import java.io.Serializable;

public final class AtUser implements Serializable
{
	/**
	 * Written by both setUserId and setAtUserId, so whichever runs last decides what getUserId
	 * returns.
	 */
	private String userId;
	/**
	 * Written by setNickname and setNickName and read by getNickname and getName, so all four
	 * names see the same value.
	 */
	private String nickname;
	/**
	 * Written by setAvatarUrl and setHeadImg and read by getAvatarUrl and getIconUrl.
	 */
	private String avatarUrl;
	private String phone;
	private String email;
	private String address;
	private String signature;
	private String birthday;

	/**
	 * 取得用户标识码
	 * 
	 * @return 字符串型
	 */
	public final String getUserId()
	{
		return userId;
	}

	/**
	 * 设置用户标识码
	 * 
	 * @param userId 为字符串型
	 */
	public final void setUserId(String userId)
	{
		this.userId = userId;
	}

	/**
	 * 设置用户的显示昵称
	 * 
	 * @param nickname 为字符串型
	 */
	public final void setNickname(String nickname)
	{
		this.nickname = nickname;
	}

	/**
	 * 取得用户的头像网址
	 * 
	 * @return 字符串型
	 */
	public final String getAvatarUrl()
	{
		return avatarUrl;
	}

	/**
	 * 设置用户的头像网址
	 * 
	 * @param avatarUrl 网址字符串型
	 */
	public final void setAvatarUrl(String avatarUrl)
	{
		this.avatarUrl = avatarUrl;
	}

	/**
	 * 取得用户的手机号码
	 * 
	 * @return 字符串型
	 */
	public final String getPhone()
	{
		return phone;
	}

	/**
	 * 设置用户的手机号码
	 * 
	 * @param phone 字符串型
	 */
	public final void setPhone(String phone)
	{
		this.phone = phone;
	}

	/**
	 * 取得用户的电子邮箱
	 * 
	 * @return 字符串型
	 */
	public final String getEmail()
	{
		return email;
	}

	/**
	 * 设置用户的电子邮箱
	 * 
	 * @param email 字符串型
	 */
	public final void setEmail(String email)
	{
		this.email = email;
	}

	/**
	 * 取得用户的居住或办公地址
	 * 
	 * @return 字符串型
	 */
	public final String getAddress()
	{
		return address;
	}

	/**
	 * 设置用户的居住或办公地址
	 * 
	 * @param address 字符串型
	 */
	public final void setAddress(String address)
	{
		this.address = address;
	}

	/**
	 * 取得用户的签名
	 * 
	 * @return 字符串型
	 */
	public final String getSignature()
	{
		return signature;
	}

	/**
	 * 设置用户的签名
	 * 
	 * @param signature 字符串型
	 */
	public final void setSignature(String signature)
	{
		this.signature = signature;
	}

	/**
	 * 设定用户的出生日期
	 * 
	 * @param birthday 字符串型
	 */
	public final void setBirthday(String birthday)
	{
		this.birthday = birthday;
	}

	private String orientHeadImg;
	/**
	 * city is also what getTitle returns, so setting the city changes the title.
	 */
	private String city;
	/**
	 * Read by both getSex and getType.
	 */
	private String sex;
	private String age;
	/**
	 * Kept as text and returned unchanged by both getHot and getFanCount, so no number parsing or
	 * formatting happens here.
	 */
	private String followersCount;
	private String followCount;

	/**
	 * Another writer of userId, the same field that setUserId writes.
	 */
	public final void setAtUserId(String atUserId)
	{
		this.userId = atUserId;
	}

	public final String getNickname()
	{
		return nickname;
	}

	public final void setNickName(String nickName)
	{
		this.nickname = nickName;
	}

	public final String getName()
	{
		return nickname;
	}

	public final void setHeadImg(String headImg)
	{
		this.avatarUrl = headImg;
	}

	public final String getIconUrl()
	{
		return avatarUrl;
	}

	public final void setOrientHeadImg(String orientHeadImg)
	{
		this.orientHeadImg = orientHeadImg;
	}

	public final void setCity(String city)
	{
		this.city = city;
	}

	public final String getTitle()
	{
		return city;
	}

	public final String getSex()
	{
		return sex;
	}

	public final void setSex(String sex)
	{
		this.sex = sex;
	}

	public final String getType()
	{
		return sex;
	}

	public final void setAge(String age)
	{
		this.age = age;
	}

	public final void setFollowersCount(String followersCount)
	{
		this.followersCount = followersCount;
	}

	public final String getHot()
	{
		return followersCount;
	}

	public final String getFanCount()
	{
		return followersCount;
	}

	public final String getFollowCount()
	{
		return followCount;
	}
}
