/*
 * Lists the episodes of one fun show, loaded page by page from the server into the shared
 * AppConfig.funEpisodes list, which onCreate clears first. loadMore sends an offset and a count,
 * sets loading and shows the progress bar. The reply goes through FunEpisodesResponseHandler to a
 * callback that holds this activity.
 */
package com.galdenia;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.HashMap;

public class FunEpisodeSelectionActivity extends BaseActivity {

	int showId;

	ShowInfo show;

	ListView episodeList;

	BaseAdapter adapter = new FunEpisodeAdapter(this);
	
	ProgressBar progressBar ;

	/**
	 * This flag blocks overlapping requests, and loadMore sets it before fetching.
	 */
	boolean loading = false;

	// Pages of 100 episodes; only load more while the last page was full.
	final void loadMore() {

		// With 200 episodes loaded, 200 % 100 is 0, so the next request uses offset 200. With 250
		// loaded the last page was short, so no request is made. An empty list also passes, which
		// starts the first load.
		if ((!this.loading) && (AppConfig.funEpisodes.size() % 100 == 0)) {

			// The full loading indicator appears only for the first page.
			if (AppConfig.funEpisodes.size() == 0) {
				this.showLoading();
			}
			
			this.progressBar.setVisibility(View.VISIBLE);
			
			this.loading = true;

			FunEpisodesResponseCallback responseCallback = new FunEpisodesResponseCallback (this);

			HashMap params = new HashMap();
			params.put("showID", this.showId);
			params.put("offset", AppConfig.funEpisodes.size());
			params.put("count", 100);
			ApiClient.fetch(ApiClient.SERVER + "/getFunEpisodes", params, new FunEpisodesResponseHandler(responseCallback));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!AppConfig.isTablet()) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// Clears episodes left from a previously opened show, because the first request uses
		// size() as its offset.
		AppConfig.funEpisodes.clear(); 

		setContentView(R.layout.my_fun_episode_selection);

		homeEnabled = true;

		this.showId = this.getIntent().getExtras().getInt("showID");

		this.show = AppConfig.getFunShow(this.showId);

		this.episodeList = (ListView) findViewById(R.id.episodeListView);
		
		this.progressBar = (ProgressBar) findViewById(R.id.progressBar); 

		this.episodeList.setAdapter(this.adapter);

		Analytics.logView(this.show.title);

		this.loadMore();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		if (id == android.R.id.home) {
			this.finish();
		}

		// Every menu item is reported as handled, not only home.
		return true;
	}

	@Override
	protected void onResume() {		
		super.onResume();
	}

}
