package com.cx.ralrilia.util;

import android.content.Context;

import com.cx.ralrilia.model.LevelItem;
import com.ralrilia.chat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the level table: a header row (LevelAdapter draws it from its own views) and one
 * row per level with its icon and name.
 */
public final class MenuItems {
	public List items = new ArrayList();

	public MenuItems(Context context) {
		items.add(new LevelItem(0, ""));
		for (int level = 1; level <= 5; level++)
			items.add(new LevelItem(R.drawable.redstar, "等级" + level));
	}
}
