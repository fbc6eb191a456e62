/*
 * Click handler that looks up the checkpoint's group by groupId. When a group is found, it stores
 * the checkpoint's id in the group's cpId before showGroupDialog, so the group records which
 * checkpoint opened it. With no group, it reports the checkpoint alone through manager.ui with
 * false.
 */
package com.talvetro.gamecenter.checkpoint;

import android.content.DialogInterface;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.bean.Checkpoint;
import com.talvetro.gamecenter.bean.CpGroup;

final class CheckpointClickListener implements DialogInterface.OnClickListener {
	private final Checkpoint checkpoint;
	private final DGC.CheckpointCallback callback;
	final CheckpointManager manager;

	CheckpointClickListener(CheckpointManager manager, Checkpoint checkpoint,
			DGC.CheckpointCallback callback) {
		super();
		this.manager = manager;
		this.checkpoint = checkpoint;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CpGroup group = manager.findGroup(checkpoint.groupId);

		if (group != null) {
			group.cpId = checkpoint.id;
			CheckpointManager.showGroupDialog(manager, checkpoint, group, callback);
		} else {
			manager.ui.report(checkpoint, false);
		}
	}

}
