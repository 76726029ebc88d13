/*
 * A serializable value set once by its constructor, with no setters afterwards. getId and
 * getClassifyId return the same id, so callers may use either.
 */
package com.cx.ralrilia.model;

import java.io.Serializable;

/** A group sub-category (type): its id, title and number of groups. */
public class FactionChild implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private int count;

	public FactionChild(int id, String name, int count) {
		this.id = id;
		this.name = name;
		this.count = count;
	}

	public final int getId() {
		return id;
	}

	public final int getClassifyId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	public final int getCount() {
		return count;
	}
}
