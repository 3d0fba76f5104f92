/*
 * Each reporting method wraps this controller in a task object and starts it as a new thread, then
 * returns at once. The caller never waits for the network, and two reports may finish in either
 * order. buttonListener only builds a listener, and nothing is reported until its view is clicked.
 */
package com.alteto.xmlAction;

import android.media.MediaPlayer;
import android.view.View;

import com.alteto.cmd.HodoCmd;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reports an ad's events (video_click, video_finish, button_click) to Parameter.actionClick,
 * each on its own thread, with params sent along every event.
 */
public final class ActionController {
	public final HashMap<String, String> params = new HashMap<String, String>();
	public String adid;
	public ArrayList actionData = new ArrayList();

	public ActionController(String adid) {
		this.adid = adid;
	}

	public void button_click(String actionId, String bid) {
		new ButtonClickTask(this, actionId, bid).start();
	}

	public void videoClick(ActionData action, int playTime) {
		new VideoClickTask(this, action, playTime).start();
	}

	public void videoFinish(int actionIndex, int playTime) {
		new VideoFinishTask(this, actionIndex, playTime).start();
	}

	public void onceVideoFinish(String actionUrl, int playTime) {
		new OnceVideoFinishTask(this, actionUrl, playTime).start();
	}

	/**
	 * Ties the button's command, its action and the player to this controller, so one click can
	 * run the command and report the event.
	 */
	public View.OnClickListener buttonListener(HodoCmd cmd, ButtonData button,
			ActionData action, MediaPlayer player) {
		return new ActionClickListener(this, cmd, button, action, player);
	}

	public void endTimer(VideoTimmer timer) {
		new VideoTimerEndThread(timer).start();
	}
}
