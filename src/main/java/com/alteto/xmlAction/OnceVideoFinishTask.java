/*
 * A background thread that posts a video_finish event to a URL the caller supplies rather than to
 * Parameter.actionClick. It sends the controller's params, its ad id and the first action's id,
 * and logs any exception.
 */
package com.alteto.xmlAction;

import com.alteto.unit.PostHttp;
import com.alteto.unit.ReLog;

final class OnceVideoFinishTask extends Thread {

	private final int playTime;
	private final String actionUrl;
	final ActionController controller;

	OnceVideoFinishTask(ActionController controller, String actionUrl,
			int playTime) {
		this.controller = controller;
		this.actionUrl = actionUrl;
		this.playTime = playTime;

	}

	@Override
	public final void run() {
		try {
			ReLog.d("xmlAction", "once_video_finish =" + actionUrl);

			// This always reports the action at position 0, whereas VideoFinishTask takes an index
			// into the same list.
			ActionData actionData = (ActionData) (controller.actionData.get(0));

			PostHttp request = new PostHttp(actionUrl, controller.params);
			request.addParams("actiontype", "video_finish");
			request.addParams("adid", controller.adid);
			request.addParams("actionid", actionData.getActionid());
			// Video events carry no button, so bid is sent as "0".
			request.addParams("bid", "0");
			request.addParams("play_time", "" + playTime);

			request.requestStr();

		} catch (Exception e) {
			ReLog.e("xmlAction", "video_finish:" + e);
		}

	}
}
