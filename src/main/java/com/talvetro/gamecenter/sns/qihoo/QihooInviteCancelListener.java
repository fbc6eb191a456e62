/*
 * Handles the negative button of the Qihoo invite confirmation dialog by telling the invite
 * listener, when one was given, that sending failed; no invite is attempted.
 */
package com.talvetro.gamecenter.sns.qihoo;

import android.content.DialogInterface;

import com.talvetro.gamecenter.DGC;

final class QihooInviteCancelListener implements DialogInterface.OnClickListener {
	final QihooInviteDialogTask owner;
	private final DGC.OnInviteSNSPlayerListener listener;

	QihooInviteCancelListener(QihooInviteDialogTask dialogTask, DGC.OnInviteSNSPlayerListener listener) {
		this.owner = dialogTask;
		this.listener = listener;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (this.listener != null)
			this.listener.onSendInviteFailed();
	}
}
