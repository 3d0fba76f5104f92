// Stand-in for the Ad2iction ad SDK (not served by any registry): a banner that never gets an ad
// and reports no fill to its listener.
package com.ad2iction.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Ad2ictionView extends View {
	public interface BannerAdListener {
		void onBannerLoaded(Ad2ictionView banner);

		void onBannerFailed(Ad2ictionView banner, Ad2ictionErrorCode errorCode);

		void onBannerClicked(Ad2ictionView banner);

		void onBannerExpanded(Ad2ictionView banner);

		void onBannerCollapsed(Ad2ictionView banner);
	}

	private BannerAdListener listener;

	public Ad2ictionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdBannerId(String id) {
	}

	public void setAdBannerSize(String size) {
	}

	public void setBannerAdListener(BannerAdListener listener) {
		this.listener = listener;
	}

	/**
	 * Fails at once with NO_FILL and makes no request; the real banner fetches an ad first.
	 */
	public void loadAd() {
		if (listener != null) {
			listener.onBannerFailed(this, Ad2ictionErrorCode.NO_FILL);
		}
	}
}
