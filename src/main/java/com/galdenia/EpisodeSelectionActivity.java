/*
 * Episode picker for one show, with three tabs (an episode grid, an actor list and intro text),
 * sort and favorite toggles in the menu, and an optional banner ad. onCreate loads the show, the
 * last-seen episode and the saved sort order, wires the adapters and tab listeners, and fetches
 * the intro text from the server. refreshView turns tabMode, sortOrder and the favorite state into
 * panel visibility, tab backgrounds and menu labels, so each state change calls it afterwards. A
 * favorite change also syncs a server subscription when a token is saved.
 */
package com.galdenia;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ad2iction.mobileads.Ad2ictionErrorCode;
import com.ad2iction.mobileads.Ad2ictionView;

import java.util.HashMap;

public class EpisodeSelectionActivity extends BaseActivity implements Ad2ictionView.BannerAdListener {

	GridView episodeGrid;
	ListView actorList;
	ShowInfo show = null;
	Ad2ictionView adBanner;

	MenuItem favoriteItem;
	MenuItem sortItem ;

	Button episodeTab;
	Button actorTab;
	Button introTab;

	LinearLayout modeBar;

	TextView introText;
	ScrollView introScroll;

	/**
	 * This is a 1-based episode number read from the key "<showId>_LAST_SEEN_EPISODE_KK", and 0
	 * means none is saved.
	 */
	int lastSeenEpisode;

	int showId;

	String[] episodeLabels;

	/**
	 * These are the tab mode constants; tabMode holds one of them and refreshView matches on it.
	 */
	final int episodeMode = 100;
	final int actorMode = 200 ;
	final int introMode = 300;

	/**
	 * These are the sortOrder values, stored per show through AppConfig.setSortOrder.
	 */
	final int sortAscending = 0;
	final int sortDescending = 1;
	int tabMode = episodeMode;

	int sortOrder;

	/**
	 * Hides all three panels first, then shows only the panel for tabMode and marks its tab
	 * active. The menu items stay null until onCreateOptionsMenu runs, hence the null checks; that
	 * method calls refreshView again once they exist.
	 */
	final void refreshView() {

		this.introScroll.setVisibility(View.GONE);
		this.episodeGrid.setVisibility(View.GONE);
		this.actorList.setVisibility(View.GONE);

		if (this.tabMode == episodeMode) {

			this.episodeGrid.setVisibility(View.VISIBLE);

			this.actorTab.setBackgroundResource(R.drawable.my_maintab_middle_selector);
			this.episodeTab.setBackgroundResource(R.drawable.my_maintab_active_left);   
			this.introTab.setBackgroundResource(R.drawable.my_maintab_right_selector);

		} else if (this.tabMode == introMode) {

			this.introScroll.setVisibility(View.VISIBLE);

			this.episodeTab.setBackgroundResource(R.drawable.my_maintab_left_selector);
			this.actorTab.setBackgroundResource(R.drawable.my_maintab_middle_selector);   
			this.introTab.setBackgroundResource(R.drawable.my_maintab_active_right);

		} else if (this.tabMode == actorMode) {

			this.actorList.setVisibility(View.VISIBLE);

			this.episodeTab.setBackgroundResource(R.drawable.my_maintab_left_selector);
			this.introTab.setBackgroundResource(R.drawable.my_maintab_right_selector);
			this.actorTab.setBackgroundResource(R.drawable.my_maintab_active_middle);

		}

		if (this.sortItem!=null) {
			// The sort item's title swaps with the current order.
			if (this.sortOrder == sortAscending) {
				this.sortItem.setTitle("反序");
			} else {
				this.sortItem.setTitle("正序");
			}
		}

		if (this.favoriteItem!=null) {
			// The favorite icon follows AppConfig's stored favorite state, not a local flag.
			if (AppConfig.isFavorite(this.showId)) {
				this.favoriteItem.setIcon(R.drawable.my_titlebar_icon_cancelfav);
			} else {
				this.favoriteItem.setIcon(R.drawable.my_titlebar_icon_fav);
			}
		}

	}

	/**
	 * These adapters are built during field initialization with this activity, before onCreate has
	 * set show or episodeLabels.
	 */
	private BaseAdapter episodeAdapter = new EpisodeGridAdapter(this);
	private BaseAdapter actorAdapter = new EpisodeActorListAdapter(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!AppConfig.isTablet()) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setContentView(R.layout.my_episode_selection);

		homeEnabled = true;

		this.showId = this.getIntent().getExtras().getInt("showID");

		this.show = AppConfig.getShow(this.showId);

		this.lastSeenEpisode = AppConfig.preferences.getInt(this.showId+"_LAST_SEEN_EPISODE_KK", 0);

		this.sortOrder = AppConfig.getSortOrder(this.showId);

		this.episodeGrid = (GridView) findViewById(R.id.episodeGridView);
		this.actorList = (ListView) findViewById(R.id.actorListView);
		this.episodeTab = (Button) findViewById(R.id.episodeTab);
		this.actorTab = (Button) findViewById(R.id.actorTab);
		this.introTab = (Button) findViewById(R.id.introTab);

		this.introText = (TextView) findViewById(R.id.introTextView);
		this.introScroll = (ScrollView) findViewById(R.id.introScrollView);

		this.modeBar = (LinearLayout) findViewById(R.id.modeSelectionBar);

		this.adBanner = (Ad2ictionView) findViewById(R.id.ad2Bannerview);
		// The banner starts hidden; onBannerLoaded shows it and onBannerFailed hides it again.
		this.adBanner.setVisibility(View.GONE);

		AppConfig.updateAdFree();
		if (!AppConfig.isAdFree()) {
			this.adBanner.setAdBannerId("YOUR_AD2ICTION_BANNER_ID");
			this.adBanner.setAdBannerSize("320x50");
			this.adBanner.setBannerAdListener(this);
			this.adBanner.loadAd();
		} else {
			// For ad-free users no ad is loaded, and the height is zeroed so the banner takes no
			// layout space.
			this.adBanner.getLayoutParams().height = 0;
		}

		// Splitting an empty string on "," would give one empty label, so an empty title string
		// maps to zero labels.
		if (this.show.episodeTitles.isEmpty()) {
			this.episodeLabels = new String[0];
		} else {
			this.episodeLabels = this.show.episodeTitles.split(",");
		}

		this.episodeGrid.setAdapter(this.episodeAdapter);

		Analytics.logView(this.show.title);

		if (AppConfig.isTablet()) {
			this.episodeGrid.setNumColumns(6);
		} else {
			this.episodeGrid.setNumColumns(3);
		}

		this.actorList.setAdapter(this.actorAdapter);

		this.introTab.setOnClickListener(new IntroTabClickListener(this));	
		this.episodeTab.setOnClickListener(new EpisodeTabClickListener(this));
		this.actorTab.setOnClickListener(new ActorTabClickListener(this));

		// The intro reply flows through IntroResponseHandler to this callback, which holds this
		// activity.
		IntroResponseCallback responseCallback = new IntroResponseCallback(this);

		HashMap params = new HashMap();
		params.put("showID", this.showId);
		ApiClient.fetch(ApiClient.SERVER + "/getTVIntro", params, new IntroResponseHandler(responseCallback));

		// Scrolls to the last-seen episode only when it lies in 1..episodeCount. In ascending
		// order the position is episode minus 1, so episode 5 is position 4. In descending order
		// it is count minus episode, so episode 5 of 20 is position 15.
		if ((this.lastSeenEpisode > 0) && (this.lastSeenEpisode <= this.show.episodeCount)) {
			if (this.sortOrder == sortAscending) {
				this.episodeGrid.setSelection(this.lastSeenEpisode - 1);
			} else {
				this.episodeGrid.setSelection(this.show.episodeCount - this.lastSeenEpisode);
			}
		}

		// The menu items are still null here, so this first refresh only sets the panels and tabs.
		this.refreshView();


	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.my_episode_selection_menu, menu);

		// The menu items are kept so that refreshView can update their title and icon.
		this.favoriteItem = menu.findItem(R.id.action_favorite);

		this.sortItem = menu.findItem(R.id.action_sort);

		this.refreshView();

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		// Home finishes the activity but does not return early; the later checks cannot match this
		// id.
		if (id == android.R.id.home) {
			this.finish();
		}

		if (id == R.id.action_sort) {
			// Flips between the two orders and saves the choice for this show, then notifies the
			// episode adapter so the grid redraws in the new order.
			if (this.sortOrder == sortAscending) {
				this.sortOrder = sortDescending;
			} else {
				this.sortOrder = sortAscending;
			}
			AppConfig.setSortOrder(this.showId, this.sortOrder);    		
			this.refreshView();		
			this.episodeAdapter.notifyDataSetChanged();
		}

		if (id == R.id.action_favorite) {
			// The local favorite state and the message change first. The server call follows only
			// when a non-empty TOKEN_KK is saved; adding also sends deviceType ANDROID, and
			// removing calls the remove-all endpoint.
			if (AppConfig.isFavorite(this.showId)) {
				AppConfig.removeFavorite(this.showId);
				showMessage("已移除收藏", R.drawable.my_happy);

				String token = AppConfig.preferences.getString("TOKEN_KK", "");
				if (!token.isEmpty()) {
					HashMap params = new HashMap();
					params.put("showID", this.showId);
					params.put("token", token);
					ApiClient.submit(ApiClient.SERVER + "/removeAllTVShowSubscription", params, new RemoveSubscriptionHandler());
				}
			} else {
				AppConfig.addFavorite(this.showId);
				showMessage("已加入收藏", R.drawable.my_happy);

				String token = AppConfig.preferences.getString("TOKEN_KK", "");
				if (!token.isEmpty()) {
					HashMap params = new HashMap();
					params.put("showID", this.showId);
					params.put("token", token);
					params.put("deviceType", "ANDROID");
					ApiClient.submit(ApiClient.SERVER + "/addTVShowSubscription", params, new AddSubscriptionHandler());
				}

			} 			
			this.refreshView();
		}


		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The value is re-read on every resume so one saved while away is picked up, and the grid
		// is redrawn.
		this.lastSeenEpisode = AppConfig.preferences.getInt(this.showId+"_LAST_SEEN_EPISODE_KK", 0);
		this.episodeAdapter.notifyDataSetChanged();
	}

	@Override
	public void onBannerClicked(Ad2ictionView banner) {

	}

	@Override
	public void onBannerCollapsed(Ad2ictionView banner) {

	}

	@Override
	public void onBannerExpanded(Ad2ictionView banner) {

	}

	@Override
	public void onBannerFailed(Ad2ictionView banner, Ad2ictionErrorCode errorCode) {

		// On a failed load the banner stays hidden.
		this.adBanner.setVisibility(View.GONE);

	}

	@Override
	public void onBannerLoaded(Ad2ictionView banner) {

		// The banner becomes visible only once an ad has loaded.
		this.adBanner.setVisibility(View.VISIBLE);

	}
}
