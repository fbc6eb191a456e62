/*
 * Runnable posted on load failure that dismisses the progress dialog and swallows any exception
 * from dismiss without logging it.
 */
package com.talvetro.gamecenter.checkpoint;

import android.app.ProgressDialog;

final class DismissDialogOnFailTask implements Runnable {
	final CheckpointLoadCallback parent;
	private final ProgressDialog dialog;
	DismissDialogOnFailTask(CheckpointLoadCallback parent,ProgressDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try{
			dialog.dismiss();
		}catch(Exception e){
		}

	}
}
