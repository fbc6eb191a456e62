/*
 * Confirm handler that passes the stored Checkpoint to manager.ui.report with false; which button
 * was pressed is not checked.
 */
package com.talvetro.gamecenter.checkpoint;

import android.content.DialogInterface;

import com.talvetro.gamecenter.bean.Checkpoint;

final class ConfirmListener implements DialogInterface.OnClickListener {
	private final Checkpoint checkpoint;
	final CheckpointManager manager;

	ConfirmListener(CheckpointManager manager,Checkpoint checkpoint) {
		super();
		this.manager = manager;
		this.checkpoint = checkpoint;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		manager.ui.report(checkpoint,false);
	}
}
