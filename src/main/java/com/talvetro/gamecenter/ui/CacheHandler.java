/*
 * Handler bound to a WebCacheManager that receives its MSG_DIR_READY message; every branch, that
 * message included, simply breaks.
 */
package com.talvetro.gamecenter.ui;

import android.os.Handler;
import android.os.Message;

final class CacheHandler extends Handler {
	final WebCacheManager owner;

	CacheHandler(WebCacheManager owner) {
		this.owner = owner;
	}

	@Override
	public final void dispatchMessage(Message msg) {
		switch (msg.what) {
		case WebCacheManager.MSG_DIR_READY:
			break;
		default:
			break;
		}
	}
}
