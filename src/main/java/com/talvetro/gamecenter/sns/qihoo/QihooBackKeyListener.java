/*
 * Consumes the Back key for a dialog: key code 4 is Android's KEYCODE_BACK, and returning true for
 * it means Back cannot dismiss the dialog, while every other key passes through unhandled.
 */
package com.talvetro.gamecenter.sns.qihoo;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class QihooBackKeyListener implements DialogInterface.OnKeyListener {
	final NoSimDialogRunnable owner;

	QihooBackKeyListener(NoSimDialogRunnable dialogRunnable) {
		this.owner = dialogRunnable;
	}

	public final boolean onKey(DialogInterface dialog,
			int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == 4)
			handled = true;
		return handled;
	}
}
