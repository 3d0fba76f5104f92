/*
 * Static values shared by the ad reporting code: the report endpoint and a saved playback
 * position.
 */
package com.alteto.unit;

public final class Parameter {
	public static String actionClick = "http://ad.hodo.stub/api/actionClick";
	/** Playback position (ms) saved when an action button is clicked. */
	public static int tempSeek;
}
