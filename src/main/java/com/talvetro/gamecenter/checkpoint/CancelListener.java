/*
 * Dialog cancel handler that passes the stored checkpoint's id with false to setCheckpointState;
 * the checkpoint must be non-null when cancel fires.
 */
package com.talvetro.gamecenter.checkpoint;

import android.content.DialogInterface;

import com.talvetro.gamecenter.bean.Checkpoint;

final class CancelListener implements DialogInterface.OnCancelListener {
	private final Checkpoint checkpoint;
	final CheckpointManager manager;

	CancelListener(CheckpointManager manager, Checkpoint checkpoint) {
		super();
		this.manager = manager;
		this.checkpoint = checkpoint;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		manager.setCheckpointState(checkpoint.id, false);
	}
}
