/*
 * Full-screen pager over a user's album photos that can offer saving and deleting a chosen
 * picture. onCreate takes the photo list from a serialized Catalog extra and opens the pager at
 * the requested position. The pager adapter and the click listeners receive this activity and can
 * reach its package-visible fields, such as picList and canDelete. Deletion goes to the server
 * through deleteAlbumPic, and on Back the list is returned to the caller under "delList" with
 * result code 3.
 */
package com.ralrilia.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.cx.ralrilia.model.Catalog;
import com.cx.ralrilia.model.Response;
import com.cx.ralrilia.net.RequestHelper;

import java.util.ArrayList;
import java.util.List;

public class ShowAlbumBigPic  extends Activity implements GroupEventListener{
	
	String targetUserId;
	ViewPager photoPager;
	AlbumPagerAdapter pagerAdapter;
	Response currentPic;
	Session accountManager;
	com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
	DisplayMetrics displayMetrics = new DisplayMetrics();

	private int screenWidth;
	Dialog optionsDialog;
	Response longPressedPic;
	List picList;
	/**
	 * Read from the "isDel" extra and false when the extra is absent, so callers must opt in to
	 * allow deletion.
	 */
	Boolean canDelete;
	private int  position;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_album_big_pic);
		MyApplication.getInstance().addActivity(this);
		accountManager = Session.getInstance();
		
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		
		Intent in = getIntent();
		targetUserId = getIntent().getStringExtra("targetUserId");
		canDelete = in.getBooleanExtra("isDel", false);
		com.cx.ralrilia.model.Catalog picList = (com.cx.ralrilia.model.Catalog) in.getSerializableExtra("picList");
		position = in.getIntExtra("position", 0);
		// The pager reads from this list, and onKeyDown sends this same list object back, so the
		// caller gets it as it stands when the screen closes.
		this.picList = (ArrayList<Response>) picList.getItems();

		photoPager = (ViewPager)findViewById(R.id.album_large_pics_pager);
		pagerAdapter = new AlbumPagerAdapter(this, (byte) 0);
		photoPager.setAdapter(pagerAdapter);
		// With no "position" extra the pager opens on item 0.
		photoPager.setCurrentItem(position);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    outState.putInt("position", photoPager.getCurrentItem());
	}

	// 弹出图片操作菜单；仅在允许删除且为本人相册时显示删除按钮
	void showPicOptionsDialog(Response pic, Boolean canDelete) {
		// Kept so later handlers know which picture the sheet was opened for; the delete listener
		// is also given the picture directly.
		longPressedPic = pic;
		View actionSheet = LayoutInflater.from(this).inflate(R.layout.layout_dialog_album, null);
		optionsDialog = new Dialog(this, R.style.ActionSheet);
		optionsDialog.setContentView(actionSheet);
		optionsDialog.setCanceledOnTouchOutside(true);
		optionsDialog.show();
		Button btnDelete = (Button) actionSheet.findViewById(R.id.btnDel);
		Button btnSave = (Button) actionSheet.findViewById(R.id.btn_save);
		Button btnCancel = (Button) actionSheet.findViewById(R.id.btnCancel);
		if (!canDelete) {
			btnDelete.setVisibility(View.GONE);
		}
		// Delete stays visible only when canDelete is true and targetUserId is null or equal to
		// the signed-in id; e.g. viewing user "42" while signed in as "7" hides it even when isDel
		// was true.
		if (targetUserId != null && !accountManager.getCurrentUserId(this).equals(targetUserId)) {
			btnDelete.setVisibility(View.GONE);
		}
		btnDelete.setOnClickListener(new PicActionClickListener(this, pic));
		btnSave.setOnClickListener(new SavePicClickListener(this));
		btnCancel.setOnClickListener(new DismissPicDialogListener(this));
	}

	void deleteAlbumPic(String userId, String token, Response pic) {
		DeletePicCallback callback = new DeletePicCallback(this, pic);
		Bundle delBundle = new Bundle();
		delBundle.putString("request", "delHomeImg");
		delBundle.putString("userId", userId);
		delBundle.putString("token", token);
		// The picture's code becomes the image id as a decimal string; DeletePicCallback receives
		// the same picture along with this activity.
		delBundle.putString("imgId", new StringBuilder().append(pic.getCode()).toString());
		RequestHelper.request("http://www.chatserver.example/flashchat/1.3/delHomeImg", delBundle, false, callback);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event is handled and auto-repeats are ignored; the list is wrapped
		// in a new Catalog and set as the result before finishing.
		if((keyCode==KeyEvent.KEYCODE_BACK)&&event.getRepeatCount() == 0){
			Intent returnIt = new Intent();
			Catalog  delList = new Catalog();
			if(picList!=null){
				delList.setItems(picList);
				returnIt.putExtra("delList", delList);
				setResult(3,returnIt);
			}
			finish();
		}
		return false;
	}
}
