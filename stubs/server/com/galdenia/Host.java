// The host's part for runs and tests under Robolectric (stand-in for a device): a fresh app
// process, the stub server, media info for any url the host's MediaPlayer is given, and the main
// looper run until a condition holds.
package com.galdenia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galdenia.stub.StubServer;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.function.BooleanSupplier;

public class Host {
	public static void start() {
		AppConfig.preferences = null;
		AppConfig.shows.clear();
		AppConfig.funShows.clear();
		AppConfig.funEpisodes.clear();
		AppConfig.partLinks.clear();
		StubServer.ensureStarted();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	public static boolean await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return condition.getAsBoolean();
	}
}
