/*
 * Builds the level table rows. A header entry comes first, then one entry per follower tier, with
 * the icon getLevelIcon returns for that tier's top value and a range text.
 */
package com.cx.ralrilia.util;

import android.content.Context;

import com.cx.ralrilia.model.LevelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the level table: a header row (LevelAdapter draws it from its own views) and one
 * row per tier of AppUtils.getLevelIcon, with that tier's icon and its range of followers.
 */
public final class MenuItems {
	/** The upper bound of each of getLevelIcon's tiers but the last. */
	private static final int[] TIER_TOPS = {100, 1000, 5000, 20000, 50000, 100000, 500000, 1000000};

	public List items = new ArrayList();

	public MenuItems(Context context) {
		// Drawable 0 and empty text mark the header row.
		items.add(new LevelItem(0, ""));
		int low = 0;
		for (int top : TIER_TOPS) {
			// Each range starts one above the previous top, so the rows read "0-100", "101-1000"
			// and so on, up to "500001-1000000".
			items.add(new LevelItem(AppUtils.getLevelIcon(top), low + "-" + top));
			low = top + 1;
		}
		// After the loop low is 1000001, so the last row is "1000001+" with the icon for that
		// count.
		items.add(new LevelItem(AppUtils.getLevelIcon(low), low + "+"));
	}
}
