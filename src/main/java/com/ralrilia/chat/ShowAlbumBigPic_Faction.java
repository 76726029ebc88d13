/*
 * Pager over a faction's group album pictures, with a bottom action sheet for setting a picture as
 * the group head image, saving it to the device, or deleting it. onCreate reads the group id,
 * picture list, start position and viewer role from the intent. For role 3 it reveals the More
 * button and drops a leading placeholder entry. onClick handles both the More button and the
 * sheet's buttons: it closes any open sheet, then each action takes the picture under the pager's
 * current item and either sends a request or copies the cached file.
 */
package com.ralrilia.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.cx.ralrilia.model.Catalog;
import com.cx.ralrilia.model.Response;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.util.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 帮会相册大图浏览界面
 *
 */
public class ShowAlbumBigPic_Faction extends Activity implements View.OnClickListener,GroupEventListener {

	private Button moreButton;
	ViewPager photoPager;
	AlbumPagerAdapter2 pagerAdapter;
	/**
	 * selectedPic is refreshed from the pager before every action; pendingPic is what the More
	 * handler attaches as the tag of the sheet's buttons.
	 */
	Response selectedPic,pendingPic;
	Session accountManager;
	String userId;
	String token;
	com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
	DisplayMetrics displayMetrics = new DisplayMetrics();

	private int screenWidth,groupActor;
	Dialog optionsDialog;
	List picList;
	int groupId;
	Intent resultIntent;
	private int  position;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_album_big_pic);
		MyApplication.getInstance().addActivity(this);
		accountManager = Session.getInstance();
		// Read once here and reused by every request this screen sends.
		userId = accountManager.getCurrentUserId(this);
		token = Session.getToken(this);
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		
		moreButton = (Button) findViewById(R.id.activity_show_faction_big_pic_more);
		moreButton.setOnClickListener(this);
		resultIntent = new Intent();
		
		Intent in = getIntent();
		groupId = in.getIntExtra("groupId", 0);
		com.cx.ralrilia.model.Catalog picList = (com.cx.ralrilia.model.Catalog) in.getSerializableExtra("picList");
		position = in.getIntExtra("position", 0);
		this.picList = (ArrayList<Response>) picList.getItems();
		// Role from the caller, 0 when absent; only 3 unlocks the More menu below.
		groupActor = in.getIntExtra("groupActor", 0);
		
		
		//当操作者是群主时候，显示更多按钮
		if(groupActor==3){
			moreButton.setVisibility(View.VISIBLE);
			//如果第一位是图标墙的占位，就去掉，并且把position减1
			if(((Response) this.picList.get(0)).getMessage()==null&&((Response) this.picList.get(0)).getExtra()==null){
				this.picList.remove(0);
				position--;
			}
		}
		
		// Read after the optional removal, so it uses the adjusted index.
		this.selectedPic = (Response) this.picList.get(position);

		photoPager = (ViewPager)findViewById(R.id.album_large_pics_pager);
		pagerAdapter = new AlbumPagerAdapter2(this, (byte) 0);
		photoPager.setAdapter(pagerAdapter);
		photoPager.setCurrentItem(position);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    outState.putInt("position", photoPager.getCurrentItem());
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			finish();
		return false;
	}


	@Override
	public void onClick(View v) {
		
		// Every click first closes an open sheet, so tapping an action dismisses the sheet before
		// the action runs, and pressing More replaces any earlier sheet with a new one.
		if(optionsDialog != null){
			optionsDialog.dismiss();
		}
		
		Response currentPic = pendingPic;
		switch (v.getId()) {
		case R.id.activity_show_faction_big_pic_more:
			optionsDialog = new Dialog(this, R.style.ActionSheet);
			optionsDialog.getWindow().setGravity(Gravity.BOTTOM);
			View actionSheet = LayoutInflater.from(this).inflate(
					R.layout.action_sheet_more_faction, null);
			optionsDialog.setContentView(actionSheet);
			optionsDialog.setCanceledOnTouchOutside(true);
			Button btnSetHead = (Button) actionSheet.findViewById(R.id.to_set_head);
			Button btnSave = (Button) actionSheet.findViewById(R.id.save_to_phone);
			Button btnDelBigPic = (Button) actionSheet.findViewById(R.id.btnDelBigPic);
			Button btnCancel = (Button) actionSheet.findViewById(R.id.btnCancel);
			btnDelBigPic.setTextColor(Color.parseColor("#E47C60"));

			btnSetHead.setText("设为帮会头像");
			btnSave.setText("保存到手机");
			btnDelBigPic.setText("删除图片");
			btnCancel.setText("取消");
			// The sheet's buttons share this activity as their listener, so their clicks come back
			// into this same switch.
			btnSetHead.setOnClickListener(this);
			btnSave.setOnClickListener(this);
			btnDelBigPic.setOnClickListener(this);
			btnCancel.setOnClickListener(this);
			btnSetHead.setTag(currentPic);
			btnSave.setTag(currentPic);
			btnDelBigPic.setTag(currentPic);
			optionsDialog.show();
			break;
		// 设置帮会头像
		case R.id.to_set_head:
			if(picList==null||picList.isEmpty()){
				break;
			}
			// The target is the pager's current page, not the button tag, so the action applies to
			// whatever picture is on screen.
			selectedPic = (Response) this.picList.get(photoPager.getCurrentItem());
			Bundle setPrams = new Bundle();
			setPrams.putString("request", "modifyGroupHeadImg");
			setPrams.putString("userId", userId);
			setPrams.putString("token", token);
			setPrams.putString("headImgId", new StringBuilder().append(selectedPic.getCode()).toString());
			setPrams.putString("groupId", new StringBuilder().append(groupId).toString());
			RequestHelper.request("http://www.chatserver.example/flashchat/1.3/modifyGroupHeadImg", setPrams, false,new FactionImageCallback(this));
			break;
		// 保存到手机
		case R.id.save_to_phone:
			if(picList==null||picList.isEmpty()){
				break;
			}
			selectedPic = (Response) this.picList.get(photoPager.getCurrentItem());
			InputStream inputStream;
			OutputStream outputStream;
			try {
				String uri = selectedPic.getData();
				// The copy source is the image loader's disk-cache file for the picture's URI; if
				// no cached file exists, opening it throws and the failure toast is shown.
				File fileOfCache = imageLoader.getDiskCache().get(uri);
				String saveLocation = CacheDirectory.getCacheDir(this);
				// The cache directory string is joined directly to the cache file's name plus
				// ".jpg"; e.g. "/cache/" and "abc" give "/cache/abc.jpg".
				String path = saveLocation + fileOfCache.getName() + ".jpg";
				outputStream = new FileOutputStream(path);
				inputStream = new FileInputStream(fileOfCache);
				byte[] buffer = new byte[1024];
				// Copies in 1024-byte chunks until read returns -1 at end of stream, writing only
				// the bytes actually read so the last partial chunk is not padded.
				while (true) {
					int read = inputStream.read(buffer);
					if (read == -1) {
						break;
					}
					outputStream.write(buffer, 0, read);
				}
				outputStream.close();
				inputStream.close();
				// The media scan lets media apps list the new file.
				AppUtils.scanMediaFile(new File(path), this);
				AppUtils.showToast(this, "保存成功");
			} catch (Exception exception) {
				exception.printStackTrace();
				AppUtils.showToast(this, "保存失败");
			}
			break;
			// 删除图片
		case R.id.btnDelBigPic:
			if(picList==null||picList.isEmpty()){
				break;
			}
			selectedPic = (Response) this.picList.get(photoPager.getCurrentItem());
			if(picList==null||picList.isEmpty()){
				if(optionsDialog != null){
					optionsDialog.dismiss();
				}
				break;
			}
			selectedPic = (Response) this.picList.get(photoPager.getCurrentItem());
			Bundle delBundle = new Bundle();
			delBundle.putString("request", "delGroupHomeImg");
			delBundle.putString("userId", userId);
			delBundle.putString("token", token);
			delBundle.putString("imgId", new StringBuilder().append(selectedPic.getCode()).toString());
			// Only the image id is sent, not the group id; FactionDeleteCallback receives this
			// activity to handle the reply.
			RequestHelper.request("http://www.chatserver.example/flashchat/1.3/delGroupHomeImg", delBundle, false,new FactionDeleteCallback(this));
			break;
		default:
			break;
		}
	}
}
