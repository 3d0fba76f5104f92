// The start (see README): runs the app's home screen under Robolectric against the stub server and
// prints what it shows. Run with: mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
package com.galdenia;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws Exception {
		Host.start();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Host.await(() -> AppConfig.shows.size() > 0 && AppConfig.funShows.size() > 0);
		StringBuilder screen = new StringBuilder("== home screen ==\ntabs:");
		for (int id : new int[] {R.id.showTabTextView, R.id.funTabTextView, R.id.favoriteTabTextView,
				R.id.searchTabTextView, R.id.blogTabTextView}) {
			screen.append(" [").append(((TextView) home.findViewById(id)).getText()).append(']');
		}
		GridView grid = home.showFragment.gridView;
		grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 1080, 1920);
		screen.append("\ngrid (tab ").append(home.currentTab).append("):");
		for (int i = 0; i < grid.getChildCount(); i++) {
			screen.append("\n  ").append(((TextView) grid.getChildAt(i).findViewById(R.id.titleTextView)).getText());
		}
		System.out.println(screen);
	}
}
