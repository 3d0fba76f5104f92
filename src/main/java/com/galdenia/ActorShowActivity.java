/*
 * Shows a grid of the shows featuring one actor, whose name arrives in the "actor" intent extra.
 * onCreate locks phones to portrait and logs the view, then fills shows from AppConfig and binds
 * the grid to an adapter built on this activity.
 */
package com.galdenia;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;

public class ActorShowActivity extends BaseActivity {
	GridView gridView;
	private BaseAdapter adapter = new ActorShowAdapter(this);
	ArrayList shows = new ArrayList(); 
	String actorName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!AppConfig.isTablet()) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		homeEnabled = true;
		setContentView(R.layout.my_actor_show);
		actorName = this.getIntent().getExtras().getString("actor");
		
		Analytics.logView(actorName);
		
		// An empty name closes the activity at once, but the view has already been logged with
		// that empty name.
		if (actorName.isEmpty()) this.finish();
		else {
			shows = AppConfig.getShowsByActor(actorName);
			
			gridView = (GridView) findViewById(R.id.showGridView);

			gridView
					.setAdapter(adapter);

			// The two true flags pause image loading while the grid scrolls and while it flings.
			PauseOnScrollListener listener = new PauseOnScrollListener(
					ImageLoader.getInstance(), true, true);
			gridView.setOnScrollListener(listener);

			// The grid uses 4 columns on tablets and 2 on phones.
			if (AppConfig.isTablet()) {
				gridView.setNumColumns(4);
			} else {
				gridView.setNumColumns(2);
			}
		}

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

}
