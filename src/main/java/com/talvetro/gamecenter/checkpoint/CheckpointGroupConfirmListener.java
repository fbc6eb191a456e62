/*
 * Confirm handler that passes the stored CpGroup to manager.ui.report with false; the dialog and
 * button arguments are ignored, so any button wired to it acts the same.
 */
package com.talvetro.gamecenter.checkpoint;

import android.content.DialogInterface;

import com.talvetro.gamecenter.bean.CpGroup;

final class CheckpointGroupConfirmListener implements DialogInterface.OnClickListener {
	private final CpGroup checkpointGroup;
	final CheckpointManager manager;

	CheckpointGroupConfirmListener(CheckpointManager manager,
			CpGroup checkpointGroup) {
		super();
		this.manager = manager;
		this.checkpointGroup = checkpointGroup;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		manager.ui.report(checkpointGroup,false);
	}

}
