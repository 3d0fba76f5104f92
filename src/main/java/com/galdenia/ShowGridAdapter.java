/*
 * Every getCount, getItem and getView call reads the subclass's items() afresh, so the cells
 * follow that list as it changes. One adapter instance is the click listener of all its cells and
 * finds the tapped show through the view's tag.
 */
package com.galdenia;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * A grid of ShowInfo cells (poster and title); a tapped cell opens the given screen with its
 * "showID".
 */
abstract class ShowGridAdapter extends BaseAdapter implements View.OnClickListener {
	final Class screen;

	ShowGridAdapter(Class screen) {
		this.screen = screen;
	}

	/**
	 * The list must hold only ShowInfo, because getView casts each item.
	 */
	abstract ArrayList items();

	@Override
	public int getCount() {
		return items().size();
	}

	@Override
	public Object getItem(int position) {
		return items().get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id names a different show once the list changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Only new views get the listener; recycled views keep it, and the tag is set again below
		// on every bind, so a recycled cell opens its current show.
		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_grid_item_show, parent, false);
			view.setOnClickListener(this);
		}
		ShowInfo show = (ShowInfo) getItem(position);
		view.setTag(show);
		((TextView) view.findViewById(R.id.titleTextView)).setText(show.title);
		// The image loader fills the poster asynchronously from show.image.
		ImageLoader.getInstance().displayImage(show.image, (ImageView) view.findViewById(R.id.posterImageView));
		return view;
	}

	@Override
	public void onClick(View view) {
		Context context = view.getContext();
		// Example: a cell bound to the show with id 4 starts screen with showID 4.
		context.startActivity(new Intent(context, screen).putExtra("showID", ((ShowInfo) view.getTag()).id));
	}
}
