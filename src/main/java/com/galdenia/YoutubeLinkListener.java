/*
 * Takes the url that the video-site handlers resolve and either plays it in MoviePlayerActivity or
 * ends that screen.
 */
package com.galdenia;

// Also DailymotionLinkListener; BilibiliPageHandler uses this class directly.
class YoutubeLinkListener {
	final MoviePlayerActivity activity;

	YoutubeLinkListener(MoviePlayerActivity activity) {
		this.activity = activity;
	}

	// Plays the resolved url; without one the player tells of the error and closes.
	void onUrl(String url) {
		if (url == null || url.isEmpty()) {
			activity.hideLoading();
			activity.showMessage("發生錯誤!", R.drawable.my_sad);
			activity.finish();
			return;
		}
		// The url is stored before playback starts, so the activity holds the link it is playing.
		activity.videoUrl = url;
		activity.startPlayback(activity.videoUrl);
	}
}
