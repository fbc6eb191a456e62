/*
 * Polls every 500 ms until the game center is neither busy nor waiting, closes WebNav's progress
 * dialog, then posts StartPageRunnable to the main thread.
 */
package com.talvetro.gamecenter.ui;

import com.talvetro.gamecenter.social.DGCInternal;

final class DismissThenStartRunnable implements Runnable {
	final WebNav webNav;

	private final DGCInternal dgc;

	DismissThenStartRunnable(WebNav webNav, DGCInternal dgc) {
		this.webNav = webNav;
		this.dgc = dgc;
	}

	@Override
	public final void run() {
		// wait until the game center is idle
		while (dgc.isBusy() || dgc.isWaiting()) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				// ignore
			}
		}

		try {
			// Failures while dismissing are swallowed so the page still starts.
			webNav.progressDialog.dismiss();
		} catch (Exception e) {
			// ignore
		}

		dgc.postToMain(new StartPageRunnable(this));
	}
}
