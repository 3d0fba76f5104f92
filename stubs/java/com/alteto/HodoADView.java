// Stand-in for the Hodo ad SDK's banner view (not served by any registry): it shows nothing.
package com.alteto;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class HodoADView extends View {
	public HodoADView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBannerPositionType(int type) {
	}

	public void requestAD(String mediaId) {
	}
}
