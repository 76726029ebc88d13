/*
 * Loads every external image path, newest first, into images when the screen is created, and the
 * grid adapter reads images and selected straight from this activity. A tap toggles a path in
 * selected and refreshes the grid so the marks follow. The back and done buttons share onClick,
 * and both finish the screen.
 */
package com.cx.ralrilia.imglist;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ralrilia.chat.R;

import java.util.ArrayList;

/**
 * The picture picker of the post, report, group and chat screens: lists the pictures on the
 * device, a tap selects or unselects one, and "done" returns the chosen paths as the string list
 * "files" with RESULT_OK. The callers check how many they can take.
 */
public class ImgFileListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	ArrayList<String> images = new ArrayList<String>();
	ArrayList<String> selected = new ArrayList<String>();
	ImgsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imgfilelist);
		// The shared loader may already be set up elsewhere, so it is initialised only when it is
		// not.
		if (!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.imgs_ok).setOnClickListener(this);

		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// A null cursor leaves the list empty; column 0 is the data path, the only column
		// requested.
		if (cursor != null) {
			while (cursor.moveToNext())
				images.add(cursor.getString(0));
			cursor.close();
		}
		GridView grid = (GridView) findViewById(R.id.imgs_grid);
		adapter = new ImgsAdapter(this);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String path = images.get(position);
		// remove reports whether the path was selected, so one call both unselects a path and
		// decides whether to add it; the selection keeps tap order.
		if (!selected.remove(path))
			selected.add(path);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imgs_ok) {
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("files", selected);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
		}
		// Back, or any other view with this listener, finishes without a result, so the caller
		// sees RESULT_CANCELED.
		finish();
	}
}
