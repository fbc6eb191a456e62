/*
 * Runnable that calls show on a prebuilt AlertDialog, so showing can be posted to run later.
 */
package com.talvetro.gamecenter.checkpoint;

import android.app.AlertDialog;

final class ShowDialogTask implements Runnable {

	final CheckpointManager manager;
	private final AlertDialog dialog;

	ShowDialogTask(CheckpointManager manager,AlertDialog dialog) {
		this.manager = manager;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.show();
	}
}
