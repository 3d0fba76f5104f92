/*
 * Makes the fetched part links the shared AppConfig.partLinks list, then redraws the given adapter
 * and hides loading.
 */
package com.galdenia;

import android.widget.BaseAdapter;

import java.util.ArrayList;

// Also PartsResponseListener (fun parts): fills the part links the player plays.
class TvLinksListener {
	final BaseActivity activity;
	final BaseAdapter adapter;

	TvLinksListener(PartSelectionActivity activity) {
		this(activity, activity.partAdapter);
	}

	TvLinksListener(BaseActivity activity, BaseAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	void onLinks(ArrayList links) {
		// Clearing first replaces the previous show's parts instead of appending to them; an empty
		// answer leaves no parts.
		AppConfig.partLinks.clear();
		AppConfig.partLinks.addAll(links);
		adapter.notifyDataSetChanged();
		activity.hideLoading();
	}
}
