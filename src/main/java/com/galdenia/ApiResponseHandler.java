package com.galdenia;

final class ApiResponseHandler extends TvLinksResponseHandler {
	ApiResponseHandler(PartsResponseListener listener) {
		super(listener);
	}
}
