/*
 * Adds nothing to AddSubscriptionHandler, so a removal answer goes through the same code.
 */
package com.galdenia;

final class RemoveSubscriptionHandler extends AddSubscriptionHandler {
	RemoveSubscriptionHandler() {
	}
}
