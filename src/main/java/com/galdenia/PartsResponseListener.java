/*
 * Binds TvLinksListener to a FunPartSelectionActivity and its partAdapter, so fetched links refill
 * that screen's part list.
 */
package com.galdenia;

final class PartsResponseListener extends TvLinksListener {
	PartsResponseListener(FunPartSelectionActivity activity) {
		super(activity, activity.partAdapter);
	}
}
