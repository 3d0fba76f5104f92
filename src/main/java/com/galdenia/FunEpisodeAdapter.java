/*
 * Lists the shared fun episode list by title; a tap opens part selection with the episode's id and
 * title.
 */
package com.galdenia;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class FunEpisodeAdapter extends BaseAdapter {
	final FunEpisodeSelectionActivity activity;

	FunEpisodeAdapter(FunEpisodeSelectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Reads AppConfig.funEpisodes directly, so the count grows as pages are appended.
		return AppConfig.funEpisodes.size();
	}

	@Override
	public Object getItem(int position) {
		return AppConfig.funEpisodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.my_listitem_search, parent, false);
		}
		final ShowInfo episode = (ShowInfo) getItem(position);
		((TextView) convertView.findViewById(R.id.nameView)).setText(episode.title);
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, FunPartSelectionActivity.class);
				intent.putExtra("episodeID", episode.id);
				intent.putExtra("title", episode.title);
				activity.startActivity(intent);
			}
		});
		// Reaching the last row asks for the next page.
		if (position == getCount() - 1) {
			// Binding the last row again, for example on a redraw, calls loadMore again, so
			// repeated requests are held back only by the activity's loading flag.
			activity.loadMore();
		}
		return convertView;
	}
}
