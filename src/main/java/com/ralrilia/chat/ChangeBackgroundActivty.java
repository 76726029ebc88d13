/*
 * Lets the user choose a chat background, either one of nine bundled images or a gallery photo
 * cropped and written to chatBgUri. The choice is kept in SharedPreferences, in a separate file
 * when the isMulSet extra is present. It stores the row index and the times of the last drawable
 * and photo choices; whichever is newer decides which grid row is marked. BackgroundAdapter fills
 * the grid and BackgroundItemClickListener handles clicks, both working on bgItems, while
 * decodeSampledBitmap produces small thumbnails.
 */
package com.ralrilia.chat;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cx.ralrilia.model.Response;
import com.cx.ralrilia.util.AppUtils;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 修改背景
 */
public class ChangeBackgroundActivty extends Activity implements
		OnClickListener {
	private TextView backButton;
	private int position;
	private Response item;
	Response pendingItem, spareItem;
	public static Uri chatBgUri = Uri
			.parse("file:///sdcard/flashchat/files/chatBg.jpg");
	/**
	 * Raw list of Response rows, one per bundled background. Each row's code holds its drawable id
	 * and its total acts as the selected flag: 1 marks the chosen drawable, 0 means a photo is in
	 * use.
	 */
	List bgItems;

	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	private GridView gridView;
	// 图片背景选取为控件
	private RelativeLayout pickLayout;
	int bgType;
	// 用户自定义背景
	private Bitmap currentBitmap;
	// 背景适配器
	BackgroundAdapter adapter;
	// 是否是军团聊天背景修改
	private boolean isMulSet = false;
	/**
	 * Static list: the bitmaps the background rows show, recycled in onDestroy.
	 */
	public static List<Bitmap> bitmapList = new ArrayList<Bitmap>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_chat_background);
		MyApplication.getInstance().addActivity(this);
		// 创建目录
		AppUtils.ensureAppDirectory();
		// Only the presence of the extra matters, not its value.
		if (getIntent().hasExtra("isMulSet")) {
			isMulSet = true;
		}
		gridView = (GridView) findViewById(R.id.background_gridview);
		pickLayout = (RelativeLayout) findViewById(R.id.pick_from_gellery_layout);
		pickLayout.setOnClickListener(this);
		backButton = (TextView) findViewById(R.id.textview_back);
		backButton.setOnClickListener(this);
		if (isMulSet) {
			prefs = getSharedPreferences("mul_chat_bg", 0);
		} else {
			prefs = getSharedPreferences("chat_bg", 0);
		}
		prefsEditor = prefs.edit();
		bgItems = new ArrayList();
		item = new Response();
		item.setCode(R.drawable.background_image_1);
		bgItems.add(item);
		item = new Response();
		item.setCode(R.drawable.background_image_2);
		bgItems.add(item);
		item = new Response();
		item.setCode(R.drawable.background_image_3);
		bgItems.add(item);
		item = new Response();
		item.setCode(R.drawable.background_image_4);
		bgItems.add(item);
		item = new Response();
		item.setCode(R.drawable.background_image_5);
		bgItems.add(item);
		item = new Response();
		item.setCode(R.drawable.background_image_6);
		bgItems.add(item);
		item = new Response();
		item.setCode(R.drawable.background_image_7);
		bgItems.add(item);
		item = new Response();
		item.setCode(R.drawable.background_image_8);
		bgItems.add(item);
		item = new Response();
		item.setCode(R.drawable.background_image_9);
		bgItems.add(item);
		// Both times default to 0, so with nothing stored dateDrable >= datePhoto holds and row 0
		// is marked.
		long datePhoto = prefs.getLong("datePhoto", 0);
		long dateDrable = prefs.getLong("dateDrable", 0);
		position = prefs.getInt("position", 0);

		// Decoded before the comparison, so a newer photo choice only unmarks the row while the
		// file still decodes; otherwise the stored row stays marked.
		currentBitmap = loadBitmap(chatBgUri);
		if (dateDrable >= datePhoto) {
			Response selected = (Response) bgItems.get(position);
			selected.setTotal(1);
			bgItems.set(position, selected);
		}
		if (dateDrable < datePhoto) {
			if (currentBitmap != null) {
				Response selected = (Response) bgItems.get(position);
				selected.setTotal(0);
				bgItems.set(position, selected);
			} else {
				Response selected = (Response) bgItems.get(position);
				selected.setTotal(1);
				bgItems.set(position, selected);
			}
		}

		adapter = new BackgroundAdapter(this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new BackgroundItemClickListener(this));
	}

	/**
	 * Opens the content URI and decodes it as RGB_565. A missing file is caught and yields null,
	 * which onCreate treats as having no photo background.
	 */
	private Bitmap loadBitmap(Uri bgPath) {
		Bitmap paramBitmap = null;
		try {
			InputStream localInputStream = getContentResolver()
					.openInputStream(bgPath);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;
			paramBitmap = BitmapFactory.decodeStream(localInputStream, null,
					options);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return paramBitmap;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Null entries and bitmaps that are already recycled are skipped, so running this loop
		// again does nothing more.
		for (Bitmap item : bitmapList) {
            if (item != null && !item.isRecycled()) {
            	item.recycle();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent paramIntent) {
		super.onActivityResult(requestCode, resultCode, paramIntent);
		switch (requestCode) {
		default:
			return;
		case 3:
			// Request 3 is the gallery crop, and -1 is RESULT_OK. The stored row is unmarked and
			// datePhoto is saved in seconds, so on the next launch onCreate sees the photo as
			// newer than dateDrable.
			if ((chatBgUri != null) && (resultCode == -1)) {
				Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
				Response selected = (Response) bgItems.get(position);
				selected.setTotal(0);
				bgItems.set(position, selected);
				adapter.notifyDataSetChanged();
				long date = new Date().getTime();
				prefsEditor.putLong("datePhoto", date / 1000);
				prefsEditor.commit();
			}
		}
	}

	// 按比例缩小解码资源图片
	public static Bitmap decodeSampledBitmap(Resources paramResources,
			int resId) {
		// *********************************begin 第一次解析*************************************
		BitmapFactory.Options localOptions = new BitmapFactory.Options();
		localOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		// 仅解析图片尺寸
		localOptions.inJustDecodeBounds = true;
		localOptions.inPurgeable = true;
		localOptions.inInputShareable = true;
		// With inJustDecodeBounds set, this call returns no pixels and only fills outWidth and
		// outHeight.
		Bitmap bitmap = BitmapFactory.decodeResource(paramResources, resId, localOptions);
		// The target edge is 50 pixels. For height 400 and width 300, scale is round(8.0)=8 and
		// scale2 is round(6.0)=6, and the smaller, 6, becomes inSampleSize. Images no larger than
		// 50 on both sides decode at full size.
		int newOpts = 50;
		int imageHeight = localOptions.outHeight;
		int imageWidth = localOptions.outWidth;
		int scale = 1;
		if ((imageHeight > newOpts) || (imageWidth > newOpts)) {
			scale = Math.round(imageHeight / (float) newOpts);
			int scale2 = Math.round(imageWidth / (float) newOpts);
			if (scale >= scale2) {
				scale = scale2;
			}
		}
		// *********************************begin 第二次解析***************************************
		localOptions.inSampleSize = scale;
		localOptions.inJustDecodeBounds = false;
		localOptions.inPurgeable = true;
		localOptions.inInputShareable = true;
		return BitmapFactory.decodeResource(paramResources, resId, localOptions);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textview_back: {
			ChangeBackgroundActivty.this.finish();
			break;
		}
		case R.id.pick_from_gellery_layout: {
			DisplayMetrics localDisplayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
			int screenWidth = localDisplayMetrics.widthPixels;
			int screenHeight = localDisplayMetrics.heightPixels;
			// Asks the gallery for an image cropped to 10:16 at screen size and written as JPEG
			// straight to chatBgUri rather than returned in the intent; the result arrives as
			// request 3.
			Intent intent2 = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent2.putExtra("crop", "true");
			intent2.putExtra("aspectX", 10);
			intent2.putExtra("aspectY", 16);
			intent2.putExtra("outputX", screenWidth);
			intent2.putExtra("outputY", screenHeight);
			intent2.putExtra("scale", true);
			intent2.putExtra("scaleUpIfNeeded", true);
			intent2.putExtra("return-data", false);
			intent2.putExtra("output", chatBgUri);
			intent2.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent2.putExtra("noFaceDetection", true);
			startActivityForResult(intent2,3);
			break;
		}

		}
	}

}
