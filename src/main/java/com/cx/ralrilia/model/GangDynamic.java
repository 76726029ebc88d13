/*
 * Mutable holder of nine fields named for an order, reused for a group event. The second set of
 * accessors reads and writes the same fields under event names. Each value therefore has two or
 * three names that always return the same thing, and a setter under either name changes all of
 * them.
 */
package com.cx.ralrilia.model;

public final class GangDynamic
{
	private String orderId;   // 订单标识码
	/**
	 * quantity is the only int slot. setQuantity and setDynamicType write it, and getQuantity,
	 * getDynamicType and getType read it.
	 */
	private int quantity;     // 商品数量
	private String customer;  // 收货人或提取人
	private String paidAt;    // 付款时间
	private String createdAt; // 创建时间
	private String shippedAt; // 发货时间（提货时间）
	/**
	 * address is returned by getAddress, getRoomId, getRoomJid and getGangId, and written by
	 * setAddress and setRoomId.
	 */
	private String address;   // 收货地址
	/**
	 * phone is written by setPhone and setFromId, and read by getPhone, getFromId and getUserJid.
	 */
	private String phone;     // 联系电话
	private String remark;    // 买主留言

	public final String getOrderId()
	{
		return orderId;
	}

	public final void setOrderId(String orderId)
	{
		this.orderId = orderId;
	}

	public final void setQuantity(int quantity)
	{
		this.quantity = quantity;
	}

	public final int getQuantity()
	{
		return quantity;
	}

	public final void setCustomer(String customer)
	{
		this.customer = customer;
	}

	public final String getCustomer()
	{
		return customer;
	}

	public final void setPaidAt(String paidAt)
	{
		this.paidAt = paidAt;
	}

	public final String getPaidAt()
	{
		return paidAt;
	}

	public final void setCreatedAt(String createdAt)
	{
		this.createdAt = createdAt;
	}

	public final String getCreatedAt()
	{
		return createdAt;
	}

	public final void setShippedAt(String shippedAt)
	{
		this.shippedAt = shippedAt;
	}

	public final String getShippedAt()
	{
		return shippedAt;
	}

	public final void setAddress(String address)
	{
		this.address = address;
	}

	public final String getAddress()
	{
		return address;
	}

	public final void setPhone(String phone)
	{
		this.phone = phone;
	}

	public final String getPhone()
	{
		return phone;
	}

	public final void setRemark(String remark)
	{
		this.remark = remark;
	}

	public final String getRemark()
	{
		return remark;
	}

	// A group event (row of gang_dynamic_list) in these fields: orderId = dynamic id, quantity =
	// type, customer = head image, paidAt = sender's nickname, createdAt = room name, shippedAt =
	// reason, address = room jid, phone = sender's jid, remark = time.

	private String roomIp;

	public final String getDynamicId()
	{
		return orderId;
	}

	/**
	 * Writes orderId, so getOrderId, getDynamicId and getId all return the new value afterwards.
	 */
	public final void setDynamicId(String orderId)
	{
		this.orderId = orderId;
	}

	public final String getId()
	{
		return orderId;
	}

	public final int getDynamicType()
	{
		return quantity;
	}

	public final void setDynamicType(int quantity)
	{
		this.quantity = quantity;
	}

	public final int getType()
	{
		return quantity;
	}

	public final String getDynamicHeadImg()
	{
		return customer;
	}

	public final void setDynamicHeadImg(String customer)
	{
		this.customer = customer;
	}

	public final String getAvatarUrl()
	{
		return customer;
	}

	public final String getFromNickname()
	{
		return paidAt;
	}

	public final void setFromNickname(String paidAt)
	{
		this.paidAt = paidAt;
	}

	public final String getUserName()
	{
		return paidAt;
	}

	public final String getRoomName()
	{
		return createdAt;
	}

	/**
	 * Writes createdAt, so after this call getCreatedAt returns the room name.
	 */
	public final void setRoomName(String createdAt)
	{
		this.createdAt = createdAt;
	}

	public final String getDynamicReason()
	{
		return shippedAt;
	}

	public final void setDynamicReason(String shippedAt)
	{
		this.shippedAt = shippedAt;
	}

	public final String getRoomId()
	{
		return address;
	}

	public final void setRoomId(String address)
	{
		this.address = address;
	}

	public final String getRoomJid()
	{
		return address;
	}

	public final String getGangId()
	{
		return address;
	}

	public final String getFromId()
	{
		return phone;
	}

	public final void setFromId(String phone)
	{
		this.phone = phone;
	}

	public final String getUserJid()
	{
		return phone;
	}

	public final String getDynamicTime()
	{
		return remark;
	}

	public final void setDynamicTime(String remark)
	{
		this.remark = remark;
	}

	public final String getTime()
	{
		return remark;
	}

	public final String getRoomIp()
	{
		return roomIp;
	}
}
