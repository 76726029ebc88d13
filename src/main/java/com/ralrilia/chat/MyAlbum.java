/*
 * Shows the signed-in user's album in a grid and lets them add photos from the camera or the
 * gallery. onCreate wires the views, reads the user id and token from the Session singleton and
 * requests the image list at once, and AlbumListCallback receives the reply. A new photo goes out
 * through startActivityForResult and comes back in onActivityResult. There it becomes a file path,
 * is compressed to a temp file and is passed to uploadImage, which shows the progress dialog and
 * sends the file with AlbumUploadCallback. A result for request code 3 replaces the list with the
 * one carried in the "delList" extra.
 */
package com.ralrilia.chat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.model.Catalog;
import com.cx.ralrilia.model.Response;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.util.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyAlbum extends ActivitySupport implements View.OnClickListener,GroupEventListener  {

	/**
	 * Target file of the pending camera capture, set just before the camera starts and read back
	 * in onActivityResult. It lives only in memory, so if the activity is recreated while the
	 * camera runs it is null and the shot is ignored.
	 */
	private File photoFile;
	private RelativeLayout cameraLayout;
	private RelativeLayout galleryLayout;
	private GridView imageGrid;
	private Session accountHelper;
	List imageList;
	Catalog delList;
	AlbumAdapter imageAdapter;
	
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	
	String userId;
	String token;
	
	/**
	 * Request codes for startActivityForResult; onActivityResult tells the gallery (1) and camera
	 * (2) results apart by them.
	 */
	private int requestPick = 1;
	private int requestCapture = 2;
	int requestDelList = 3;
	
	private TextView backButton;
	ProgressDialog progressDialog;
	
	Response imageModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_myalbum);
		
		accountHelper = Session.getInstance();
		
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();;

		cameraLayout = (RelativeLayout)findViewById(R.id.layout_picture);
		galleryLayout = (RelativeLayout)findViewById(R.id.layout_select);
		backButton = (TextView)findViewById(R.id.tv_left);
		cameraLayout.setOnClickListener(this);
		galleryLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		
		imageGrid = (GridView)findViewById(R.id.grid_image);
		imageList = new ArrayList();
		imageAdapter = new AlbumAdapter(this);
		imageGrid.setSelector(R.color.bottom);
		imageGrid.setAdapter(imageAdapter);

		userId = accountHelper.getCurrentUserId(this);
		token = accountHelper.getToken(this);
		loadImages(userId,token);
		
		// The dialog is only configured here; uploadImage shows it, and it is ready before any
		// activity result can arrive. Nothing in this class dismisses it.
		progressDialog = getProgressDialog();
		progressDialog.setMessage("上传中......");
		progressDialog.setTitle("提示");
		progressDialog.setCanceledOnTouchOutside(false);
		
		imageGrid.setOnItemClickListener(new AlbumItemClickListener(this));
	}
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.tv_left:
			finish();
			break;
		
		case R.id.layout_picture:
			// Camera output goes to external storage, so without a mounted card the capture is
			// refused with a toast and nothing else happens.
			String storageStatus = Environment.getExternalStorageState();
			if (!storageStatus.equals(Environment.MEDIA_MOUNTED)) {
				AppUtils.showToast(this, "请插入sdCard");
				break;
			}
			 
			File targetDir = new File(Environment.getExternalStorageDirectory() + "/flashchat/Cache/upload");
			// mkdirs creates the whole nested path on first use; its return value is not checked.
			if (!targetDir.exists()){
				targetDir.mkdirs();
			}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			   
			// Naming by the current time in milliseconds keeps captures apart; for example,
			// 1700000000000 gives "1700000000000.jpg".
			String fileName = System.currentTimeMillis() + ".jpg";  //照片文件名称
			photoFile = new File(targetDir, fileName);
			Uri uri = Uri.fromFile(photoFile);
			
			intent.putExtra("orientation", 0);
			// EXTRA_OUTPUT makes the camera write the full image to photoFile instead of returning
			// it in the intent, which is why the capture branch reads the file rather than data.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				    
			startActivityForResult(intent, requestCapture);
			break;
		case R.id.layout_select:
			Intent intent1 = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent1, requestPick);
			break;
		default:
			break;
				
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode , int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == requestPick && resultCode == Activity.RESULT_OK){
			// The gallery returns a content URI, and querying its DATA column yields the file path
			// the compressor needs. Only the first row is read.
			Uri imgUri = data.getData();
			String[] proj = {MediaStore.Images.Media.DATA};
			Cursor cursor = managedQuery(imgUri, proj, null, null, null);

			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();

			String filepath = cursor.getString(column_index);
			filepath = ImageUtils.compressImageToTempFile(filepath,this);
			uploadImage(filepath);
		}
		if(requestCode == requestCapture &&resultCode == Activity.RESULT_OK){
			if(photoFile != null){
				
				// A cancelled or failed capture can leave no file, so the upload runs only when
				// the file is really there.
				if(photoFile.exists()){
					String filepath = photoFile.getAbsolutePath();
					filepath = ImageUtils.compressImageToTempFile(filepath,this);
					uploadImage(filepath);
				}
			}
		}
		// The called screen returns its list in the "delList" extra; assigning it and calling
		// notifyDataSetChanged redraws the grid.
		if(requestCode == 3 && resultCode == 3){
			if(data != null){
			imageList = ((Catalog)data.getSerializableExtra("delList")).getItems();
			imageAdapter.notifyDataSetChanged();
			}
		}

	}
	
	/**
	 * Sends a compressed image file together with the user id and token; the reply goes to
	 * AlbumUploadCallback, which holds this activity.
	 */
	private void uploadImage(String filepath){
		progressDialog.show();
		AlbumUploadCallback callback = new AlbumUploadCallback(this);
		Bundle args = new Bundle();
		args.putString("request", "uploadImgFile");
		args.putString("userId", userId);
		args.putString("token", token);
		
		RequestHelper.send("http://www.app-server.example/flashchat/1.3/uploadImgFile", args, filepath, true, callback);
	}
	
	/**
	 * Requests the user's image list for the given id and token; AlbumListCallback gets the reply.
	 */
	final void loadImages(String userId,String token){
		AlbumListCallback callback = new AlbumListCallback(this);
		Bundle args = new Bundle();
		args.putString("request", "getMyImgs");
		args.putString("userId", userId);
		args.putString("token", token);
		
		RequestHelper.request("http://www.app-server.example/flashchat/1.3/getMyImgs", args, false, callback);
	}
	
	

}
