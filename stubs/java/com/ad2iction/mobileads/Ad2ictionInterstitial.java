// Stand-in for the Ad2iction ad SDK (not served by any registry): an interstitial that is never
// ready and reports no fill to its listener.
package com.ad2iction.mobileads;

import android.app.Activity;

public class Ad2ictionInterstitial {
	public interface InterstitialAdListener {
		void onInterstitialLoaded(Ad2ictionInterstitial interstitial);

		void onInterstitialFailed(Ad2ictionInterstitial interstitial, Ad2ictionErrorCode errorCode);

		void onInterstitialShown(Ad2ictionInterstitial interstitial);

		void onInterstitialClicked(Ad2ictionInterstitial interstitial);

		void onInterstitialDismissed(Ad2ictionInterstitial interstitial);
	}

	private InterstitialAdListener listener;

	public Ad2ictionInterstitial(Activity activity, String adUnitId) {
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	/**
	 * Fails at once with NO_FILL and sends no request; the real SDK fetches an ad first.
	 */
	public void load() {
		if (listener != null) {
			listener.onInterstitialFailed(this, Ad2ictionErrorCode.NO_FILL);
		}
	}

	public boolean isReady() {
		return false;
	}

	public void show() {
	}
}
