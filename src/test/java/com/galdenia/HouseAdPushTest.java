/*
 * Checks when the house ad screen opens and how it closes, and how push messages and registration
 * tokens are handled. resume fakes the time since the last house ad, pauses and resumes a screen,
 * and judges from whether the time stored under K changed that an ad was due; a due ad must also
 * have been requested from the stub server. service runs GCMIntentService once with a given
 * intent.
 */
package com.galdenia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.galdenia.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HouseAdPushTest {
	static final String K = "LAST_SHOW_CRAZY_AD_TIME_KK";

	@Before
	public void setUp() {
		Host.start();
		StubServer.received.clear();
		StubServer.subscriptions.clear();
	}

	static boolean asked() {
		return StubServer.received.stream().anyMatch(l -> l.contains("/getCrazyAd"));
	}

	// Resumes the screen, the last house ad `ago` s back (<0: as stored); the house ad it opens, or null.
	static Intent resume(ActivityController<? extends BaseActivity> c, int ago) throws Exception {
		// Example: an ago of 600 stores the current seconds minus 600.
		if (ago >= 0) AppConfig.editor.putInt(K, AppConfig.currentSeconds() - ago).commit();
		StubServer.received.clear();
		int last = AppConfig.preferences.getInt(K, 0);
		c.pause().resume();
		// Showing the ad is expected to rewrite the stored time, so a changed value means the ad
		// was due.
		boolean due = AppConfig.preferences.getInt(K, 0) != last;
		// The ad screen may start after the time is written, so the test waits for it.
		if (due) Host.await(() -> shadowOf(c.get()).peekNextStartedActivity() != null);
		assertEquals(due, asked());
		return shadowOf(c.get()).getNextStartedActivity();
	}

	static void service(Intent i) {
		Robolectric.buildService(GCMIntentService.class, i).create().startCommand(0, 1);
	}

	@Test
	public void houseAdOpensTheMarketOrCloses() throws Exception {
		// 600 s since the last ad is enough on the home screen.
		Intent ad = resume(Robolectric.buildActivity(HomeActivity.class).setup(), 600);
		assertEquals(CrazyAdActivity.class.getName(), ad.getComponent().getClassName());
		CrazyAdActivity a = Robolectric.buildActivity(CrazyAdActivity.class, ad).setup().get();
		assertTrue(Host.await(() -> a.adImage.getDrawable() != null));
		// Back alone must not close the ad; only the image, which opens the market page, or the
		// finish button does.
		a.onBackPressed();
		assertFalse(a.isFinishing());
		a.adImage.performClick();
		assertEquals("market://details?id=com.example.housead", shadowOf(a).getNextStartedActivity().getDataString());
		assertTrue(a.isFinishing());
		CrazyAdActivity b = Robolectric.buildActivity(CrazyAdActivity.class, ad).setup().get();
		b.finishButton.performClick();
		assertTrue(b.isFinishing());
	}

	@Test
	public void houseAdIsDueAfter600sOnMainScreensWithAds() throws Exception {
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		Host.await(() -> AppConfig.shows.size() > 0);
		assertFalse(asked());
		AppConfig.partLinks.add("http://video.stub/a.mp4");
		ActivityController<MoviePlayerActivity> player = Robolectric.buildActivity(MoviePlayerActivity.class).setup();
		// The player screen shows no ad even when one is due, and on home 599 s is one second
		// short.
		assertNull(resume(player, 600));
		assertNull(resume(home, 599));
		player.pause().stop().destroy();
		// -1 keeps the time written by the 599 s step; once the player is destroyed, this resume
		// must show the ad.
		assertNotNull(resume(home, -1));
		// An ad-free user gets no ad, even after 600 s.
		AppConfig.editor.putBoolean("IS_AD_FREE_KK", true).commit();
		assertNull(resume(Robolectric.buildActivity(HomeActivity.class).setup(), 600));
	}

	@Test
	public void pushMessageIsNotified() throws Exception {
		// A push message must become one notification with that text, the app's title and an
		// intent back to HomeActivity.
		service(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "新劇上架"));
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(Host.await(() -> shadowOf(nm).getAllNotifications().size() == 1));
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("新劇上架", shadowOf(n).getContentText());
		assertEquals("Galdenia", shadowOf(n).getContentTitle());
		assertEquals(HomeActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void registeredTokenGoesWithFavourites() throws Exception {
		Robolectric.buildActivity(HomeActivity.class).setup();
		service(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-9"));
		// The token must be stored under TOKEN_KK once the shows have loaded.
		assertTrue(Host.await(() -> AppConfig.shows.size() > 0 && "reg-9".equals(AppConfig.preferences.getString("TOKEN_KK", ""))));
		EpisodeSelectionActivity e = Robolectric.buildActivity(EpisodeSelectionActivity.class, new Intent().putExtra("showID", 1)).setup().get();
		shadowOf(e).clickMenuItem(R.id.action_favorite);
		// Favoriting show 1 subscribes it with the stored token, which the stub records as
		// 1:reg-9.
		assertTrue(Host.await(() -> StubServer.subscriptions.contains("1:reg-9")));
	}
}
