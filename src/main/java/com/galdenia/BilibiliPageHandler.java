/*
 * Matches http or https links ending in .mp4 or .m3u8; the lazy quantifier stops each match at the
 * first such extension.
 */
package com.galdenia;

final class BilibiliPageHandler extends YoutubeInfoHandler {
	BilibiliPageHandler(MoviePlayerActivity activity) {
		super(new YoutubeLinkListener(activity));
	}

	@Override
	String findUrl(String page) {
		return find(page, "https?://[^\\s\"'<>]+?\\.(mp4|m3u8)\\b");
	}
}
