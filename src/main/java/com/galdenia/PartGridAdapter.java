/*
 * One button per link in AppConfig.partLinks, labelled by its position counted from 1. A tap asks
 * the activity to open that part.
 */
package com.galdenia;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

final class PartGridAdapter extends BaseAdapter {
	final FunPartSelectionActivity activity;

	PartGridAdapter(FunPartSelectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return AppConfig.partLinks.size();
	}

	@Override
	public Object getItem(int position) {
		return AppConfig.partLinks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * position is final so the click listener can capture it. A new listener on every bind keeps a
	 * recycled button pointing at its current part.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.my_list_item_part_selection, parent, false);
		}
		Button partButton = (Button) convertView.findViewById(R.id.partButton);
		partButton.setText("第 " + (position + 1) + " 段");
		partButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.openPart(position);
			}
		});
		return convertView;
	}
}
