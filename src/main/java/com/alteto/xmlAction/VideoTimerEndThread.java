/*
 * Calls finish on the given VideoTimmer from its own thread once started.
 */
package com.alteto.xmlAction;

final class VideoTimerEndThread extends Thread {
	private final VideoTimmer timer;
	
	VideoTimerEndThread(VideoTimmer timer){
		this.timer = timer;
	}
	@Override
	public final void run() {
		timer.finish();
	}
}
