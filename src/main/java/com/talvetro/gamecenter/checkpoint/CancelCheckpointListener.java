/*
 * Dialog cancel handler that calls CheckpointManager.showCheckpointDialog again with the manager,
 * checkpoint and callback it was built with. Cancelling does nothing else, so the checkpoint
 * dialog comes back instead of the flow ending.
 */
package com.talvetro.gamecenter.checkpoint;

import android.content.DialogInterface;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.bean.Checkpoint;

final class CancelCheckpointListener implements DialogInterface.OnCancelListener {

	final CheckpointManager manager;
	private final Checkpoint checkpoint;
	private final DGC.CheckpointCallback callback;

	CancelCheckpointListener(CheckpointManager manager,
			Checkpoint checkpoint, DGC.CheckpointCallback callback) {
		super();
		this.manager = manager;
		this.checkpoint = checkpoint;
		this.callback = callback;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		CheckpointManager.showCheckpointDialog(manager, checkpoint, callback);
	}

}
