/*
 * Immutable pair of a button's id and its click command; both are kept exactly as given, null
 * included.
 */
package com.alteto.xmlAction;

public final class ButtonData {
	private final String bid;
	private final String clicExeStr;

	/** clicExeStr: the command run on a click, a uri. */
	public ButtonData(String bid, String clicExeStr) {
		this.bid = bid;
		this.clicExeStr = clicExeStr;
	}

	public String getBid() {
		return bid;
	}

	public String getClicExeStr() {
		return clicExeStr;
	}
}
