/*
 * Handles the reply to a checkpoint load. Both paths post a dismiss of the progress dialog through
 * manager.ui.post. On success, the first returned checkpoint decides between marking checkpointId
 * done through setCheckpointState and showing a checkpoint dialog; on failure, the dialog for the
 * original checkpoint is shown.
 */
package com.talvetro.gamecenter.checkpoint;

import android.app.ProgressDialog;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.bean.Checkpoint;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;

import java.util.ArrayList;

final class CheckpointLoadCallback implements ResponseCallback {
	private final Checkpoint checkpoint;
	private final DGC.CheckpointCallback callback;
	private final String checkpointId;
	private final ProgressDialog progressDialog;
	final CheckpointManager manager;

	CheckpointLoadCallback(CheckpointManager manager,
			Checkpoint checkpoint, DGC.CheckpointCallback callback, String cpId,
			ProgressDialog dialog) {
		super();
		this.manager = manager;
		this.checkpoint = checkpoint;
		this.callback = callback;
		checkpointId = cpId;
		progressDialog = dialog;
	}

	@Override
	public void onSuccess(Object data) {
		manager.ui.post(new DismissDialogTask(this,progressDialog));

		// Returns after the dismiss is posted, so null data shows no dialog and changes no state.
		if(data==null){
			return;
		}

		ArrayList<Checkpoint> cps = (ArrayList<Checkpoint>)data;
		// Only the first entry counts, and an empty list is handled the same as a missing
		// checkpoint.
		final Checkpoint cp = cps.isEmpty() ? null : cps.get(0);

		if(cp == null){
			CheckpointManager.showCheckpointDialog(manager, checkpoint, callback);
		}else if(!cp.complete){
			boolean ac1done = false;
			if(cp.actions1!=null){
				ac1done = manager.isActionDone(cp.actions1.id);
			}
			// Starts true, so a checkpoint with no second action counts as done as soon as
			// actions1 is.
			boolean ac2done = true;
			if(cp.actions2!=null){
				ac2done = manager.isActionDone(cp.actions2.id);
			}
			if((cp.actions1!=null && cp.actions1.achieved) || ac1done ){
				if( ac2done ){
					// Marks the id this callback was built with, not cp.id.
					manager.setCheckpointState(checkpointId, true);
				}else if(cp.actions2.achieved){
					manager.setCheckpointState(checkpointId, true);
				}else{
					// Example: actions1 done but actions2 neither done locally nor achieved, so
					// actions1 is flagged achieved on the loaded copy and the dialog shows cp, not
					// the original checkpoint.
					cp.actions1.achieved = true;
					CheckpointManager.showCheckpointDialog(manager, cp, callback);
				}
			}else{
				CheckpointManager.showCheckpointDialog(manager, checkpoint, callback);
			}
		}else{
			manager.setCheckpointState(checkpointId, true);
		}
	}

	@Override
	public void onFail(BaseInfo error) {
		// The dialog is requested before the progress dismiss is posted.
		CheckpointManager.showCheckpointDialog(manager, checkpoint, callback);
		manager.ui.post(new DismissDialogOnFailTask(this,progressDialog));
	}

}
