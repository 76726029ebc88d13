package com.cx.ralrilia.model;

import java.io.Serializable;

/**
 * id, width and height have no setters, so they can be set only through the seven-argument
 * constructor. The no-argument constructor leaves them at 0. type is not a constructor argument
 * and stays 0 until setType is called. Because the class is Serializable, changing its fields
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
}
