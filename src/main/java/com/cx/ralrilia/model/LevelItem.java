/*
 * Pairs an int code with a text, both set in the constructor. getIconResId and getTitle return the
 * same two values as getCode and getText.
 */
package com.cx.ralrilia.model;

/**
 * 品质条目
 *
 */
public final class LevelItem
{
	int code;
	String text;

	public LevelItem(int code, String text)
	{
		this.code = code;
		this.text = text;
	}

	public final int getCode()
	{
		return code;
	}

	public final String getText()
	{
		return text;
	}

	public final int getIconResId()
	{
		return code;
	}

	public final String getTitle()
	{
		return text;
	}
}
