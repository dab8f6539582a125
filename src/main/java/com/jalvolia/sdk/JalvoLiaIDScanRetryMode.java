package com.jalvolia.sdk;

/**
 * Lists the sides an ID scan retry can cover: front, back, or both.
 */
public enum JalvoLiaIDScanRetryMode {
	FRONT,
	BACK,
	FRONT_AND_BACK
}
