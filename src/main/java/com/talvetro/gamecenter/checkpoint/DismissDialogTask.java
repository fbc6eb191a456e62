/*
 * Runnable posted on load success that dismisses the progress dialog; an exception from dismiss is
 * printed only when DebugConfig.DEBUG is set.
 */
package com.talvetro.gamecenter.checkpoint;

import android.app.ProgressDialog;

final class DismissDialogTask implements Runnable {
	final CheckpointLoadCallback parent;
	private final ProgressDialog dialog;
	DismissDialogTask(CheckpointLoadCallback parent,ProgressDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try{
			dialog.dismiss();
		}catch(Exception e){
			if(com.talvetro.gamecenter.config.DebugConfig.DEBUG){
				e.printStackTrace();
			}
		}
	}
}
