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
}
