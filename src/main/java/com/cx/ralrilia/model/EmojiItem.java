package com.cx.ralrilia.model;

public final class EmojiItem
{
	int index;
	String label;

	/**
	 * The no-argument constructor leaves index at 0 and label null.
	 */
	public EmojiItem()
	{

	}

	public EmojiItem(int index, String label)
	{
		this.index = index;
		this.label = label;
	}

	/**
	 * 取得表情图的索引值
	 * @return 整数型
	 */
	public final int getIndex()
	{
		return index;
	}

	/**
	 * 取得表情说明文字
	 * @return 字符串型
	 */
	public final String getLabel()
	{
		return label;
	}

	// The index is the emoji's drawable id (-1 for the delete key), the label its text code.

	public final int getResId()
	{
		return index;
	}

	public final int getResourceId()
	{
		return index;
	}

	public final int getIconResId()
	{
		return index;
	}

	public final String getCode()
	{
		return label;
	}

	public final String getText()
	{
		return label;
	}

	public final String getKey()
	{
		return label;
	}
}
