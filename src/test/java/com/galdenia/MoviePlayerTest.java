/*
 * Drives MoviePlayerActivity over seven stub links: two direct streams, one video-site link played
 * as is, a plain web page, and three site pages that must be resolved to a stream. open starts the
 * player at a link index and fires surfaceCreated by hand, because the fake holder creates no
 * surface; saved reads the position stored for a link. The tests cover controls, resolving,
 * resuming, advancing on completion, failing streams and the wake lock.
 */
package com.galdenia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MoviePlayerTest {
	static final String A = "http://video.stub/a.mp4", KEY = "_LAST_SEEN_TIME_KK";

	@Before
	public void setUp() {
		Host.start();
		// Each test opens a link by its index in this list, so the order matters.
		AppConfig.partLinks.addAll(Arrays.asList(A, "http://video.stub/b.m3u8", "http://v.youku.com/v_show/id_c",
				"http://page.stub/p.html", "http://www.youtube.com/watch?v=s1e1p3Yt_ab",
				"http://www.dailymotion.com/video/x1s1e1p4", "http://www.bilibili.tv/video/av10101"));
	}

	static MoviePlayerActivity open(int position) {
		MoviePlayerActivity a = Robolectric.buildActivity(MoviePlayerActivity.class, new Intent().putExtra("position", position)).setup().get();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(a.videoView).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback c : holder.getCallbacks()) {
			c.surfaceCreated(holder);
		}
		return a;
	}

	static int saved(int i) {
		// -1 means nothing is stored; the key is the link followed by KEY.
		return AppConfig.preferences.getInt(AppConfig.partLinks.get(i) + KEY, -1);
	}

	@Test
	public void playsAPartWithItsControls() throws Exception {
		MoviePlayerActivity a = open(0);
		// Once the player is prepared, the controls are expected to be visible and loading hidden.
		assertTrue(Host.await(() -> a.isPrepared && a.controlLayout.getVisibility() == View.VISIBLE));
		MediaPlayer m = a.mediaPlayer;
		assertFalse(a.progressDialog.isShowing());
		assertTrue(m.isPlaying());
		a.playButton.performClick();
		assertFalse(m.isPlaying());
		a.playButton.performClick();
		assertTrue(m.isPlaying());
		SeekBar.OnSeekBarChangeListener seek = shadowOf(a.progressSeekBar).getOnSeekBarChangeListener();
		seek.onStartTrackingTouch(a.progressSeekBar);
		// Dragging between start and stop of tracking seeks; 2500 on the bar must land between 15
		// s and 16 s, which leaves a second for playback to move on.
		a.progressSeekBar.setProgress(2500);
		seek.onStopTrackingTouch(a.progressSeekBar);
		assertTrue(Host.await(() -> m.isPlaying() && m.getCurrentPosition() >= 15000 && m.getCurrentPosition() < 16000));
		// 50 on the bar is expected to set stream 3, the music stream, to half of its maximum,
		// using integer division.
		shadowOf(a.volumeSeekBar).getOnSeekBarChangeListener().onProgressChanged(a.volumeSeekBar, 50, true);
		assertEquals(a.audioManager.getStreamMaxVolume(3) / 2, a.audioManager.getStreamVolume(3));
		// Moving controlShowTime back by 8 makes the controls look shown long ago, so they must
		// hide, and a tap on the root shows them again.
		a.controlShowTime -= 8;
		assertTrue(Host.await(() -> a.controlLayout.getVisibility() == View.GONE));
		a.rootLayout.performClick();
		assertEquals(View.VISIBLE, a.controlLayout.getVisibility());
		// HD sets IS_HD_KK and restarts the stream, which must prepare and play again.
		a.hdButton.performClick();
		assertTrue(AppConfig.preferences.getBoolean("IS_HD_KK", false));
		assertTrue(Host.await(() -> a.isPrepared && a.mediaPlayer.isPlaying()));
		a.finishButton.performClick();
		assertTrue(a.isFinishing());
		// Finishing releases the player and clears the field.
		assertNull(a.mediaPlayer);
	}

	@Test
	public void resolvesOrRoutesEachKindOfLink() throws Exception {
		// Expected videoUrl for each link: the plain page at 3 has none because it opens in a
		// browser, and the site pages map to the stub's stream urls.
		String[] urls = {A, "http://video.stub/b.m3u8", "http://v.youku.com/v_show/id_c", null,
				"http://r.youtube.stub/s1e1p3Yt_ab_hd.mp4", "http://www.dailymotion.com/cdn/x1s1e1p4.mp4",
				"http://cdn.bilibili.stub/av10101.mp4"};
		for (int i : new int[] {0, 1, 2, 4, 5, 6}) {
			MoviePlayerActivity a = open(i);
			assertTrue(Host.await(() -> a.isPrepared));
			assertEquals(urls[i], a.videoUrl);
			assertTrue(a.mediaPlayer.isPlaying());
		}
		MoviePlayerActivity page = open(3);
		Intent view = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://page.stub/p.html", view.getDataString());
		assertTrue(page.isFinishing());
		// A playlist link at index 7 resolves to no url, so the player must show the error and
		// finish without a media player.
		AppConfig.partLinks.add("http://www.dailymotion.com/playlist/x9");
		MoviePlayerActivity none = open(7);
		assertTrue(Host.await(none::isFinishing));
		assertEquals("發生錯誤!", ShadowToast.getTextOfLatestToast());
		assertNull(none.mediaPlayer);
		MoviePlayerActivity cancelled = open(4);
		// Cancelling loading while a page is still being resolved closes the player.
		cancelled.progressDialog.cancel();
		ShadowLooper.idleMainLooper();
		assertTrue(cancelled.isFinishing());
	}

	@Test
	public void resumesTheSavedPositionOfTheLink() throws Exception {
		MoviePlayerActivity a = open(0);
		assertTrue(Host.await(() -> a.isPrepared));
		shadowOf(a.mediaPlayer).setCurrentPosition(20000);
		assertTrue(Host.await(() -> saved(0) >= 20000));
		a.onBackPressed();
		assertTrue(a.isFinishing());
		MoviePlayerActivity b = open(0);
		assertTrue(Host.await(() -> b.isPrepared && b.mediaPlayer.isPlaying()));
		assertTrue(b.mediaPlayer.getCurrentPosition() >= 20000);
	}

	@Test
	public void completionAdvancesAndStopsAtTheLastPart() throws Exception {
		MoviePlayerActivity a = open(0);
		assertTrue(Host.await(() -> a.isPrepared));
		shadowOf(a.mediaPlayer).setCurrentPosition(30000);
		assertTrue(Host.await(() -> saved(0) >= 30000));
		MediaPlayer first = a.mediaPlayer;
		// Previous at the first link does nothing and keeps the same player.
		a.prevButton.performClick();
		assertEquals(0, a.episodeIndex);
		assertSame(first, a.mediaPlayer);
		// 61 s of looper time lets the part complete; completion must reset the finished link's
		// saved position to 0 and move to link 1.
		ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
		assertTrue(Host.await(() -> a.episodeIndex == 1 && a.isPrepared));
		assertEquals(0, saved(0));
		assertEquals("http://video.stub/b.m3u8", a.videoUrl);
		a.prevButton.performClick();
		assertTrue(Host.await(() -> a.episodeIndex == 0 && a.isPrepared));
		MoviePlayerActivity last = open(6);
		assertTrue(Host.await(() -> last.isPrepared));
		shadowOf(last.mediaPlayer).setCurrentPosition(30000);
		assertTrue(Host.await(() -> saved(6) >= 30000));
		MediaPlayer m = last.mediaPlayer;
		// Next at the last link does nothing; completing the last link stops playback there and
		// saves 0, without finishing the screen.
		last.nextButton.performClick();
		assertEquals(6, last.episodeIndex);
		assertSame(m, last.mediaPlayer);
		ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
		assertTrue(Host.await(() -> !m.isPlaying()));
		assertEquals(6, last.episodeIndex);
		assertSame(m, last.mediaPlayer);
		assertEquals(0, saved(6));
		assertFalse(last.isFinishing());
	}

	@Test
	public void aFailingStreamIsGivenUpAndItsPlayersReleased() throws Exception {
		MoviePlayerActivity a = open(0);
		assertTrue(Host.await(() -> a.isPrepared));
		// As on a device, stop() throws on a player that is idle or in error.
		MediaPlayer idle = new MediaPlayer() {
			@Override
			public void stop() {
				throw new IllegalStateException();
			}
		};
		// Even with a player whose stop throws, moving to the next link must still release it,
		// leaving it in END.
		a.mediaPlayer = idle;
		a.nextButton.performClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(idle).getState());
		// Every stream now fails every 100 ms from 1 ms on: 600 errors across the 60 s duration.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 100);
			for (int t = 1; t < 60000; t += 100) {
				info.scheduleErrorAtOffset(t, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
			return info;
		});
		MoviePlayerActivity failing = open(1);
		// At most 20 steps of 100 ms, 2 s of looper time, for the player to give up.
		for (int i = 0; i < 20 && !failing.isFinishing(); i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		assertTrue(failing.isFinishing());
		assertEquals("發生錯誤!", ShadowToast.getTextOfLatestToast());
		assertNull(failing.mediaPlayer);
	}

	@Test
	public void holdsTheWakeLockOnlyWhileShown() {
		ActivityController<MoviePlayerActivity> c = Robolectric.buildActivity(MoviePlayerActivity.class).setup();
		PowerManager.WakeLock lock = c.get().wakeLock;
		// The lock follows resume and pause, and destroy releases it for good.
		assertTrue(lock.isHeld());
		c.pause();
		assertFalse(lock.isHeld());
		c.resume();
		assertTrue(lock.isHeld());
		c.pause().stop().destroy();
		assertFalse(lock.isHeld());
	}
}
