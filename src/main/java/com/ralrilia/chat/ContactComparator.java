/*
 * Sorts FriendInfo entries by title. Equal titles tie, "@" goes first and "#" goes last, and any
 * other titles use String.compareTo; for example, "A" against "B" gives -1.
 */
package com.ralrilia.chat;

import java.util.Comparator;

import com.cx.ralrilia.model.FriendInfo;

public final class ContactComparator implements Comparator {

	public int compare(Object lhs, Object rhs) {
		FriendInfo friend1 = (FriendInfo) lhs;
		FriendInfo friend2 = (FriendInfo) rhs;
		int value;
		if (friend1.getTitle().equals(friend2.getTitle())) {
			value = 0;
		} else if (friend1.getTitle().equals("@") || friend2.getTitle().equals("#")) {
			value = -1;
		} else if (friend1.getTitle().equals("#") || friend2.getTitle().equals("@")) {
			value = 1;
		} else {
			value = friend1.getTitle().compareTo(friend2.getTitle());
		}
		return value;
	}
}
