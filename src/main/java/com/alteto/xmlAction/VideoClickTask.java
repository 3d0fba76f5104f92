/*
 * A background thread that posts a video_click event to Parameter.actionClick for the given
 * action. The event carries the controller's params, its ad id and the caller's play time, and the
 * reply is logged.
 */
package com.alteto.xmlAction;

import com.alteto.unit.Parameter;
import com.alteto.unit.PostHttp;
import com.alteto.unit.ReLog;

final class VideoClickTask extends Thread {
	private final ActionData actionData;
	private final int playTime;
	final ActionController controller;

	VideoClickTask(ActionController controller, ActionData actionData,
			int playTime) {
		this.controller = controller;
		this.actionData = actionData;
		this.playTime = playTime;

	}

	@Override
	public final void run() {
		try {
			ReLog.d("xmlAction", "action id=" + actionData.getActionid());
			ReLog.d("xmlAction", "Parameter.actionClick="
					+ Parameter.actionClick);

			PostHttp request = new PostHttp(Parameter.actionClick,
					controller.params);
			request.addParams("actiontype", "video_click");
			request.addParams("adid", controller.adid);
			request.addParams("actionid", actionData.getActionid());
			request.addParams("bid", "0");
			// The play time is sent as its decimal text, so 12 becomes "12".
			request.addParams("play_time", "" + playTime);

			// The request runs on this thread, and its response is only logged.
			String result = request.requestStr();
			ReLog.d("xmlAction", "video_click getParams=" + request.getParams());
			ReLog.w("xmlAction", "result video_click" + result);

		} catch (Exception e) {
			ReLog.e("xmlAction", "video_click:" + e);
		}

	}
}
