package com.cx.ralrilia.model;

import java.io.Serializable;

/**
 * id, width and height have no setters, so they can be set only through the seven-argument
 * constructor. The no-argument constructor leaves them at 0. type is not a constructor argument
 * and stays 0 until setType or setActor is called. Because the class is Serializable, changing its fields
 * changes its serialized form.
 */
public final class ChatRoom implements Serializable
{
	private int id;
	private String title;
	private String url;
	private int width;
	private int height;
	private String coverUrl;
	private String description;
	private int type;

	public final int getId()
	{
		return id;
	}

	public final void setTitle(String title)
	{
		this.title = title;
	}

	public final String getUrl()
	{
		return url;
	}

	public final void setUrl(String url)
	{
		this.url = url;
	}

	public final int getWidth()
	{
		return width;
	}

	public final int getHeight()
	{
		return height;
	}

	public final String getCoverUrl()
	{
		return coverUrl;
	}

	public final void setCoverUrl(String coverUrl)
	{
		this.coverUrl = coverUrl;
	}

	public final String getDescription()
	{
		return description;
	}

	public final void setDescription(String description)
	{
		this.description = description;
	}

	public final int getType()
	{
		return type;
	}

	public final void setType(int type)
	{
		this.type = type;
	}

	public ChatRoom()
	{

	}

	public ChatRoom(int id, String title, String url, int width, int height, String coverUrl, String description)
	{
		this.id = id;
		this.title = title;
		this.url = url;
		this.width = width;
		this.height = height;
		this.coverUrl = coverUrl;
		this.description = description;
	}

	// The seven-argument constructor is given (id, room node, room title, member limit, member
	// count, description, head image) and keeps them in title, url, width, height, coverUrl and
	// description; rooms made by the chat service are filled through the setters below.

	private String node;
	private String headImg;
	private String password;

	public final String getTitle()
	{
		return title;
	}

	public final void setName(String name)
	{
		this.title = name;
	}

	/** The room's title: url for listed rooms, title for the service's rooms. */
	public final String getName()
	{
		return url != null ? url : title;
	}

	public final String getRoomName()
	{
		return title;
	}

	public final void setGroupNode(String groupNode)
	{
		this.node = groupNode;
	}

	public final void setJid(String jid)
	{
		this.node = jid;
	}

	public final String getGroupChatId()
	{
		return node;
	}

	public final String getChat()
	{
		return node;
	}

	public final String getHeadImg()
	{
		return headImg;
	}

	public final void setHeadImg(String headImg)
	{
		this.headImg = headImg;
	}

	public final void setImageUrl(String imageUrl)
	{
		this.headImg = imageUrl;
	}

	public final String getIconUrl()
	{
		return description;
	}

	public final String getPhotoUrl()
	{
		return description;
	}

	public final int getMemberCount()
	{
		return height;
	}

	public final int getCount()
	{
		return height;
	}

	public final int getMaxMembers()
	{
		return width;
	}

	public final int getMaxCount()
	{
		return width;
	}

	/** The user's role in the room (groupActor). */
	public final int getLevel()
	{
		return type;
	}

	public final void setActor(int actor)
	{
		this.type = actor;
	}

	public final int getGroupType()
	{
		return type;
	}

	public final String getPassword()
	{
		return password;
	}

	public final String getRoomPassword()
	{
		return password;
	}
}
