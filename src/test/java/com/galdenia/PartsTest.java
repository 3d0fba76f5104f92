/*
 * Robolectric tests drive the drama and fun-show part screens against the local StubServer. setUp
 * resets AppConfig through Host.start and loads both show lists. It then clears the stub's
 * received and stored lists, so each test sees only its own requests. Tests build an activity,
 * wait with Host.await for the lists the server fills, and tap through row, button and tap. They
 * check the started intents, the logged request lines, the stored POST rows and the button
 * backgrounds.
 */
package com.galdenia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.widget.AbsListView;
import android.view.View;

import com.galdenia.stub.StubServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
	@Before
	public void setUp() throws Exception {
		Host.start();
		AppConfig.context = RuntimeEnvironment.getApplication();
		AppConfig.ensureInitialized();
		// An array, since the lambdas cannot assign to a captured local variable.
		boolean[] d = new boolean[2];
		ApiClient.loadShows(() -> d[0] = true);
		ApiClient.loadFunShows(() -> d[1] = true);
		// Pumps the main looper up to 250 times, 20 ms apart, which is about five seconds.
		assertTrue(Host.await(() -> d[0] && d[1]));
		AppConfig.editor.putInt("LAST_SHOW_CRAZY_AD_TIME_KK", AppConfig.currentSeconds()).commit();
		StubServer.received.clear();
		StubServer.stored.clear();
	}

	/**
	 * Plain ints as measure specs mean mode UNSPECIFIED, and laying out 9000 tall creates many
	 * rows; i indexes laid-out children, not adapter positions.
	 */
	static View row(AbsListView list, int i) {
		list.measure(1000, 9000);
		list.layout(0, 0, 1000, 9000);
		return list.getChildAt(i);
	}

	static View button(AbsListView list, int i) {
		return row(list, i).findViewById(R.id.partButton);
	}

	/**
	 * Returns the intent the click started, or null when it started none.
	 */
	static Intent tap(Activity a, View b) {
		b.performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	ActivityController<PartSelectionActivity> drama() throws Exception {
		ActivityController<PartSelectionActivity> c = Robolectric.buildActivity(PartSelectionActivity.class,
				new Intent().putExtra("showID", 1).putExtra("episode", 1)).setup();
		assertTrue(Host.await(() -> AppConfig.partLinks.size() == 6));
		return c;
	}

	@Test
	public void dramaPartsRouteByLinkAndMarkWatched() throws Exception {
		ActivityController<PartSelectionActivity> c = drama();
		PartSelectionActivity a = c.get();
		assertTrue(StubServer.received.contains("GET /getTVLinks2?showID=1&episode=1"));
		assertFalse(a.progressDialog.isShowing());
		// Parts 1 to 5 go to the player with their zero-based index as position; part 6 opens as a
		// web page.
		for (int i = 0; i < 5; i++) {
			Intent n = tap(a, button(a.partGrid, i));
			assertEquals(MoviePlayerActivity.class.getName(), n.getComponent().getClassName());
			assertEquals(i, n.getIntExtra("position", -1));
		}
		Intent web = tap(a, button(a.partGrid, 5));
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://page.stub/s1e1p6.html", web.getDataString());
		AppConfig.partLinks.set(0, "http://v.youku.com/v_show/id_X1.html");
		assertNotNull(tap(a, button(a.partGrid, 0)).getComponent());
		AppConfig.partLinks.set(0, "http://video.stub/s1/e1_p1.mp4");

		int light = R.drawable.my_part_button_light_orange_selector;
		assertEquals(light, shadowOf(button(a.partGrid, 2).getBackground()).getCreatedFromResId());
		// The key is part 3's link plus _LAST_SEEN_TIME_KK; pause and resume re-read it, which
		// darkens only button 2.
		AppConfig.editor.putInt("http://www.youtube.com/watch?v=s1e1p3Yt_ab_LAST_SEEN_TIME_KK", 30).commit();
		c.pause().resume();
		assertEquals(R.drawable.my_part_button_dark_orange_selector, shadowOf(button(a.partGrid, 2).getBackground()).getCreatedFromResId());
		assertEquals(light, shadowOf(button(a.partGrid, 3).getBackground()).getCreatedFromResId());
	}

	@Test
	public void reportIsSentOnlyOnOk() throws Exception {
		PartSelectionActivity a = drama().get();
		shadowOf(a).clickMenuItem(R.id.action_report);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		d.findViewById(R.id.cancelButton).performClick();
		assertFalse(d.isShowing());
		// Gives a stray report time to reach the stub, which would store it.
		Thread.sleep(300);
		assertTrue(StubServer.stored.isEmpty());
		shadowOf(a).clickMenuItem(R.id.action_report);
		d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.okButton).performClick();
		assertFalse(d.isShowing());
		assertTrue(Host.await(() -> "回報成功".equals(ShadowToast.getTextOfLatestToast())));
		// store keeps the posted fields in order and appends call after them.
		assertEquals("[{showID=1, episode=1, call=reportTVLinks}]", StubServer.stored.toString());
	}

	FunEpisodeSelectionActivity fun(int id) throws Exception {
		FunEpisodeSelectionActivity a = Robolectric.buildActivity(FunEpisodeSelectionActivity.class,
				new Intent().putExtra("showID", id)).setup().get();
		assertTrue(Host.await(() -> AppConfig.funEpisodes.size() > 0 && !a.loading));
		return a;
	}

	static void toEnd(FunEpisodeSelectionActivity a) throws Exception {
		// Showing the last row is what leads to the next page request here; the sleep lets that
		// request begin before the wait for loading to clear.
		a.episodeList.setSelection(a.episodeList.getCount() - 1);
		row(a.episodeList, 0);
		Thread.sleep(200);
		assertTrue(Host.await(() -> !a.loading));
	}

	@Test
	public void funEpisodesPageUntilAShortPage() throws Exception {
		FunEpisodeSelectionActivity a = fun(101);
		// Show 101 gives 100 rows, then 30 more; the third toEnd sends nothing, as the request
		// list below shows.
		assertEquals(100, a.episodeList.getCount());
		toEnd(a);
		assertEquals(130, a.episodeList.getCount());
		toEnd(a);
		toEnd(fun(105));
		assertEquals(3, AppConfig.funEpisodes.size());
		FunEpisodeSelectionActivity e = fun(106);
		// Show 106 gets one offset 100 request; the second pass sends no more.
		for (int i = 0; i < 2; i++) {
			e.episodeList.setSelection(99);
			row(e.episodeList, 0);
			assertTrue(Host.await(() -> e.progressBar.getVisibility() == View.GONE));
		}
		assertEquals("[GET /getFunEpisodes?showID=101&offset=0&count=100, GET /getFunEpisodes?showID=101&offset=100&count=100, "
				+ "GET /getFunEpisodes?showID=105&offset=0&count=100, GET /getFunEpisodes?showID=106&offset=0&count=100, "
				+ "GET /getFunEpisodes?showID=106&offset=100&count=100]", StubServer.received.toString());
	}

	@Test
	public void funEpisodeOpensPartsThePlayerPlays() throws Exception {
		FunEpisodeSelectionActivity e = fun(105);
		Intent n = tap(e, row(e.episodeList, 0));
		// The stub numbers fun episodes as show id times 1000 plus the episode, so 105 * 1000 + 1
		// = 105001.
		assertEquals(105001, n.getIntExtra("episodeID", 0));
		assertEquals("上海夜談 第1集", n.getStringExtra("title"));
		FunPartSelectionActivity a = Robolectric.buildActivity(FunPartSelectionActivity.class, n).setup().get();
		assertTrue(Host.await(() -> AppConfig.partLinks.size() == 2));
		Intent p = tap(a, button(a.partGridView, 1));
		assertEquals(1, p.getIntExtra("position", -1));
		MoviePlayerActivity m = Robolectric.buildActivity(MoviePlayerActivity.class, p).setup().get();
		// Robolectric never creates the surface, so each callback on the fake holder gets
		// surfaceCreated by hand.
		for (SurfaceHolder.Callback c : shadowOf(m.videoView).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(m.videoView.getHolder());
		// Robolectric's MediaPlayer accepts the url only because Host.start registers media info
		// for every source.
		assertTrue(Host.await(() -> m.isPrepared));
		assertEquals("http://video.stub/fun/105001_2.mp4", m.videoUrl);
		AppConfig.partLinks.set(0, "http://page.stub/fun.html");
		assertEquals(Intent.ACTION_VIEW, tap(a, button(a.partGridView, 0)).getAction());
	}
}
