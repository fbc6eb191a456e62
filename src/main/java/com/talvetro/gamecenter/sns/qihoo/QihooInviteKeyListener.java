/*
 * Key listener for the invite confirmation dialog: it returns true for key code 4, Android's
 * KEYCODE_BACK, so Back cannot dismiss the dialog, and leaves other keys unhandled.
 */
package com.talvetro.gamecenter.sns.qihoo;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class QihooInviteKeyListener implements DialogInterface.OnKeyListener {
	final QihooInviteDialogTask owner;

	QihooInviteKeyListener(QihooInviteDialogTask dialogTask) {
		this.owner = dialogTask;
	}

	public final boolean onKey(DialogInterface dialog,
			int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == 4)
			handled = true;
		return handled;
	}
}
