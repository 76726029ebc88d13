/*
 * Serializable holder of one raw List that answers to two names: getItems/setItems and
 * getList/setList read and write the same field.
 */
package com.cx.ralrilia.model;

import java.io.Serializable;
import java.util.List;

/** A list of images handed from screen to screen in an intent. */
public class Catalog implements Serializable {
	private static final long serialVersionUID = 1L;

	private List items;

	public final List getItems() {
		return items;
	}

	public final void setItems(List items) {
		this.items = items;
	}

	public final List getList() {
		return items;
	}

	public final void setList(List list) {
		this.items = list;
	}
}
