package com.talvetro.gamecenter.ui;

/**
 * Background wait for webNav.ready before restarting the UI on the main thread.
 */
final class WaitForReadyTask implements Runnable {
	final AccountReLoginReceiver receiver;

	WaitForReadyTask(AccountReLoginReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void run() {
		// Poll until the web navigation screen reports it is ready
		while (!receiver.webNav.ready) {
			try {
				// 100 ms between polls; an interrupt is logged and waiting continues, so this
				// loops until ready is set.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		receiver.webNav.runOnUiThread(new UiStartTask(this));
	}
}
