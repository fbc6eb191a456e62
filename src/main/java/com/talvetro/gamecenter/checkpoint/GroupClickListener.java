/*
 * Group dialog click handler that calls setCheckpointState with true when actions1 is achieved and
 * actions2 is absent or achieved. Otherwise it reports the first unachieved action, actions1
 * before actions2, with false. actions1 must be non-null, or the click throws
 * NullPointerException.
 */
package com.talvetro.gamecenter.checkpoint;

import android.content.DialogInterface;

import com.talvetro.gamecenter.bean.Checkpoint;

final class GroupClickListener implements DialogInterface.OnClickListener {
	private final Checkpoint checkpoint;
	final CheckpointManager manager;

	GroupClickListener(CheckpointManager manager,Checkpoint checkpoint) {
		super();
		this.manager = manager;
		this.checkpoint = checkpoint;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		if(checkpoint.actions1.achieved){
			if(checkpoint.actions2 == null || (checkpoint.actions2!=null && checkpoint.actions2.achieved)){
				manager.setCheckpointState(checkpoint.id, true);
			}else{
				manager.ui.report(checkpoint,checkpoint.actions2,false);
			}
		}else{
			manager.ui.report(checkpoint,checkpoint.actions1,false);
		}

	}
}
