/*
 * Shows one head image full screen: the URL comes from the "headImag" intent extra and is loaded
 * by the shared image loader into a GestureImageView that is built in code and added to the
 * layout's container.
 */
package com.ralrilia.chat;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.cx.ralrilia.model.GestureImageView;

public class ShowBIgHeadImgActivity extends Activity{
	
	private String headImageUrl;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageDisplayOptions;
	FrameLayout imageContainer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_big_headimg);
		imageContainer = (FrameLayout) findViewById(R.id.activity_show_big_headimg_image_container);
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		// Cached in memory and on disk, so reopening the same image can be served from cache.
		imageDisplayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		
		GestureImageView imageView = new GestureImageView(this);
		imageContainer.addView(imageView);
		
		headImageUrl = getIntent().getStringExtra("headImag");
		imageLoader.displayImage(headImageUrl, imageView,imageDisplayOptions);
	}
	

}
