/*
 * Adds nothing to TvLinksResponseHandler; it only passes the parts listener through.
 */
package com.galdenia;

final class FunPartsResponseHandler extends TvLinksResponseHandler {
	FunPartsResponseHandler(PartsResponseListener listener) {
		super(listener);
	}
}
