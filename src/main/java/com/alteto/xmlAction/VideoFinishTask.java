/*
 * A background thread that posts a video_finish event to Parameter.actionClick for one action,
 * which it picks by index from the controller's actionData list.
 */
package com.alteto.xmlAction;

import com.alteto.unit.Parameter;
import com.alteto.unit.PostHttp;
import com.alteto.unit.ReLog;

final class VideoFinishTask extends Thread {

	private final int playTime;
	/**
	 * actionIndex is a position in controller.actionData, so index 2 reports the third action's
	 * id.
	 */
	private final int actionIndex;
	final ActionController controller;
	VideoFinishTask(ActionController controller, int actionIndex, int playTime) {
		this.controller = controller;
		this.playTime = playTime;
		this.actionIndex = actionIndex;

	}

	@Override
	public final void run() {
		try {
			ReLog.d("xmlAction", "Parameter.actionClick="
					+ Parameter.actionClick);

			ActionData actionData = (ActionData) (controller.actionData.get(actionIndex));

			PostHttp request = new PostHttp(Parameter.actionClick,
					controller.params);
			request.addParams("actiontype", "video_finish");
			request.addParams("adid", controller.adid);
			request.addParams("actionid", actionData.getActionid());
			request.addParams("bid", "0");
			request.addParams("play_time", "" + playTime);

			ReLog.d("xmlAction", "video_finish getParams="
					+ request.getParams());

			// Any failure here, including an index out of range in the lookup above, ends in the
			// catch below and is only logged.
			request.requestStr();

		} catch (Exception e) {
			ReLog.e("xmlAction", "video_finish:" + e);
		}

	}
}
