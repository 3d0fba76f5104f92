/*
 * A grid of saved show ids with two tabs, favorites and viewing history. tabIndex chooses which
 * preference key reloadShows parses into showIds, and the adapter built on this fragment is then
 * notified. updateTabs paints the tab backgrounds for the same index, and each tab button gets a
 * listener that holds this fragment.
 */
package com.galdenia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

public class FavoriteFragment extends BaseFragment {

	// variables
	GridView gridView;
	ArrayList showIds = new ArrayList();

	TextView infoText;
	Button favoriteTab;
	Button historyTab;

	/**
	 * 0 selects favorites; any other value selects history.
	 */
	int tabIndex = 0;

	private BaseAdapter adapter = new FavoriteShowAdapter(this);
	
	final void updateTabs() {
		
		if (this.tabIndex == 0) {
			this.favoriteTab.setBackgroundResource(R.drawable.my_maintab_active_left);
			this.historyTab.setBackgroundResource(R.drawable.my_maintab_right_selector);

		} else {
			this.favoriteTab.setBackgroundResource(R.drawable.my_maintab_left_selector);
			this.historyTab.setBackgroundResource(R.drawable.my_maintab_active_right);
		}
		
	}

	public final void reloadShows() {

		if (this.tabIndex == 0) {
			// Both keys fall back to the string "[]" when nothing is stored.
			this.showIds = AppConfig.parseIdList(AppConfig.preferences.getString("FAVORITE_SHOW_ID_ARRAY_KK", "[]"));
		} else {
			this.showIds = AppConfig.parseIdList(AppConfig.preferences.getString("HISTORY_SHOW_ID_ARRAY_KK", "[]"));
		}

		// showIds is given a new list rather than being edited in place, and the adapter is then
		// notified to redraw from it.
		this.adapter.notifyDataSetChanged();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View parentView = inflater.inflate(R.layout.my_favorite_fragment, container, false);

		infoText = (TextView) parentView.findViewById(R.id.infoTextView);
		gridView = (GridView) parentView.findViewById(R.id.favoriteGridView);

		favoriteTab = (Button) parentView.findViewById(R.id.favoriteShowTab);
		historyTab = (Button) parentView.findViewById(R.id.historyShowTab);

		// The grid uses 4 columns on tablets and 2 on phones.
		if (AppConfig.isTablet()) {
			gridView.setNumColumns(4);
		} else {
			gridView.setNumColumns(2);
		}

		gridView.setAdapter(adapter);

		// The tab listeners receive this fragment, so they can change tabIndex and call back into
		// it.
		this.favoriteTab.setOnClickListener(new FavoriteTabClickListener(this));
		this.historyTab.setOnClickListener(new HistoryTabClickListener(this));
		
		// Only the tab backgrounds are set here; showIds stays empty until reloadShows runs (on
		// showing, or when the home screen resumes or has loaded its lists).
		this.updateTabs();

		return parentView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// hidden is true when hiding, so the list reloads only when the fragment becomes visible again.
		if (!hidden) {
			this.reloadShows();
		}
	}
}
