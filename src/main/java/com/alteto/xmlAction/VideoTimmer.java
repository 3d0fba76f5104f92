/*
 * The start time is fixed when the object is made, not when play begins. finish measures from that
 * moment and passes the elapsed whole seconds to videoFinish.
 */
package com.alteto.xmlAction;

/**
 * Times the play of one action's video from its creation; finish() reports video_finish with the
 * seconds played. Use controller.endTimer(timer) to finish it off the caller's thread.
 */
public final class VideoTimmer {
	private final ActionController controller;
	private final int actionIndex;
	private final long start = System.currentTimeMillis();

	public VideoTimmer(ActionController controller, int actionIndex) {
		this.controller = controller;
		this.actionIndex = actionIndex;
	}

	public void finish() {
		// Integer division rounds down, so 2999 ms elapsed reports 2. Calling finish twice sends
		// two reports.
		controller.videoFinish(actionIndex, (int) ((System.currentTimeMillis() - start) / 1000));
	}
}
