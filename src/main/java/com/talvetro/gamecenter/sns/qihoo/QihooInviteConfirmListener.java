/*
 * Handles the positive button of the Qihoo invite confirmation dialog: it dismisses the dialog,
 * then asks the manager reached through the dialog task to load the invite ad content for the same
 * players, context and listener.
 */
package com.talvetro.gamecenter.sns.qihoo;

import android.content.Context;
import android.content.DialogInterface;

import com.talvetro.gamecenter.DGC;

import java.util.List;

final class QihooInviteConfirmListener implements DialogInterface.OnClickListener {
	final QihooInviteDialogTask owner;
	private final List players;
	private final Context context;
	private final DGC.OnInviteSNSPlayerListener listener;

	QihooInviteConfirmListener(QihooInviteDialogTask dialogTask, Context context, List players, DGC.OnInviteSNSPlayerListener listener) {
		this.owner = dialogTask;
		this.context = context;
		this.players = players;
		this.listener = listener;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// A null dialog is tolerated; the ad-content load starts either way.
		if (dialog != null)
			dialog.dismiss();
		this.owner.owner.loadInviteAdContent(this.context, this.players, this.listener);
	}
}
