/*
 * Shows the parts of one episode of a show as a grid of buttons and opens the chosen part.
 * onCreate clears AppConfig.partLinks, then requests /getTVLinks2 with the showID and episode
 * extras, passing the response to TvLinksResponseHandler. partAdapter reads partLinks directly, so
 * the grid shows whatever the list holds when it is notified. A button's style tells whether its
 * link has a saved resume time, under the same key that the player writes. The menu opens a
 * confirmation dialog for reporting a broken link.
 */
package com.galdenia;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alteto.HodoADView;

import java.util.HashMap;

public class PartSelectionActivity extends BaseActivity {
	GridView partGrid;
	HodoADView bannerAd;
	
	int showId;
	int episodeNumber;
	ShowInfo show;
	/**
	 * Counts and binds straight from AppConfig.partLinks. getItem and getItemId return
	 * placeholders because rows are only reached by position.
	 */
	BaseAdapter partAdapter = new BaseAdapter() {
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				v = getLayoutInflater().inflate(R.layout.my_list_item_part_selection, parent, false);
			}
			Button partButton = (Button)v.findViewById(R.id.partButton);
			String link = (String) AppConfig.partLinks.get(position);
			// A time above 0 means the part was started and not finished, since the player zeroes
			// it on completion. That part gets the dark style.
			int savedTime = AppConfig.preferences.getInt(link + "_LAST_SEEN_TIME_KK", 0);
			
			if (savedTime <= 0) {
				partButton.setBackgroundResource(R.drawable.my_part_button_light_orange_selector);
				partButton.setTextColor(AppConfig.isTablet() ? getResources().getColor(R.color.black) : getResources().getColor(R.color.white));
			}else {
				partButton.setBackgroundResource(R.drawable.my_part_button_dark_orange_selector);
				partButton.setTextColor(AppConfig.isTablet() ? getResources().getColor(R.color.orange) : getResources().getColor(R.color.white));
			}
			
			// Labels are 1-based: position 0 shows as part 1.
			partButton.setText("第 " + (position + 1) + " 集");
			partButton.setTextScaleX(1);
			partButton.setEnabled(true);
			
			// The listener is set on every bind, so a recycled row opens its new position.
			partButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					openPart(position);
				}
			});
			
			return v;
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public Object getItem(int position) {
			return null;
		}
		
		@Override
		public int getCount() {
			return AppConfig.partLinks.size();
		}
	};
	
	/**
	 * Follows the same link rules as the player's loadEpisode. Youtube, dailymotion, .m3u8, .mp4,
	 * youku and bilibili links go to MoviePlayerActivity with their index; all others open through
	 * an ACTION_VIEW intent, and a failure to start one is ignored.
	 */
	private void openPart(int position) {
		String link = (String) AppConfig.partLinks.get(position);
		if (link.contains("youtube.com")) {
			Intent intent = new Intent().setClass(this, MoviePlayerActivity.class);
			intent.putExtra("position", position);
			// With CLEAR_TOP, an existing player in the task and anything above it are reused and
			// cleared rather than stacking a second player.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else if (link.contains("dailymotion.com")) {
			Intent intent = new Intent().setClass(this, MoviePlayerActivity.class);
			intent.putExtra("position", position);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else if (!link.contains(".m3u8") && !link.contains(".mp4") && !link.contains("youku.com") && !link.contains("bilibili.tv")) {
			// links the player cannot handle are opened externally
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(link));
				startActivity(intent);
			} catch (Exception e) {}
		} else {
			Intent intent = new Intent().setClass(this, MoviePlayerActivity.class);
			intent.putExtra("position", position);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!AppConfig.isTablet()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.my_part_selection);
		isSubScreen = true;
		showId = getIntent().getExtras().getInt("showID");
		episodeNumber = getIntent().getExtras().getInt("episode");
		// The list is emptied before the fetch, so the grid shows no parts from an earlier show
		// while this one loads.
		AppConfig.partLinks.clear();
		
		show = AppConfig.getShow(showId);
		
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		
		partGrid = (GridView)findViewById(R.id.partGridView);
		partGrid.setAdapter(partAdapter);
		// Tablets get 4 columns; phones, locked to portrait above, get 2.
		if (AppConfig.isTablet()) {
			partGrid.setNumColumns(4);
		}else {
			partGrid.setNumColumns(2);
		}
		
		bannerAd = (HodoADView)findViewById(R.id.hodoAdView);
		if (AppConfig.isAdFree() == false) {
			bannerAd.setBannerPositionType(1);
			bannerAd.requestAD("YOUR_HODO_MEDIA_ID");
	
		} else {
			bannerAd.setVisibility(View.GONE);
		}
		
		Analytics.logView(show.title + " 第" + episodeNumber + "集");
		
		// Loading is shown before the request.
		showLoading();
		TvLinksListener linksListener = new TvLinksListener(this);
		HashMap<String, Object> params = new HashMap<>();
		params.put("showID", showId);
		params.put("episode", episodeNumber);
		ApiClient.fetch(ApiClient.SERVER + "/getTVLinks2", params, new TvLinksResponseHandler(linksListener));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.my_part_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		
		// The dialog is not cancelable, so only its cancel button closes it without reporting. The
		// OK button goes to ReportConfirmListener with the dialog and ReportListener.
		if (id == R.id.action_report) {
			final ReportListener resultCallback = new ReportListener(this);
			
			try {
				final Dialog dialog = new Dialog(this, R.style.MyDialog);
				
				dialog.setCancelable(false);
				dialog.setContentView(R.layout.my_dialog);
				
				RelativeLayout rootLayout = (RelativeLayout)dialog.findViewById(R.id.rootView);
				Button cancelButton = (Button)dialog.findViewById(R.id.cancelButton);
				Button reportButton = (Button)dialog.findViewById(R.id.okButton);
				TextView titleText = (TextView)dialog.findViewById(R.id.titleTextView);
				TextView messageText = (TextView)dialog.findViewById(R.id.messageTextView);
				
				LayoutParams param = rootLayout.getLayoutParams();
				// The dialog takes 80% of the screen width: a 1080 px screen gives 864.
				param.width = AppConfig.screenWidth * 8 / 10;
				
				cancelButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
				
				reportButton.setOnClickListener(new ReportConfirmListener(this, dialog, resultCallback));
				
				titleText.setText("提示");
				messageText.setText("確認回報此影片連結失效?");
				
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialogInterface) {
						dialogInterface.dismiss();
					}
				});
				dialog.show();
			}catch (Exception e) {
				
			}
		}
		
		// Handle item selection
		if (id == android.R.id.home) {
			finish();
		}
		
		// Every item counts as handled, including ones matched by neither branch.
		return true;
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Rebinding after returning from the player picks up new or cleared saved times, so button
		// styles match.
		partAdapter.notifyDataSetChanged();
		refreshScreen();

	}
}
