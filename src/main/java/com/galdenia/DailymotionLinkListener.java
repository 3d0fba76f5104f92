/*
 * Adds nothing to YoutubeLinkListener; it only gives the matching page handler a distinct type.
 */
package com.galdenia;

final class DailymotionLinkListener extends YoutubeLinkListener {
	DailymotionLinkListener(MoviePlayerActivity activity) {
		super(activity);
	}
}
