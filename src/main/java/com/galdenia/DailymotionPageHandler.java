/*
 * Pulls the stream_h264_url value out of a page's JSON text. The look-behind keeps the key out of
 * the match, and the value ends at the next quote.
 */
package com.galdenia;

final class DailymotionPageHandler extends YoutubeInfoHandler {
	DailymotionPageHandler(DailymotionLinkListener listener) {
		super(listener);
	}

	// The page escapes the url's slashes as "\/".
	@Override
	String findUrl(String page) {
		String url = find(page, "(?<=\"stream_h264_url\":\")[^\"]+");
		return url == null ? null : url.replace("\\/", "/");
	}
}
