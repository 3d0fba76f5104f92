/*
 * Handles a tap on an ad action button. It runs the button's click command string, reports the
 * click to the controller with the action id and button id, and then stores the media player's
 * position in the shared Parameter.tempSeek field.
 */
package com.alteto.xmlAction;

import android.media.MediaPlayer;
import android.view.View;

import com.alteto.cmd.HodoCmd;
import com.alteto.unit.Parameter;

final class ActionClickListener implements View.OnClickListener {

	private final ButtonData data;

	private final ActionData actionData;

	private final HodoCmd cmd;
	private final MediaPlayer player;
	final ActionController controller;

	ActionClickListener(ActionController controller, HodoCmd cmd, ButtonData data,
			ActionData actionData, MediaPlayer player) {
		this.controller = controller;
		this.cmd = cmd;
		this.data = data;
		this.actionData = actionData;
		this.player = player;
	}

	@Override
	public final void onClick(View v) {

		// The command runs before the click is reported to the controller.
		cmd.parserCmd(data.getClicExeStr());
		controller.button_click(actionData.getActionid(), data.getBid());

		if (player != null) {

			try {
				// getCurrentPosition throws IllegalStateException when the player is in an invalid
				// state, so the saved seek falls back to 0.
				Parameter.tempSeek = player.getCurrentPosition();

			} catch (IllegalStateException e) {
				Parameter.tempSeek = 0;
			}

		}

	}
}
