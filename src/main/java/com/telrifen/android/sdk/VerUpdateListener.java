package com.telrifen.android.sdk;

/**
 * Result of Wyx.checkVersion. Both methods are called on the checking thread.
 */
public interface VerUpdateListener {
	/** The server has a newer version; the update dialog follows. */
	void newVerExists();

	/** No newer version, or the check failed. */
	void noNewVerExists();
}
