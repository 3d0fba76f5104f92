/*
 * Robolectric tests cover the home grid and a show's episode screen against the local StubServer;
 * setUp resets AppConfig and waits for the four shows to load. open builds the episode screen from
 * an intent or a show id. episode runs pending main-looper work, then returns a visible button by
 * its child index. marked tells watched buttons by their dark background. The tests check labels,
 * tabs, sort order, last-seen marks, favorites and history.
 */
package com.galdenia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.*;
import androidx.test.platform.app.InstrumentationRegistry;
import com.galdenia.stub.StubServer;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShowScreenTest {
	@Before
	public void setUp() throws Exception {
		Host.start();
		AppConfig.context = RuntimeEnvironment.getApplication();
		AppConfig.ensureInitialized();
		ApiClient.loadShows(() -> {});
		assertTrue(Host.await(() -> AppConfig.shows.size() == 4));
	}

	static EpisodeSelectionActivity open(Intent in) {
		return Robolectric.buildActivity(EpisodeSelectionActivity.class, in).setup().get();
	}

	static EpisodeSelectionActivity open(int id) {
		return open(new Intent().putExtra("showID", id));
	}

	static int icon(EpisodeSelectionActivity a) {
		// The resource id that the favorite item's current icon was created from.
		return shadowOf(shadowOf(a).getOptionsMenu().findItem(R.id.action_favorite).getIcon()).getCreatedFromResId();
	}

	static Button episode(EpisodeSelectionActivity a, int i) throws Exception {
		// The condition already holds, so await skips its loop and only idles the main looper
		// once, letting pending layout run.
		Host.await(() -> true);
		return (Button) a.episodeGrid.getChildAt(i).findViewById(R.id.partButton);
	}

	static boolean marked(Button b) {
		return shadowOf(b.getBackground()).getCreatedFromResId() == R.drawable.my_part_button_dark_orange_selector;
	}

	@Test
	public void homeGridOpensLabelledEpisodesBannerHidden() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Host.await(() -> home.showFragment.gridView.getChildCount() == 4);
		home.showFragment.gridView.getChildAt(0).performClick();
		EpisodeSelectionActivity a = open(shadowOf(home).getNextStartedActivity());
		assertEquals(20, a.episodeGrid.getCount());
		assertEquals("第 1 集", episode(a, 0).getText());
		assertEquals(View.GONE, a.adBanner.getVisibility());
		assertEquals("第二話", episode(open(2), 1).getText());
	}

	@Test
	public void actorTabOpensTheActorsShowsAndAShow() throws Exception {
		EpisodeSelectionActivity a = open(1);
		a.actorTab.performClick();
		assertEquals(View.VISIBLE, a.actorList.getVisibility());
		assertEquals(View.GONE, a.episodeGrid.getVisibility());
		Host.await(() -> true);
		a.actorList.getChildAt(1).performClick();
		ActorShowActivity actor = Robolectric.buildActivity(ActorShowActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		// The second actor row opens a screen listing that actor's two shows; the second of them
		// is show 2.
		assertEquals("李書妍", actor.actorName);
		assertEquals("[星之戀人, 月光宮殿]", actor.shows.toString());
		actor.gridView.getChildAt(1).performClick();
		assertEquals(2, open(shadowOf(actor).getNextStartedActivity()).show.id);
	}

	@Test
	public void introTabShowsTheServersIntro() throws Exception {
		EpisodeSelectionActivity a = open(3);
		a.introTab.performClick();
		assertEquals(View.VISIBLE, a.introScroll.getVisibility());
		// The stub's getTVIntro answers with the intro field of the show's data.
		assertTrue(Host.await(() -> a.introText.getText().toString().equals("十年前在海邊分手的兩人，在故鄉的小旅館重逢。")));
	}

	@Test
	public void sortOrderAndLastSeenPositionInBothOrders() throws Exception {
		// A 200dp-tall screen cannot show all 20 episodes, so the restored scroll position becomes
		// visible.
		RuntimeEnvironment.setQualifiers("w320dp-h200dp");
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		AppConfig.editor.putInt("3_LAST_SEEN_EPISODE_KK", 19).commit();
		EpisodeSelectionActivity a = open(3);
		assertTrue(a.episodeGrid.getFirstVisiblePosition() > 9);
		// Episode 19 is position 18; subtracting the first visible position gives its child index,
		// for example 18 - 12 = 6.
		Button b = episode(a, 18 - a.episodeGrid.getFirstVisiblePosition());
		assertEquals("第 19 集", b.getText());
		assertTrue(marked(b));
		// Flips show 3 to descending, so the reopened screen starts at the top with episode 20
		// first.
		shadowOf(a).clickMenuItem(R.id.action_sort);
		assertEquals("正序", shadowOf(a).getOptionsMenu().findItem(R.id.action_sort).getTitle());
		EpisodeSelectionActivity d = open(3);
		assertEquals(0, d.episodeGrid.getFirstVisiblePosition());
		assertEquals("第 20 集", episode(d, 0).getText());
		assertTrue(marked(episode(d, 1)));
		// Show 1 is still ascending, so the order is kept per show.
		assertEquals("第 1 集", episode(open(1), 0).getText());
	}

	@Test
	public void favoriteTogglesAndReachesTheServerOnlyWithAToken() throws Exception {
		EpisodeSelectionActivity a = open(2);
		StubServer.stored.clear();
		// The toggling is the same with an empty token and with tk; the check below finds only tk
		// rows on the server.
		for (String token : new String[] {"", "tk"}) {
			AppConfig.editor.putString("TOKEN_KK", token).commit();
			shadowOf(a).clickMenuItem(R.id.action_favorite);
			assertEquals("已加入收藏", ShadowToast.getTextOfLatestToast());
			assertTrue(AppConfig.isFavorite(2));
			assertEquals(R.drawable.my_titlebar_icon_cancelfav, icon(a));
			shadowOf(a).clickMenuItem(R.id.action_favorite);
			assertEquals("已移除收藏", ShadowToast.getTextOfLatestToast());
			assertFalse(AppConfig.isFavorite(2));
			assertEquals(R.drawable.my_titlebar_icon_fav, icon(a));
		}
		assertTrue(Host.await(() -> StubServer.stored.size() >= 2));
		// A TreeSet drops duplicates and sorts by text, so the check ignores arrival order; store
		// appends call after the posted fields.
		assertEquals("[{deviceType=ANDROID, showID=2, token=tk, call=addTVShowSubscription}, {showID=2, token=tk, call=removeAllTVShowSubscription}]", new TreeSet<>(StubServer.stored.stream().map(String::valueOf).toList()).toString());
	}

	@Test
	public void episodeStoresLastSeenAddsHistoryOpensParts() throws Exception {
		AppConfig.setSortOrder(2, 1);
		var c = Robolectric.buildActivity(EpisodeSelectionActivity.class, new Intent().putExtra("showID", 2)).setup();
		// Three clicks, on shows 2, 1 and 2, leave one history entry per show.
		episode(c.get(), 0).performClick();
		episode(open(1), 0).performClick();
		episode(c.get(), 2).performClick();
		Intent parts = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(PartSelectionActivity.class.getName(), parts.getComponent().getClassName());
		// Child 2 is episode 6 in the order set at the start, and it is the last episode stored.
		assertEquals(6, parts.getIntExtra("episode", 0));
		assertEquals(6, AppConfig.preferences.getInt("2_LAST_SEEN_EPISODE_KK", 0));
		assertEquals("[2,1]", AppConfig.preferences.getString("HISTORY_SHOW_ID_ARRAY_KK", ""));
		// Pause and resume re-read the last-seen episode, so child 2 is marked.
		c.pause().resume();
		assertTrue(marked(episode(c.get(), 2)));
		Robolectric.buildActivity(PartSelectionActivity.class, parts).setup();
		assertTrue(Host.await(() -> AppConfig.partLinks.size() == 2));
	}
}
