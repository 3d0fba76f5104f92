/*
 * Lists the actor names of the episode screen's show and opens the actor screen for the tapped
 * name.
 */
package com.galdenia;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class EpisodeActorListAdapter extends BaseAdapter {
	final EpisodeSelectionActivity activity;

	EpisodeActorListAdapter(EpisodeSelectionActivity activity) {
		this.activity = activity;
	}

	// Read from the show on each call: the show is set in onCreate, after this adapter is made.
	private String[] actors() {
		// An empty field gives no rows, where split would give one empty name; "A,B" gives two
		// rows, which getItem trims.
		return activity.show.actors.isEmpty() ? new String[0] : activity.show.actors.split(",");
	}

	@Override
	public int getCount() {
		return actors().length;
	}

	@Override
	public Object getItem(int position) {
		return actors()[position].trim();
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
		// final so the listener can capture it. A new listener is set on every bind, so a recycled
		// row opens its current actor.
		final String actor = (String) getItem(position);
		((TextView) convertView.findViewById(R.id.nameView)).setText(actor);
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity, ActorShowActivity.class).putExtra("actor", actor));
			}
		});
		return convertView;
	}
}
