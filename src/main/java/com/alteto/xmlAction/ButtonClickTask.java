/*
 * A background thread that sends one button_click event to Parameter.actionClick. It posts the
 * controller's shared params plus the ad id, action id and button id, and discards any exception.
 */
package com.alteto.xmlAction;

import com.alteto.unit.Parameter;
import com.alteto.unit.PostHttp;
import com.alteto.unit.ReLog;

final class ButtonClickTask extends Thread {

	private final String actionId;
	private final String bid;
	final ActionController controller;

	ButtonClickTask(ActionController controller, String actionId, String bid) {
		this.controller = controller;
		this.actionId = actionId;
		this.bid = bid;
	}

	@Override
	public final void run() {

		try {
			ReLog.w("xmlAction", "button_click=");

			PostHttp request = new PostHttp(Parameter.actionClick,
					controller.params);

			request.addParams("actiontype", "button_click");
			request.addParams("adid", controller.adid);
			request.addParams("actionid", actionId);
			request.addParams("bid", bid);
			// Button clicks always send play_time "0", while the video tasks send the real elapsed
			// play time.
			request.addParams("play_time", "0");

			ReLog.d("xmlAction", "getParams" + request.getParams());

			// The response string is not read.
			request.requestStr();

		} catch (Exception e) {

		}
	}
}
