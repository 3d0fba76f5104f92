/*
 * A grid of episode buttons for the show on the episode screen. The order follows the screen's
 * sort setting, and the last-seen episode gets the darker background. A tap saves the episode and
 * the history, then opens part selection.
 */
package com.galdenia;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

final class EpisodeGridAdapter extends BaseAdapter {
	final EpisodeSelectionActivity activity;

	EpisodeGridAdapter(EpisodeSelectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.show.episodeCount;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.my_list_item_part_selection, parent, false);
		}
		// Positions map to episode numbers by sort order: with 10 episodes, position 0 is episode
		// 1 when ascending and episode 10 otherwise.
		final int episode = activity.sortOrder == activity.sortAscending ? position + 1 : activity.show.episodeCount - position;
		Button partButton = (Button) convertView.findViewById(R.id.partButton);
		// Episodes are numbered from 1, so episode 1 uses label index 0. Episodes beyond the label
		// array fall back to a numbered text.
		partButton.setText(episode <= activity.episodeLabels.length ? activity.episodeLabels[episode - 1] : "第 " + episode + " 集");
		partButton.setBackgroundResource(episode == activity.lastSeenEpisode
				? R.drawable.my_part_button_dark_orange_selector : R.drawable.my_part_button_light_orange_selector);
		partButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stored under a per-show key such as 7_LAST_SEEN_EPISODE_KK, which the screen
				// reads to mark this episode next time.
				AppConfig.editor.putInt(activity.showId + "_LAST_SEEN_EPISODE_KK", episode);
				AppConfig.editor.commit();
				AppConfig.addHistory(activity.showId);
				Intent intent = new Intent(activity, PartSelectionActivity.class);
				intent.putExtra("showID", activity.showId);
				intent.putExtra("episode", episode);
				activity.startActivity(intent);
			}
		});
		return convertView;
	}
}
