/*
 * A full-screen image ad. It reads a target app id and an image link from intent extras, loads the
 * image with memory and disk caching, and attaches click listeners built on this activity to the
 * finish button and to the image.
 */
package com.galdenia;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CrazyAdActivity extends BaseActivity {

	MyImageView adImage;
	
	String targetAppId;
	String imageLink;
	
	Button finishButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The window feature and fullscreen flags are set before super.onCreate and
		// setContentView, because requestWindowFeature must run before any content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_crazy_ad);
				
		targetAppId = this.getIntent().getExtras().getString("targetAppID");
		
		imageLink = this.getIntent().getExtras().getString("imageLink");
		
		adImage = (MyImageView) findViewById(R.id.imageView);
		
		finishButton = (Button) findViewById(R.id.finishButton);
		
		// If logging the ad view fails, the failure is ignored so the ad still shows.
		try {
			Analytics.logAdView();
		} catch (Exception e) {
			
		}
		
		finishButton.setOnClickListener(new FinishButtonListener(this));
		adImage.setOnClickListener(new AdImageClickListener(this));
		
		DisplayImageOptions options;
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true).build();
		
		ImageLoader.getInstance().displayImage(imageLink, adImage, options);
		
		
	}
	
	@Override
	protected void onResume() {		
		super.onResume();
		
	}
	
	
	/**
	 * This override is empty, so the back key does not close this screen.
	 */
	@Override
	public void onBackPressed() {
		
	}
	

}
