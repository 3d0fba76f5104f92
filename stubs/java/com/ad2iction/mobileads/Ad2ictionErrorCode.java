// Stand-in for the Ad2iction ad SDK (not served by any registry): the error a request reports.
package com.ad2iction.mobileads;

public enum Ad2ictionErrorCode {
	NO_FILL
}
