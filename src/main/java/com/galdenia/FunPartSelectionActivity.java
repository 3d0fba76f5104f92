/*
 * Lists the parts of one episode, whose id arrives as the episodeID extra, in a grid and opens a
 * tapped part. AppConfig.partLinks is the shared list of part links: it is cleared on create and
 * read by index in openPart, and onResume treats a non-empty list as loaded parts and hides the
 * loading view. The parts are requested from the server with the episode id as the only parameter.
 */
package com.galdenia;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.alteto.HodoADView;

import java.util.HashMap;

public class FunPartSelectionActivity extends BaseActivity {
	HodoADView adView;
	int episodeId;
	GridView partGridView;
	BaseAdapter partAdapter = new PartGridAdapter(this);

	// Video links go to the built-in player, anything else is opened externally
	void openPart(int position) {
		String url = (String) AppConfig.partLinks.get(position);
		// The match is a substring test anywhere in the link, so a link ending in .m3u8 and a
		// youtube.com page both go to the player; the position, not the link, is passed along.
		if(url.contains("youtube.com") || url.contains("dailymotion.com")
				|| url.contains(".mp4") || url.contains(".m3u8")) {
			Intent intent = new Intent().setClass(this, MoviePlayerActivity.class);
			intent.putExtra("position", position);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(!AppConfig.isTablet()) {
	    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    }
		
		setContentView(R.layout.my_part_selection);

		blockAdMobAdToast = true;
		// getExtras must not be null here; a missing episodeID reads as 0.
		episodeId = getIntent().getExtras().getInt("episodeID");

		Analytics.logView(getIntent().getExtras().getString("title"));
		
		// Cleared before the request so parts left from a previously opened episode neither show
		// nor satisfy the onResume check.
		AppConfig.partLinks.clear();
	    
	    adView = ((HodoADView) findViewById(R.id.hodoAdView));
	    if(!AppConfig.isAdFree()) {
		    adView.setBannerPositionType(1);
		    adView.requestAD("YOUR_HODO_AD_ID");
	    } else {
	    	adView.setVisibility(View.GONE);
	    }

		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		
		partGridView = (GridView) findViewById(R.id.partGridView);
		partGridView.setAdapter(partAdapter);
		
		if(AppConfig.isTablet()) {
			partGridView.setNumColumns(4);
		} else {
			partGridView.setNumColumns(2);
		}
		
		showLoading();
		PartsResponseListener listener = new PartsResponseListener(this);
		HashMap params = new HashMap();
		params.put("episodeID", episodeId);
		ApiClient.fetch("http://203.0.113.1:8000/getFunParts2", params, new FunPartsResponseHandler(listener));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		// Returns true for every item, so no menu item is passed on to the base class.
		return true;
	}
		
	@Override
	protected void onResume() {
		super.onResume();
		// Only once the parts are in: right after onCreate the request is still under way.
		if (AppConfig.partLinks.size() > 0) {
			hideLoading();
		}
	}
	
}
