/*
 * Posted to the UI thread by WaitForReadyTask once the screen is ready; it asks the shared
 * internal instance to restart the UI.
 */
package com.talvetro.gamecenter.ui;

import com.talvetro.gamecenter.social.DGCInternal;

final class UiStartTask implements Runnable {
	final WaitForReadyTask task;

	UiStartTask(WaitForReadyTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		DGCInternal.getInstance().restartUi();
	}
}
