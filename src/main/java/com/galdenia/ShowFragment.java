/*
 * Shows AppConfig.shows in a grid whose cells open EpisodeSelectionActivity. loadItems only tells
 * the adapter to redraw, because the adapter reads the shared list again on every call.
 */
package com.galdenia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;

public class ShowFragment extends BaseFragment {
	GridView gridView;
	/**
	 * items() returns the shared list itself, so new contents need only notifyDataSetChanged, not
	 * a new adapter.
	 */
	final BaseAdapter adapter = new ShowGridAdapter(EpisodeSelectionActivity.class) {
		@Override
		ArrayList items() {
			return AppConfig.shows;
		}
	};

	void loadItems() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_actor_show, container, false);
		gridView = (GridView) view.findViewById(R.id.showGridView);
		gridView.setNumColumns(AppConfig.isTablet() ? 4 : 2);
		gridView.setAdapter(adapter);
		// The two true flags pause image loading during scrolling and during flinging.
		gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		return view;
	}
}
