/*
 * Runnable that SinaPostMessageListener.onComplete(Bundle) hands to postToMain to report a
 * successful post; when run it calls onMessagePost, and it does nothing if the callback is null.
 */
package com.talvetro.gamecenter.sns.sina;

import com.talvetro.gamecenter.DGC;

final class SinaPostMessageTask implements Runnable {
	final SinaPostMessageListener parent;
	private final DGC.postMessageCallback callback;

	SinaPostMessageTask(SinaPostMessageListener postListener,
			DGC.postMessageCallback callback) {
		this.parent = postListener;
		this.callback = callback;
	}

	public final void run() {
		if (this.callback != null)
			this.callback.onMessagePost();
	}
}
