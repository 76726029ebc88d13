package com.ralrilia.chat;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.cx.ralrilia.model.GestureImageView;

public class ShowBIgHeadImgActivity extends Activity{
	
	private String headImageUrl;
	private com.a.a.b.f_2 imageLoader;
	private com.a.a.b.d_2 imageDisplayOptions;
	FrameLayout imageContainer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_big_headimg);
		imageContainer = (FrameLayout) findViewById(R.id.activity_show_big_headimg_image_container);
		imageLoader = com.a.a.b.f_2.a();
		imageDisplayOptions = new com.a.a.b.e_2().d().e().f();
		
		GestureImageView imageView = new GestureImageView(this);
		imageContainer.addView(imageView);
		
		headImageUrl = getIntent().getStringExtra("headImag");
		imageLoader.a(headImageUrl, imageView,imageDisplayOptions);
	}
	

}
