/*
 * Immutable holder of one action's id, read back through getActionid.
 */
package com.alteto.xmlAction;

public final class ActionData {
	private final String actionid;

	public ActionData(String actionid) {
		this.actionid = actionid;
	}

	public String getActionid() {
		return actionid;
	}
}
