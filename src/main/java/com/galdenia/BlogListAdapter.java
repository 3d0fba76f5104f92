/*
 * Lists the fragment's blog names and opens the matching url in a viewing app when a row is
 * tapped. blogNames and blogUrls are parallel arrays and must have the same length.
 */
package com.galdenia;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class BlogListAdapter extends BaseAdapter implements View.OnClickListener {
	final BlogFragment fragment;

	BlogListAdapter(BlogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.blogNames.length;
	}

	@Override
	public Object getItem(int position) {
		return fragment.blogNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_listitem_search, parent, false);
			// The listener is set once per new view, but the position tag is refreshed on every
			// bind, so a recycled row opens its current entry.
			view.setOnClickListener(this);
		}
		view.setTag(position);
		((TextView) view.findViewById(R.id.nameView)).setText(fragment.blogNames[position]);
		return view;
	}

	@Override
	public void onClick(View view) {
		// If no app handles the url, startActivity throws ActivityNotFoundException.
		fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.blogUrls[(Integer) view.getTag()])));
	}
}
