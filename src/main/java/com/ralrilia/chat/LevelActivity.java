/*
 * Shows the entries built by MenuItems in a list through LevelAdapter, with a back control that
 * closes the screen through LevelCloseListener.
 */
package com.ralrilia.chat;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.util.MenuItems;

public class LevelActivity extends ActivitySupport implements StoragePaths {
	private MenuItems levelData;
	private TextView backButton;
	private LevelAdapter levelAdapter;
	private ListView levelList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.level);
		levelList = (ListView) this.findViewById(R.id.listView_level);
		levelData = new MenuItems(this);
		// The adapter reads the items field of MenuItems directly and receives this activity both
		// as context and as its owner.
		levelAdapter = new LevelAdapter(this, levelData.items, this);
		backButton = (TextView) this.findViewById(R.id.back);
		backButton.setOnClickListener(new LevelCloseListener(this));
		levelList.setAdapter(levelAdapter);
	}
}
