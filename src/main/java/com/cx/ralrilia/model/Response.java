/*
 * Carries one image through lists and screens: code holds a numeric id, and three string slots
 * hold the thumbnail, the full-size url and the local path. Several setters alias the same slot.
 */
package com.cx.ralrilia.model;

import java.io.Serializable;

/**
 * An image item of an album or a post: its id (code), thumbnail url (message), full-size url
 * (data) and, for a picture picked on the device, its local path (extra). The background chooser
 * keeps a drawable id in code and the selection mark in total.
 */
public class Response implements Serializable {
	private static final long serialVersionUID = 1L;

	private int code;
	private String message;
	private String data;
	private String extra;
	private int total;

	public Response() {
	}

	/** A picture not uploaded yet: its id and local file path. */
	public Response(int code, String extra) {
		this.code = code;
		this.extra = extra;
	}

	public Response(int code, String message, String data) {
		this.code = code;
		this.message = message;
		this.data = data;
	}

	public final int getCode() {
		return code;
	}

	public final void setCode(int code) {
		this.code = code;
	}

	public final void setId(int id) {
		this.code = id;
	}

	/**
	 * Has the same effect as setCode and setId; all three overwrite code.
	 */
	public final void a(int id) {
		this.code = id;
	}

	/** The thumbnail url. */
	public final String getMessage() {
		return message;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	public final void setThumbUrl(String thumbUrl) {
		this.message = thumbUrl;
	}

	/**
	 * Writes the same slot as setThumbUrl and setMessage.
	 */
	public final void a(String thumbUrl) {
		this.message = thumbUrl;
	}

	/** The full-size image url. */
	public final String getData() {
		return data;
	}

	public final void setData(String data) {
		this.data = data;
	}

	public final String getImageUrl() {
		return data;
	}

	public final void setImageUrl(String imageUrl) {
		this.data = imageUrl;
	}

	/**
	 * Writes the same slot as setImageUrl and setData, so getData and getImageUrl both return it.
	 */
	public final void b(String imageUrl) {
		this.data = imageUrl;
	}

	/** The local file path. */
	public final String getExtra() {
		// Written only by the two-argument constructor; an item built any other way returns null
		// here.
		return extra;
	}

	public final int getTotal() {
		return total;
	}

	public final void setTotal(int total) {
		this.total = total;
	}
}
