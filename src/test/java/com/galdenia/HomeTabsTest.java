/*
 * Drives the home screen's five tabs, menu and fragments against the stub server. start launches a
 * home screen, or relaunches one to check what persisted, and needs four dramas and seven variety
 * shows loaded. tab clicks a tab and idles the main looper; cell lays a list out so its children
 * exist; items lists an adapter's titles; opened checks which screen a tap started; menu taps a
 * menu item and waits for the expected request.
 */
package com.galdenia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import com.galdenia.stub.StubServer;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
	HomeActivity home;

	@Before
	public void start() throws Exception {
		Host.start();
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertTrue(Host.await(() -> AppConfig.shows.size() == 4 && AppConfig.funShows.size() == 7));
	}

	void tab(int id) {
		home.findViewById(id).performClick();
		// Fragment show and hide run on the main looper, so it is idled before any assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	View cell(AbsListView g, int i) {
		// Exact mode with size 1920 in both directions; without measure and layout the list has no
		// child views to click.
		int m = 1920 | View.MeasureSpec.EXACTLY;
		g.measure(m, m);
		g.layout(0, 0, 1920, 1920);
		return g.getChildAt(i);
	}

	String items(AbsListView g) {
		String s = "";
		// ShowInfo.toString gives the title, so two shows give A,B, with a trailing comma.
		for (int i = 0; i < g.getAdapter().getCount(); i++) s += g.getAdapter().getItem(i) + ",";
		return s;
	}

	Intent opened(Class c) {
		Intent i = shadowOf(home).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	void menu(int id, String call) throws Exception {
		// received is cleared first, so only a request made by this tap can match.
		StubServer.received.clear();
		shadowOf(home).clickMenuItem(id);
		// The dialog entry comes from the call: sort=1 picks entry 1, anything else entry 0.
		if (id == R.id.action_sort) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(call.endsWith("1") ? 1 : 0);
		assertTrue(Host.await(() -> StubServer.received.contains("GET /" + call) && !home.progressDialog.isShowing()));
	}

	@Test
	public void tabsAndTheLastTabRestored() throws Exception {
		for (String k : new String[] {"CRAZY_AD", "MY_CRAZY_AD", "OFFER_WALL"})
			assertTrue(AppConfig.preferences.getInt("LAST_SHOW_" + k + "_TIME_KK", 0) > 0);
		int[] ids = {R.id.funTab, R.id.favoriteTab, R.id.searchTab, R.id.blogTab, R.id.showTab};
		BaseFragment[] fs = {home.funFragment, home.favoriteFragment, home.searchFragment, home.blogFragment, home.showFragment};
		for (int i = 0; i < 5; i++) {
			tab(ids[i]);
			// Only the tapped tab's fragment is visible; the ids and fragments arrays list the
			// tabs in the same order.
			for (int j = 0; j < 5; j++) assertEquals(i != j, fs[j].isHidden());
			assertEquals(i == 4, home.sortItem.isVisible());
			// Refresh shows only on the fun and drama tabs, where i is 0 or 4 and i % 4 is 0.
			assertEquals(i % 4 == 0, home.refreshItem.isVisible());
		}
		AppConfig.addFavorite(4);
		tab(R.id.favoriteTab);
		// A stored value of 5 must come through the relaunch below unchanged, so launching may not
		// overwrite it.
		AppConfig.editor.putInt("LAST_SHOW_OFFER_WALL_TIME_KK", 5).commit();
		// Relaunching checks that the favorite tab and the favorite itself persisted.
		start();
		assertFalse(home.favoriteFragment.isHidden());
		assertEquals("秘密花園之夜,", items(home.favoriteFragment.gridView));
		assertEquals(5, AppConfig.preferences.getInt("LAST_SHOW_OFFER_WALL_TIME_KK", 0));
	}

	@Test
	public void dramasSortRefreshAndOpen() throws Exception {
		// The chosen sort must persist: the refresh and the relaunch still use sort=1, and the
		// sort item's title comes before the list.
		menu(R.id.action_sort, "getTVShows?sort=1");
		menu(R.id.action_refresh, "getTVShows?sort=1");
		start();
		assertEquals("最新月光宮殿,秘密花園之夜,星之戀人,海邊的約定,", home.sortItem.getTitle() + items(home.showFragment.gridView));
		menu(R.id.action_sort, "getTVShows?sort=0");
		assertEquals("熱門海邊的約定,星之戀人,秘密花園之夜,月光宮殿,", home.sortItem.getTitle() + items(home.showFragment.gridView));
		// In the hot order, position 1 holds the show with id 1.
		cell(home.showFragment.gridView, 1).performClick();
		assertEquals(1, opened(EpisodeSelectionActivity.class).getIntExtra("showID", 0));
	}

	@Test
	public void varietyByTypeRemembered() throws Exception {
		tab(R.id.funTab);
		FunFragment f = home.funFragment;
		assertEquals("週間娛樂通,午間笑料站,", items(f.gridView));
		// After the Korea tab, a refresh that requests getFunShows lists that type's two shows.
		f.koreaTab.performClick();
		menu(R.id.action_refresh, "getFunShows");
		assertEquals("首爾音樂局,韓流偶像週報,", items(f.gridView));
		cell(f.gridView, 1).performClick();
		assertEquals(107, opened(FunEpisodeSelectionActivity.class).getIntExtra("showID", 0));
		// The relaunch keeps the Korea type.
		start();
		assertEquals("首爾音樂局,韓流偶像週報,", items(home.funFragment.gridView));
	}

	@Test
	public void favouritesAgainstHistory() {
		AppConfig.addFavorite(2);
		AppConfig.addHistory(4);
		AppConfig.addHistory(1);
		tab(R.id.favoriteTab);
		FavoriteFragment f = home.favoriteFragment;
		assertEquals("月光宮殿,", items(f.gridView));
		f.historyTab.performClick();
		// Favorites hold only show 2, while history lists the later-added show 1 before show 4, so
		// position 1 opens show 4.
		assertEquals("星之戀人,秘密花園之夜,", items(f.gridView));
		cell(f.gridView, 1).performClick();
		assertEquals(4, opened(EpisodeSelectionActivity.class).getIntExtra("showID", 0));
	}

	@Test
	public void searchByTitleAndActor() {
		tab(R.id.searchTab);
		SearchFragment s = home.searchFragment;
		// The query matches two titles, and clicking position 1 opens show 4.
		s.searchEditText.setText("之");
		assertEquals("星之戀人,秘密花園之夜,", items(s.resultList));
		s.resultList.performItemClick(cell(s.resultList, 1), 1, 0);
		assertEquals(4, opened(EpisodeSelectionActivity.class).getIntExtra("showID", 0));
		s.searchEditText.setText("");
		assertEquals("", items(s.resultList));
		s.searchEditText.setText("之");
		// Switching to actor search clears both the query and the results.
		s.actorTab.performClick();
		assertEquals("", s.searchEditText.getText() + items(s.resultList));
		s.searchEditText.setText("朴");
		assertEquals("朴承宇,", items(s.resultList));
		s.resultList.performItemClick(cell(s.resultList, 0), 0, 0);
		assertEquals("朴承宇", opened(ActorShowActivity.class).getStringExtra("actor"));
	}

	@Test
	public void blogOpensInBrowser() {
		tab(R.id.blogTab);
		// Row 7 is expected to open its link with ACTION_VIEW.
		cell(home.blogFragment.listView, 7).performClick();
		Intent i = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " http://blog-a.example/blog", i.getAction() + " " + i.getDataString());
	}
}
