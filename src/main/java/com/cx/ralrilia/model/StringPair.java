/*
 * Mutable holder for two strings, first and second, with plain getters and setters.
 */
package com.cx.ralrilia.model;

public final class StringPair {

	public final String getFirst() {
		return first;
	}

	public final void setFirst(String first) {
		this.first = first;
	}

	public final String getSecond() {
		return second;
	}

	public final void setSecond(String second) {
		this.second = second;
	}

	String first;
	String second;

}
