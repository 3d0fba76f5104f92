/*
 * Launches the home screen against the stub server and checks that the drama grid is filled from
 * AppConfig.shows, with the server's first show first.
 */
package com.galdenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	@Before
	public void setUp() {
		Host.start();
	}

	@Test
	public void showsTheDramasTheServerSent() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertTrue(Host.await(() -> AppConfig.shows.size() == 4));
		GridView grid = home.showFragment.gridView;
		// The grid's count follows the shared list, because the adapter reads that list on every
		// call.
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals("海邊的約定", ((ShowInfo) grid.getAdapter().getItem(0)).title);
	}
}
